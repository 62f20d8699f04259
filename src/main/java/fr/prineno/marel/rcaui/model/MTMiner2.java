/*
 * Finds the minimal hitting sets of a list of entity sets: sets of entities that meet every given
 * set and stop doing so if any one entity is dropped. The constructor copies the given sets and
 * gathers their union as the entities to search. mtMiner then grows candidates level by level,
 * starting from single entities. At each level it keeps the sets that still miss some given set
 * and moves those that miss none into the result. getExtent, isCandidates, intersectionOf and
 * createCandidate are its helpers.
 */
package fr.prineno.marel.rcaui.model;

import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.core.MySetWrapper;

import java.util.ArrayList;
import java.util.Iterator;

public class MTMiner2 {

    private IMySet entities;
    private ArrayList<IMySet> minimalGenerators;

    /**
     * Leaves both fields null, so setEntities and setMinimalGenerators must be called before
     * mtMiner.
     */
    public MTMiner2() {

    }

    /**
     * The sets go into a new list, so later changes to the caller's list do not reach this object;
     * their union becomes entities.
     */
    public MTMiner2(ArrayList<IMySet> minimalGenerators) {

        this.entities = new MySetWrapper(5);
        this.minimalGenerators = new ArrayList<IMySet>();

        for (IMySet minimalGenerator : minimalGenerators) {

            this.minimalGenerators.add(minimalGenerator);

            entities.addAll(minimalGenerator);

        }
    }

    public IMySet getEntities() {
        return entities;
    }

    public void setEntities(IMySet entities) {
        this.entities = entities;
    }

    public ArrayList<IMySet> getMinimalGenerators() {
        return minimalGenerators;
    }

    /**
     * entities is left unchanged here, and mtMiner draws its starting single entities only from
     * entities.
     */
    public void setMinimalGenerators(ArrayList<IMySet> minimalGenerators) {
        this.minimalGenerators = minimalGenerators;
    }

    /**
     * Returns the given sets that share no entity with the argument, that is, the sets it still
     * fails to hit; an empty result means the argument hits them all.
     */
    private ArrayList<IMySet> getExtent(IMySet entities) {

        ArrayList<IMySet> gen = new ArrayList<IMySet>();

        for (IMySet minimalGenerator : minimalGenerators) {

            if (entities.newIntersect(minimalGenerator).isEmpty()) {

                gen.add(minimalGenerator);
            }

        }

        return gen;

    }

    /**
     * Two size-k sets sharing k-1 entities, e.g. {1,2} and {1,3} at k=2, have a union of size k+1,
     * which is how each new level is formed.
     */
    private boolean isCandidates(IMySet entities1, IMySet entities2, int k) {

        return entities1.newIntersect(entities2).cardinality() == k - 1;
    }

    /**
     * Uses ArrayList.contains, so it depends on IMySet equals, and keeps the order of the first
     * list.
     */
    private ArrayList<IMySet> intersectionOf(ArrayList<IMySet> extOfEntities1, ArrayList<IMySet> extOfEntities2) {

        ArrayList<IMySet> intersection = new ArrayList<IMySet>();

        for (IMySet ext1 : extOfEntities1) {

            if (extOfEntities2.contains(ext1)) {
                intersection.add(ext1);
            }

        }

        return intersection;
    }

    private IMySet createCandidate(IMySet entities1, IMySet entities2) {

        IMySet candidate = new MySetWrapper(5);

        candidate.addAll(entities1);
        candidate.addAll(entities2);

        return candidate;
    }

    public ArrayList<IMySet> mtMiner() {

        System.out.println("Début MtMiner");

        ArrayList<IMySet> gen_k = new ArrayList<IMySet>();
        ArrayList<IMySet> trav = new ArrayList<IMySet>();

        int k = 1;

        // Level 1: an entity in every set is already a result; an entity missed by some set but
        // contained in at least one becomes a starting candidate.
        Iterator<Integer> it = entities.iterator();
        while (it.hasNext()) {

            IMySet tempEntity = new MySetWrapper(5);

            tempEntity.add(it.next());

            if (getExtent(tempEntity).isEmpty()) {
                trav.add(tempEntity);

                continue;
            }
            if ((getExtent(tempEntity).size() < minimalGenerators.size()) && getExtent(tempEntity).size() > 0) {

                gen_k.add(tempEntity);
            }

        }

        ArrayList<IMySet> gen_kPlus1;

        // For the sets {1,2} and {2,3}, level 1 puts {2} in the result and {1} and {3} in gen_k.
        // At k=1 they share 0 = k-1 entities, and their union {1,3} misses no set. Both of its
        // subsets pass, so the result is [{2},{1,3}].
        while (!gen_k.isEmpty()) {

            gen_kPlus1 = new ArrayList<IMySet>();

            for (int l = 0; l < gen_k.size(); l++) {

                for (int m = l + 1; m < gen_k.size(); m++) {

                    if (isCandidates(gen_k.get(l), gen_k.get(m), k)) {

                        IMySet candidate = createCandidate(gen_k.get(l), gen_k.get(m));
                        ArrayList<IMySet> extOfCandidate = intersectionOf(getExtent(gen_k.get(l)), getExtent(gen_k.get(m)));

                        int i = 1;
                        Iterator<Integer> members = candidate.iterator();
                        // Drops each of the k+1 members in turn. Every one-smaller subset must
                        // itself be a level-k candidate and miss strictly more sets than the
                        // union; otherwise the candidate is not minimal and is skipped.
                        while (i <= (k + 1)) {

                            IMySet copyOfCandidate = new MySetWrapper(candidate.capacity());
                            copyOfCandidate.addAll(candidate);

                            copyOfCandidate.remove(members.next());

                            if (!gen_k.contains(copyOfCandidate) || (extOfCandidate.size() >= getExtent(copyOfCandidate).size())) {
                                break;
                            }
                            i++;
                        }

                        // i reaches k+2 only when no subset caused a break.
                        if (i == (k + 2)) {

                            if (extOfCandidate.isEmpty()) {

                                // The same union can come from several pairs, e.g. {1,2,3} from
                                // {1,2}+{1,3} and from {1,2}+{2,3}, so the result keeps it once.
                                if (!trav.contains(candidate)) {

                                    System.out.println("candidate = trav = " + candidate);
                                    trav.add(candidate);
                                }

                            } else {

                                gen_kPlus1.add(candidate);

                            }

                        }

                    }

                }

            }

            // The search ends when a level produces no candidate that still misses a set.
            gen_k = gen_kPlus1;
            k = k + 1;

        }

        System.out.println("Fin MtMiner");

        return trav;
    }
}
