/*
 * Stand-in for the set interface of the gsh2 library, which is not served anywhere.
 * Written from the callers in fr.prineno.marel.rcaui: a set of non-negative ints
 * (object or attribute indices), iterated in ascending order, compared by content.
 */
package fr.prineno.marel.gsh2.core;

public interface IMySet extends Iterable<Integer>, Cloneable {

    enum Impl {
        BITSET, COMPRESSED_BITSET, HASHSET
    }

    int cardinality();

    boolean isEmpty();

    boolean contains(int i);

    /** True when every element of s is in this set. */
    boolean containsAll(IMySet s);

    void add(int i);

    void addAll(IMySet s);

    /** Removes the element of that value. */
    void remove(int i);

    /** Sets the content to {0..n-1}. */
    void fill(int n);

    /** Removes the elements 0..n-1. */
    void clear(int n);

    /** At least the largest element plus one. */
    int capacity();

    /** A new set, this one inter s; both are left unchanged. */
    IMySet newIntersect(IMySet s);

    /** A new set, this one less s; both are left unchanged. */
    IMySet newDifference(IMySet s);

    Impl getImplementationType();

    /** Changes the storage in place and keeps the elements. */
    void changeImplementation(Impl impl);

    /** The storage: a MyBitSet when the type is BITSET. */
    Object getImplementation();

    Object clone() throws CloneNotSupportedException;
}
