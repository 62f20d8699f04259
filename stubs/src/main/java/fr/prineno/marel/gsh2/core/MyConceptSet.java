/*
 * Stand-in for the concept set class of the gsh2 library, which is not served anywhere.
 * Written from the callers in fr.prineno.marel.rcaui: the upper or lower cover of a MyConcept,
 * a set of concepts in MyConcept order.
 */
package fr.prineno.marel.gsh2.core;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;

public class MyConceptSet implements Iterable<MyConcept> {

    private final TreeSet<MyConcept> concepts = new TreeSet<MyConcept>();

    public void add(MyConcept c) {
        concepts.add(c);
    }

    public int size() {
        return concepts.size();
    }

    /** The concepts, unmodifiable. */
    public Collection<MyConcept> values() {
        return Collections.unmodifiableSet(concepts);
    }

    @Override
    public Iterator<MyConcept> iterator() {
        return values().iterator();
    }
}
