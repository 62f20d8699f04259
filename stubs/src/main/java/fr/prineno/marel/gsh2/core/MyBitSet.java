/*
 * Stand-in for the bit set storage of the gsh2 library, which is not served anywhere.
 * Written from the callers in fr.prineno.marel.rcaui: the storage of a MySetWrapper of type
 * BITSET, over a java.util.BitSet (bit i set when i is in the set).
 */
package fr.prineno.marel.gsh2.core;

import java.util.BitSet;

public class MyBitSet {

    final BitSet bits;

    public MyBitSet(int capacity) {
        bits = new BitSet(capacity);
    }

    public MyBitSet(BitSet bits) {
        this.bits = bits;
    }

    /** A copy of the bits. */
    public BitSet cloneBitSet() {
        return (BitSet) bits.clone();
    }

    @Override
    public String toString() {
        return bits.toString();
    }
}
