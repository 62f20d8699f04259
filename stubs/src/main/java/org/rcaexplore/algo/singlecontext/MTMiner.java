/*
 * Stand-in for the minimal-transversal miner of the rcaexplore library, which is not served.
 * Written from the caller (UpperLowerCover2) and kept equivalent to the project's own IMySet
 * version, model/MTMiner2: level by level, sets of entities are grown from the singletons of the
 * generators' union; a set that meets every generator is a minimal transversal, and a (k+1)-set
 * is kept only when each of its k-subsets was kept at level k and leaves strictly more
 * generators unmet than it does. Sets are held as bit sets over the union's entities (numbered
 * in order of first appearance), and each transversal is returned in that order.
 * With no generator the result is empty, as in MTMiner2.
 */
package org.rcaexplore.algo.singlecontext;

import java.util.ArrayList;
import java.util.BitSet;

import org.rcaexplore.context.Entity;

public class MTMiner {

    private final ArrayList<Entity> entities = new ArrayList<>();
    private final ArrayList<BitSet> minimalGenerators = new ArrayList<>();

    public MTMiner(ArrayList<ArrayList<Entity>> minimalGenerators) {
        for (ArrayList<Entity> generator : minimalGenerators) {
            BitSet set = new BitSet();
            for (Entity e : generator) {
                int i = entities.indexOf(e);
                if (i < 0) {
                    entities.add(e);
                    i = entities.size() - 1;
                }
                set.set(i);
            }
            this.minimalGenerators.add(set);
        }
    }

    /** The number of generators that share no element with the set. */
    private int unmet(BitSet set) {
        int n = 0;
        for (BitSet generator : minimalGenerators) {
            if (!generator.intersects(set)) {
                n++;
            }
        }
        return n;
    }

    /** The minimal transversals of the generators. */
    public ArrayList<ArrayList<Entity>> mtMiner() {
        ArrayList<BitSet> trav = new ArrayList<>();
        ArrayList<BitSet> level = new ArrayList<>();

        // Singletons meeting every generator are transversals; those meeting some start level 1.
        for (int i = 0; i < entities.size(); i++) {
            BitSet single = new BitSet();
            single.set(i);
            int unmet = unmet(single);
            if (unmet == 0) {
                trav.add(single);
            } else if (unmet < minimalGenerators.size()) {
                level.add(single);
            }
        }

        int k = 1;
        while (!level.isEmpty()) {
            ArrayList<BitSet> next = new ArrayList<>();
            for (int l = 0; l < level.size(); l++) {
                for (int m = l + 1; m < level.size(); m++) {
                    BitSet common = (BitSet) level.get(l).clone();
                    common.and(level.get(m));
                    if (common.cardinality() != k - 1) {
                        continue;
                    }
                    BitSet candidate = (BitSet) level.get(l).clone();
                    candidate.or(level.get(m));
                    int unmet = unmet(candidate);

                    boolean keep = true;
                    for (int i = candidate.nextSetBit(0); i >= 0 && keep; i = candidate.nextSetBit(i + 1)) {
                        BitSet subset = (BitSet) candidate.clone();
                        subset.clear(i);
                        if (!level.contains(subset) || unmet >= unmet(subset)) {
                            keep = false;
                        }
                    }
                    if (keep) {
                        if (unmet == 0) {
                            if (!trav.contains(candidate)) {
                                trav.add(candidate);
                            }
                        } else if (!next.contains(candidate)) {
                            next.add(candidate);
                        }
                    }
                }
            }
            level = next;
            k++;
        }

        ArrayList<ArrayList<Entity>> result = new ArrayList<>();
        for (BitSet set : trav) {
            ArrayList<Entity> transversal = new ArrayList<>();
            for (int i = set.nextSetBit(0); i >= 0; i = set.nextSetBit(i + 1)) {
                transversal.add(entities.get(i));
            }
            result.add(transversal);
        }
        return result;
    }
}
