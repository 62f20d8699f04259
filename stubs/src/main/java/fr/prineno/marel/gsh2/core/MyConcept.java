/*
 * Stand-in for the concept class of the gsh2 library, which is not served anywhere.
 * Written from the callers in fr.prineno.marel.rcaui. The 4-set constructor takes
 * (extent, intent, reducedExtent, reducedIntent); the sets are kept as given and returned live.
 * A concept built without an id gets the next number of a counter shared by the JVM.
 * Concepts are ordered by id, then by creation, so distinct concepts never compare equal;
 * equals is identity.
 */
package fr.prineno.marel.gsh2.core;

import java.util.concurrent.atomic.AtomicLong;

public class MyConcept implements Comparable<MyConcept> {

    private static final AtomicLong COUNTER = new AtomicLong();

    private final long serial = COUNTER.getAndIncrement();
    private final int id;
    private final IMySet extent;
    private final IMySet intent;
    private final IMySet reducedExtent;
    private final IMySet reducedIntent;
    private final MyConceptSet upperCover = new MyConceptSet();
    private final MyConceptSet lowerCover = new MyConceptSet();

    /** A concept with empty reduced extent and reduced intent. */
    public MyConcept(IMySet extent, IMySet intent) {
        this(extent, intent, new MySetWrapper(0), new MySetWrapper(0));
    }

    public MyConcept(IMySet extent, IMySet intent, IMySet reducedExtent, IMySet reducedIntent) {
        this(-1, extent, intent, reducedExtent, reducedIntent);
    }

    /** A concept of that number; a negative id takes the next number of the counter. */
    public MyConcept(int id, IMySet extent, IMySet intent, IMySet reducedExtent, IMySet reducedIntent) {
        this.id = id >= 0 ? id : (int) serial;
        this.extent = extent;
        this.intent = intent;
        this.reducedExtent = reducedExtent;
        this.reducedIntent = reducedIntent;
    }

    public int getId() {
        return id;
    }

    public IMySet getExtent() {
        return extent;
    }

    public IMySet getIntent() {
        return intent;
    }

    public IMySet getReducedExtent() {
        return reducedExtent;
    }

    public IMySet getReducedIntent() {
        return reducedIntent;
    }

    /** The direct parents. */
    public MyConceptSet getUpperCover() {
        return upperCover;
    }

    /** The direct children. */
    public MyConceptSet getLowerCover() {
        return lowerCover;
    }

    @Override
    public int compareTo(MyConcept o) {
        int c = Integer.compare(id, o.id);
        return c != 0 ? c : Long.compare(serial, o.serial);
    }

    @Override
    public String toString() {
        return "Concept " + id + " " + intent + " " + extent;
    }
}
