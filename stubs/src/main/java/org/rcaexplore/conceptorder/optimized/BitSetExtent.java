/*
 * Stand-in for a concrete extent of the rcaexplore library, which is not served: an AExtent on a
 * java.util.BitSet. Equal when they hold the same indices.
 */
package org.rcaexplore.conceptorder.optimized;

import java.util.BitSet;

public class BitSetExtent extends AExtent<BitSetExtent> {

    private final BitSet bits = new BitSet();

    @Override
    public void unionWith(BitSetExtent other) {
        bits.or(other.bits);
    }

    @Override
    public void intersectWith(BitSetExtent other) {
        bits.and(other.bits);
    }

    @Override
    public void replaceFromToWith(int from, int to, boolean value) {
        if (to >= from) {
            bits.set(from, to + 1, value);
        }
    }

    @Override
    public void add(int index) {
        bits.set(index);
    }

    @Override
    public void put(int index, boolean value) {
        bits.set(index, value);
    }

    @Override
    public boolean get(int index) {
        return bits.get(index);
    }

    @Override
    public void clear() {
        bits.clear();
    }

    @Override
    public BitSetExtent copy() {
        BitSetExtent c = new BitSetExtent();
        c.bits.or(bits);
        return c;
    }

    @Override
    public int size() {
        return bits.cardinality();
    }

    @Override
    public boolean contains(BitSetExtent other) {
        BitSet rest = (BitSet) other.bits.clone();
        rest.andNot(bits);
        return rest.isEmpty();
    }

    @Override
    public int nextIndex(int from) {
        return bits.nextSetBit(from);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BitSetExtent && bits.equals(((BitSetExtent) o).bits);
    }

    @Override
    public int hashCode() {
        return bits.hashCode();
    }

    @Override
    public String toString() {
        return bits.toString();
    }
}
