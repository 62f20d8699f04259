/*
 * Stand-in for the extent base class of the rcaexplore library, which is not served.
 * Written from the callers (UpperLowerCover2): a mutable set of entity indices. size() is the
 * number of elements; contains(E) is the superset test. The natural order is by size, then by
 * the smallest index at which the two sets differ (the set holding it comes first), so that it
 * is 0 only for equal sets and a sorted list starts with a smallest extent.
 * BitSetExtent is the concrete one.
 */
package org.rcaexplore.conceptorder.optimized;

public abstract class AExtent<E extends AExtent<E>> implements Comparable<E> {

    /** Adds every element of other. */
    public abstract void unionWith(E other);

    /** Keeps only the elements also in other. */
    public abstract void intersectWith(E other);

    /** Sets or removes every index from from to to, both included. */
    public abstract void replaceFromToWith(int from, int to, boolean value);

    public abstract void add(int index);

    /** Adds the index when value is true, removes it otherwise. */
    public abstract void put(int index, boolean value);

    public abstract boolean get(int index);

    /** Removes every element. */
    public abstract void clear();

    /** An independent copy. */
    public abstract E copy();

    /** The number of elements. */
    public abstract int size();

    /** True when every element of other is in this set. */
    public abstract boolean contains(E other);

    /** The smallest element at or after from, or -1 when there is none. */
    public abstract int nextIndex(int from);

    @Override
    public int compareTo(E other) {
        int c = Integer.compare(size(), other.size());
        if (c != 0) {
            return c;
        }
        int i = nextIndex(0);
        int j = other.nextIndex(0);
        while (i >= 0 && i == j) {
            i = nextIndex(i + 1);
            j = other.nextIndex(j + 1);
        }
        // Same size: either both ended together, or both hold a first difference.
        return Integer.compare(i, j);
    }
}
