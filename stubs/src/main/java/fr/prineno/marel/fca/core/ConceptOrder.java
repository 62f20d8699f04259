/*
 * Stand-in for the concept order class of the fca library, which is not served anywhere.
 * Written from the callers in fr.prineno.marel.rcaui. A set of concepts of a context, each with
 * its extent, intent, reduced extent and reduced intent, and the cover relation. Edges go from
 * a concept to each of its upper covers: outDegreeOf(c) is the number of upper covers and
 * inDegreeOf(c) the number of lower covers. In any sub-order (AOC-poset, iceberg) the reduced
 * extent of c is its extent less the extents of its lower covers, and its reduced intent its
 * intent less the intents of its upper covers, so the full sets are the unions of the reduced
 * ones below (extent) and above (intent). isNewConcept: both reduced sets empty; isFusion: both
 * non-empty (the .co file keeps no such flag).
 */
package fr.prineno.marel.fca.core;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.core.MySetWrapper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConceptOrder {

    private static class Node {
        IMySet extent, intent, reducedExtent, reducedIntent;
        IMySet upper, lower;
    }

    private final String id;
    private final IBinaryContext context;
    private final String algoName;
    /** The concepts by id, in the order of getBasicIterator. */
    private final LinkedHashMap<Integer, Node> nodes = new LinkedHashMap<Integer, Node>();
    private int edgeCount;

    /**
     * The order of the given concepts, numbered 0..n-1 in list order; extents.get(i) and
     * intents.get(i) are the full extent and intent of concept i, all extents distinct. The
     * covers are the transitive reduction of extent inclusion; the reduced sets are derived.
     */
    public ConceptOrder(String id, IBinaryContext context, String algoName, List<IMySet> extents, List<IMySet> intents) {
        this.id = id;
        this.context = context;
        this.algoName = algoName;
        int n = extents.size();
        for (int c = 0; c < n; c++) {
            Node node = newNode(n);
            node.extent = extents.get(c);
            node.intent = intents.get(c);
            nodes.put(c, node);
        }
        // concepts by ascending extent size: a strict superset always comes later
        List<Integer> bySize = new ArrayList<Integer>(nodes.keySet());
        Collections.sort(bySize, Comparator.comparingInt(c -> extents.get(c).cardinality()));
        for (int i = 0; i < n; i++) {
            int c = bySize.get(i);
            IMySet ext = extents.get(c);
            List<Integer> covers = new ArrayList<Integer>();
            for (int j = i + 1; j < n; j++) {
                int d = bySize.get(j);
                IMySet extD = extents.get(d);
                if (extD.cardinality() > ext.cardinality() && extD.containsAll(ext)) {
                    boolean aboveCover = false;
                    for (int u : covers) {
                        if (extD.containsAll(extents.get(u))) {
                            aboveCover = true;
                            break;
                        }
                    }
                    if (!aboveCover) {
                        covers.add(d);
                    }
                }
            }
            for (int u : covers) {
                addEdge(c, u);
            }
        }
        computeReducedSets();
    }

    /**
     * The order read from a .co file (co/COUtils): concepts[k] is the id of the k-th concept,
     * sets[2k] and sets[2k+1] its extent and intent, edges flat pairs (concept, upper cover).
     * When reduced is true the sets are the reduced extents and intents: the full ones are
     * rebuilt through the order, and the incidence of the context (which then holds names
     * only) is rebuilt from them: object o has attribute a when some concept has o in its
     * extent and a in its intent. When false the sets are the full ones.
     */
    public ConceptOrder(String id, IBinaryContext context, String algoName, int[] concepts, int[] edges,
            BitSet[] sets, boolean reduced) {
        this.id = id;
        this.context = context;
        this.algoName = algoName;
        int capacity = 0;
        for (int c : concepts) {
            capacity = Math.max(capacity, c + 1);
        }
        for (int k = 0; k < concepts.length; k++) {
            Node node = newNode(capacity);
            IMySet extent = new MySetWrapper(sets[2 * k], IMySet.Impl.BITSET);
            IMySet intent = new MySetWrapper(sets[2 * k + 1], IMySet.Impl.BITSET);
            if (reduced) {
                node.reducedExtent = extent;
                node.reducedIntent = intent;
            } else {
                node.extent = extent;
                node.intent = intent;
            }
            nodes.put(concepts[k], node);
        }
        for (int e = 0; e + 1 < edges.length; e += 2) {
            addEdge(edges[e], edges[e + 1]);
        }
        if (!reduced) {
            computeReducedSets();
            return;
        }
        List<Integer> topDown = topDownList();
        for (int c : topDown) {
            Node node = nodes.get(c);
            node.intent = copy(node.reducedIntent);
            for (int u : node.upper) {
                node.intent.addAll(nodes.get(u).intent);
            }
        }
        for (int k = topDown.size() - 1; k >= 0; k--) {
            Node node = nodes.get(topDown.get(k));
            node.extent = copy(node.reducedExtent);
            for (int l : node.lower) {
                node.extent.addAll(nodes.get(l).extent);
            }
        }
        for (Node node : nodes.values()) {
            for (int obj : node.extent) {
                for (int attr : node.intent) {
                    if (!context.get(obj, attr)) {
                        context.set(obj, attr, true);
                    }
                }
            }
        }
    }

    private static Node newNode(int capacity) {
        Node node = new Node();
        node.upper = new MySetWrapper(capacity);
        node.lower = new MySetWrapper(capacity);
        return node;
    }

    private void addEdge(int lower, int upper) {
        if (!nodes.get(lower).upper.contains(upper)) {
            nodes.get(lower).upper.add(upper);
            nodes.get(upper).lower.add(lower);
            edgeCount++;
        }
    }

    private void computeReducedSets() {
        for (Node node : nodes.values()) {
            IMySet below = new MySetWrapper(0);
            for (int l : node.lower) {
                below.addAll(nodes.get(l).extent);
            }
            node.reducedExtent = node.extent.newDifference(below);
            IMySet above = new MySetWrapper(0);
            for (int u : node.upper) {
                above.addAll(nodes.get(u).intent);
            }
            node.reducedIntent = node.intent.newDifference(above);
        }
    }

    private static IMySet copy(IMySet s) {
        IMySet r = new MySetWrapper(s.capacity(), s.getImplementationType());
        r.addAll(s);
        return r;
    }

    /** Every concept after all its upper covers (Kahn's algorithm from the maximals). */
    private List<Integer> topDownList() {
        Map<Integer, Integer> remaining = new HashMap<Integer, Integer>();
        Deque<Integer> ready = new ArrayDeque<Integer>();
        for (Map.Entry<Integer, Node> e : nodes.entrySet()) {
            int count = e.getValue().upper.cardinality();
            remaining.put(e.getKey(), count);
            if (count == 0) {
                ready.add(e.getKey());
            }
        }
        List<Integer> result = new ArrayList<Integer>(nodes.size());
        while (!ready.isEmpty()) {
            int c = ready.poll();
            result.add(c);
            for (int l : nodes.get(c).lower) {
                int count = remaining.get(l) - 1;
                remaining.put(l, count);
                if (count == 0) {
                    ready.add(l);
                }
            }
        }
        return result;
    }

    /** The order name. */
    public String getId() {
        return id;
    }

    public IBinaryContext getContext() {
        return context;
    }

    public String getAlgoName() {
        return algoName;
    }

    public int getConceptCount() {
        return nodes.size();
    }

    /** Number of cover links. */
    public int getEdgeCount() {
        return edgeCount;
    }

    /** The concepts without upper cover. */
    public IMySet getMaximals() {
        IMySet r = new MySetWrapper(nodes.size());
        for (Map.Entry<Integer, Node> e : nodes.entrySet()) {
            if (e.getValue().upper.isEmpty()) {
                r.add(e.getKey());
            }
        }
        return r;
    }

    /** The concepts without lower cover. */
    public IMySet getMinimals() {
        IMySet r = new MySetWrapper(nodes.size());
        for (Map.Entry<Integer, Node> e : nodes.entrySet()) {
            if (e.getValue().lower.isEmpty()) {
                r.add(e.getKey());
            }
        }
        return r;
    }

    /** Every concept once. */
    public Iterator<Integer> getBasicIterator() {
        return Collections.unmodifiableSet(nodes.keySet()).iterator();
    }

    /** Every concept once, each after all its upper covers. */
    public Iterator<Integer> getTopDownIterator() {
        return Collections.unmodifiableList(topDownList()).iterator();
    }

    public Iterator<Integer> getUpperCoverIterator(int c) {
        return nodes.get(c).upper.iterator();
    }

    /** The direct upper covers of c. */
    public IMySet getUpperCover(int c) {
        return nodes.get(c).upper;
    }

    /** Number of lower covers. */
    public int inDegreeOf(int c) {
        return nodes.get(c).lower.cardinality();
    }

    /** Number of upper covers. */
    public int outDegreeOf(int c) {
        return nodes.get(c).upper.cardinality();
    }

    public IMySet getConceptExtent(int c) {
        return nodes.get(c).extent;
    }

    public IMySet getConceptIntent(int c) {
        return nodes.get(c).intent;
    }

    public IMySet getConceptReducedExtent(int c) {
        return nodes.get(c).reducedExtent;
    }

    public IMySet getConceptReducedIntent(int c) {
        return nodes.get(c).reducedIntent;
    }

    /** Both reduced sets empty. */
    public boolean isNewConcept(int c) {
        return getConceptReducedExtent(c).isEmpty() && getConceptReducedIntent(c).isEmpty();
    }

    /** Both reduced sets non-empty. */
    public boolean isFusion(int c) {
        return !getConceptReducedExtent(c).isEmpty() && !getConceptReducedIntent(c).isEmpty();
    }
}
