/*
 * Stand-in for the set class of the gsh2 library, which is not served anywhere.
 * Written from the callers in fr.prineno.marel.rcaui. One storage per IMySet.Impl:
 * BITSET = a MyBitSet (java.util.BitSet), HASHSET = a java.util.HashSet, COMPRESSED_BITSET =
 * an org.roaringbitmap.RoaringBitmap. Iteration is ascending whatever the storage; equals and
 * hashCode compare the elements only. MySetWrapper(int) is a BITSET and the int is only a hint.
 */
package fr.prineno.marel.gsh2.core;

import java.util.Arrays;
import java.util.BitSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

import org.roaringbitmap.RoaringBitmap;

public class MySetWrapper implements IMySet {

    private Impl impl;
    private int hint;
    private MyBitSet bits;
    private Set<Integer> hash;
    private RoaringBitmap roaring;

    /** An empty BITSET set. */
    public MySetWrapper(int capacity) {
        this(capacity, Impl.BITSET);
    }

    /** An empty set stored as impl. */
    public MySetWrapper(int capacity, Impl impl) {
        this.hint = Math.max(capacity, 0);
        this.impl = impl;
        switch (impl) {
            case HASHSET:
                hash = new HashSet<Integer>();
                break;
            case COMPRESSED_BITSET:
                roaring = new RoaringBitmap();
                break;
            default:
                bits = new MyBitSet(hint);
        }
    }

    /** The set of the indices of the set bits, stored as impl. */
    public MySetWrapper(BitSet set, Impl impl) {
        this(set.length(), impl);
        for (int i = set.nextSetBit(0); i >= 0; i = set.nextSetBit(i + 1)) {
            add(i);
        }
    }

    @Override
    public int cardinality() {
        switch (impl) {
            case HASHSET:
                return hash.size();
            case COMPRESSED_BITSET:
                return roaring.getCardinality();
            default:
                return bits.bits.cardinality();
        }
    }

    @Override
    public boolean isEmpty() {
        switch (impl) {
            case HASHSET:
                return hash.isEmpty();
            case COMPRESSED_BITSET:
                return roaring.isEmpty();
            default:
                return bits.bits.isEmpty();
        }
    }

    @Override
    public boolean contains(int i) {
        if (i < 0) {
            return false;
        }
        switch (impl) {
            case HASHSET:
                return hash.contains(i);
            case COMPRESSED_BITSET:
                return roaring.contains(i);
            default:
                return bits.bits.get(i);
        }
    }

    @Override
    public boolean containsAll(IMySet s) {
        if (s instanceof MySetWrapper) {
            MySetWrapper w = (MySetWrapper) s;
            if (impl == Impl.BITSET && w.impl == Impl.BITSET) {
                BitSet b = (BitSet) w.bits.bits.clone();
                b.andNot(bits.bits);
                return b.isEmpty();
            }
            if (impl == Impl.COMPRESSED_BITSET && w.impl == Impl.COMPRESSED_BITSET) {
                return roaring.contains(w.roaring);
            }
        }
        for (int i : s) {
            if (!contains(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void add(int i) {
        switch (impl) {
            case HASHSET:
                hash.add(i);
                break;
            case COMPRESSED_BITSET:
                roaring.add(i);
                break;
            default:
                bits.bits.set(i);
        }
    }

    @Override
    public void addAll(IMySet s) {
        if (s instanceof MySetWrapper) {
            MySetWrapper w = (MySetWrapper) s;
            if (impl == Impl.BITSET && w.impl == Impl.BITSET) {
                bits.bits.or(w.bits.bits);
                return;
            }
            if (impl == Impl.COMPRESSED_BITSET && w.impl == Impl.COMPRESSED_BITSET) {
                roaring.or(w.roaring);
                return;
            }
        }
        for (int i : s) {
            add(i);
        }
    }

    @Override
    public void remove(int i) {
        if (i < 0) {
            return;
        }
        switch (impl) {
            case HASHSET:
                hash.remove(i);
                break;
            case COMPRESSED_BITSET:
                roaring.remove(i);
                break;
            default:
                bits.bits.clear(i);
        }
    }

    @Override
    public void fill(int n) {
        clearAll();
        if (n <= 0) {
            return;
        }
        hint = Math.max(hint, n);
        switch (impl) {
            case HASHSET:
                for (int i = 0; i < n; i++) {
                    hash.add(i);
                }
                break;
            case COMPRESSED_BITSET:
                roaring.add(0L, (long) n);
                break;
            default:
                bits.bits.set(0, n);
        }
    }

    @Override
    public void clear(int n) {
        if (n <= 0) {
            return;
        }
        switch (impl) {
            case HASHSET:
                hash.removeIf(i -> i < n);
                break;
            case COMPRESSED_BITSET:
                roaring.remove(0L, (long) n);
                break;
            default:
                bits.bits.clear(0, n);
        }
    }

    private void clearAll() {
        switch (impl) {
            case HASHSET:
                hash.clear();
                break;
            case COMPRESSED_BITSET:
                roaring.clear();
                break;
            default:
                bits.bits.clear();
        }
    }

    @Override
    public int capacity() {
        int last = -1;
        if (!isEmpty()) {
            switch (impl) {
                case HASHSET:
                    for (int i : hash) {
                        last = Math.max(last, i);
                    }
                    break;
                case COMPRESSED_BITSET:
                    last = roaring.last();
                    break;
                default:
                    last = bits.bits.length() - 1;
            }
        }
        return Math.max(hint, last + 1);
    }

    @Override
    public IMySet newIntersect(IMySet s) {
        MySetWrapper r = new MySetWrapper(hint, impl);
        if (s instanceof MySetWrapper && impl == Impl.BITSET && ((MySetWrapper) s).impl == Impl.BITSET) {
            r.bits.bits.or(bits.bits);
            r.bits.bits.and(((MySetWrapper) s).bits.bits);
        } else if (s instanceof MySetWrapper && impl == Impl.COMPRESSED_BITSET
                && ((MySetWrapper) s).impl == Impl.COMPRESSED_BITSET) {
            r.roaring = RoaringBitmap.and(roaring, ((MySetWrapper) s).roaring);
        } else {
            for (int i : this) {
                if (s.contains(i)) {
                    r.add(i);
                }
            }
        }
        return r;
    }

    @Override
    public IMySet newDifference(IMySet s) {
        MySetWrapper r = new MySetWrapper(hint, impl);
        if (s instanceof MySetWrapper && impl == Impl.BITSET && ((MySetWrapper) s).impl == Impl.BITSET) {
            r.bits.bits.or(bits.bits);
            r.bits.bits.andNot(((MySetWrapper) s).bits.bits);
        } else if (s instanceof MySetWrapper && impl == Impl.COMPRESSED_BITSET
                && ((MySetWrapper) s).impl == Impl.COMPRESSED_BITSET) {
            r.roaring = RoaringBitmap.andNot(roaring, ((MySetWrapper) s).roaring);
        } else {
            for (int i : this) {
                if (!s.contains(i)) {
                    r.add(i);
                }
            }
        }
        return r;
    }

    @Override
    public Impl getImplementationType() {
        return impl;
    }

    @Override
    public void changeImplementation(Impl newImpl) {
        if (newImpl == impl) {
            return;
        }
        MySetWrapper r = new MySetWrapper(hint, newImpl);
        r.addAll(this);
        impl = newImpl;
        bits = r.bits;
        hash = r.hash;
        roaring = r.roaring;
    }

    /** A MyBitSet, a Set&lt;Integer&gt; or a RoaringBitmap, after the type. */
    @Override
    public Object getImplementation() {
        switch (impl) {
            case HASHSET:
                return hash;
            case COMPRESSED_BITSET:
                return roaring;
            default:
                return bits;
        }
    }

    /** The elements in ascending order. */
    @Override
    public Iterator<Integer> iterator() {
        switch (impl) {
            case HASHSET:
                int[] sorted = new int[hash.size()];
                int k = 0;
                for (int i : hash) {
                    sorted[k++] = i;
                }
                Arrays.sort(sorted);
                return Arrays.stream(sorted).iterator();
            case COMPRESSED_BITSET:
                return roaring.iterator();
            default:
                final BitSet b = bits.bits;
                return new Iterator<Integer>() {
                    private int next = b.nextSetBit(0);

                    @Override
                    public boolean hasNext() {
                        return next >= 0;
                    }

                    @Override
                    public Integer next() {
                        if (next < 0) {
                            throw new NoSuchElementException();
                        }
                        int r = next;
                        next = b.nextSetBit(next + 1);
                        return r;
                    }
                };
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IMySet)) {
            return false;
        }
        IMySet s = (IMySet) o;
        if (s instanceof MySetWrapper && impl == Impl.BITSET && ((MySetWrapper) s).impl == Impl.BITSET) {
            return bits.bits.equals(((MySetWrapper) s).bits.bits);
        }
        return cardinality() == s.cardinality() && containsAll(s);
    }

    @Override
    public int hashCode() {
        int h = 1;
        for (int i : this) {
            h = 31 * h + i;
        }
        return h;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        MySetWrapper r = (MySetWrapper) super.clone();
        switch (impl) {
            case HASHSET:
                r.hash = new HashSet<Integer>(hash);
                break;
            case COMPRESSED_BITSET:
                r.roaring = roaring.clone();
                break;
            default:
                r.bits = new MyBitSet(bits.cloneBitSet());
        }
        return r;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (int i : this) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(i);
        }
        return sb.append("}").toString();
    }
}
