/*
 * Stand-in for the Ares AOC-poset algorithm of the fca library, which is not served anywhere.
 * Written from the callers in fr.prineno.marel.rcaui. The two flags are (object concepts,
 * attribute concepts): (true, true) gives the AOC-poset, (true, false) the OC-poset (object
 * concepts only), (false, true) the AC-poset (attribute concepts only); the one-argument
 * constructor is (true, true). Plain method: the concept of each object (its intent closed)
 * and of each attribute (its extent closed), without duplicates, objects first; the order is
 * extent inclusion, the covers its transitive reduction. Ceres, Hermes and Pluton share it.
 */
package fr.prineno.marel.fca.algo;

import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.util.Chrono;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AOC_poset_Ares extends AbstractAlgorithm {

    private final boolean objectConcepts;
    private final boolean attributeConcepts;

    public AOC_poset_Ares(IBinaryContext context) {
        this(context, null, true, true);
    }

    public AOC_poset_Ares(IBinaryContext context, Chrono chrono, boolean objectConcepts, boolean attributeConcepts) {
        super(context, chrono);
        this.objectConcepts = objectConcepts;
        this.attributeConcepts = attributeConcepts;
    }

    /** AOC_poset_Ares, OC_poset_Ares or AC_poset_Ares after the flags. */
    private String name() {
        if (objectConcepts && !attributeConcepts) {
            return "OC_poset_Ares";
        }
        if (attributeConcepts && !objectConcepts) {
            return "AC_poset_Ares";
        }
        return "AOC_poset_Ares";
    }

    @Override
    public void exec() {
        String name = name();
        startChrono(name);
        result = compute(context, name, objectConcepts, attributeConcepts);
        stopChrono(name);
    }

    /** The order of the object and/or attribute concepts of ctx, named algoName. */
    static ConceptOrder compute(IBinaryContext ctx, String algoName, boolean objectConcepts, boolean attributeConcepts) {
        // extent -> intent, in order of discovery
        Map<IMySet, IMySet> concepts = new LinkedHashMap<IMySet, IMySet>();
        if (objectConcepts) {
            for (int obj = 0; obj < ctx.getObjectCount(); obj++) {
                IMySet extent = extentOf(ctx, ctx.getIntent(obj));
                IMySet intent = intentOf(ctx, extent);
                concepts.putIfAbsent(extent, intent);
            }
        }
        if (attributeConcepts) {
            for (int attr = 0; attr < ctx.getAttributeCount(); attr++) {
                IMySet intent = intentOf(ctx, ctx.getExtent(attr));
                IMySet extent = extentOf(ctx, intent);
                concepts.putIfAbsent(extent, intent);
            }
        }
        return new ConceptOrder(ctx.getName(), ctx, algoName, new ArrayList<IMySet>(concepts.keySet()),
                new ArrayList<IMySet>(concepts.values()));
    }
}
