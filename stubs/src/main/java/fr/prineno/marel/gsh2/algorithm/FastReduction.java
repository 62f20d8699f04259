/*
 * Stand-in for the reduction helpers of the gsh2 library, which are not served anywhere.
 * Written from the callers in fr.prineno.marel.rcaui. An object is irreducible when its intent
 * is not the intersection of the intents of the objects whose intents strictly contain it (the
 * full attribute set being the empty intersection); dually for attributes and extents. The
 * irreducible ones are returned grouped by equal rows (columns), in order of their first
 * member, each set non-empty. Nothing is printed: the callers print the counts themselves.
 */
package fr.prineno.marel.gsh2.algorithm;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.core.MySetWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FastReduction {

    /** The irreducible objects grouped by equal intents. */
    public static List<IMySet> computeIrreductibleExtent4notClarifiedContext(IBinaryContext context) {
        List<IMySet> rows = new ArrayList<IMySet>();
        for (int obj = 0; obj < context.getObjectCount(); obj++) {
            rows.add(context.getIntent(obj));
        }
        return irreducibles(rows, context.getAttributeCount());
    }

    /** The irreducible attributes grouped by equal extents. */
    public static List<IMySet> computeIrreductibleIntent4notClarifiedContext(IBinaryContext context) {
        List<IMySet> columns = new ArrayList<IMySet>();
        for (int attr = 0; attr < context.getAttributeCount(); attr++) {
            columns.add(context.getExtent(attr));
        }
        return irreducibles(columns, context.getObjectCount());
    }

    /** The indices i whose sets.get(i) is not the meet of its strict supersets, grouped by equal sets. */
    private static List<IMySet> irreducibles(List<IMySet> sets, int universe) {
        Map<IMySet, IMySet> classes = new LinkedHashMap<IMySet, IMySet>();
        for (int i = 0; i < sets.size(); i++) {
            IMySet s = sets.get(i);
            IMySet meet = new MySetWrapper(universe);
            meet.fill(universe);
            for (IMySet t : sets) {
                if (t.cardinality() > s.cardinality() && t.containsAll(s)) {
                    meet = meet.newIntersect(t);
                }
            }
            if (!meet.equals(s)) {
                classes.computeIfAbsent(s, k -> new MySetWrapper(sets.size())).add(i);
            }
        }
        return new ArrayList<IMySet>(classes.values());
    }
}
