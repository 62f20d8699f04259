/*
 * Stand-in for the concept hierarchy class of the gsh2 library, which is not served anywhere.
 * Written from the callers in fr.prineno.marel.rcaui (size, getConcepts). No algorithm of the
 * stand-ins returns one; it can be built from a ConceptOrder: one MyConcept per concept, with
 * the same id, the order's sets (shared, not copied) and the covers linked both ways.
 */
package fr.prineno.marel.gsh2.core;

import fr.prineno.marel.fca.core.ConceptOrder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class MyGSH {

    private final Set<MyConcept> concepts = new TreeSet<MyConcept>();

    public MyGSH(ConceptOrder order) {
        Map<Integer, MyConcept> byId = new HashMap<Integer, MyConcept>();
        Iterator<Integer> it = order.getBasicIterator();
        while (it.hasNext()) {
            int c = it.next();
            MyConcept concept = new MyConcept(c, order.getConceptExtent(c), order.getConceptIntent(c),
                    order.getConceptReducedExtent(c), order.getConceptReducedIntent(c));
            byId.put(c, concept);
            concepts.add(concept);
        }
        for (MyConcept concept : concepts) {
            for (int u : order.getUpperCover(concept.getId())) {
                MyConcept upper = byId.get(u);
                concept.getUpperCover().add(upper);
                upper.getLowerCover().add(concept);
            }
        }
    }

    /** Number of concepts. */
    public int size() {
        return concepts.size();
    }

    /** The concepts in id order, unmodifiable. */
    public Set<MyConcept> getConcepts() {
        return Collections.unmodifiableSet(concepts);
    }
}
