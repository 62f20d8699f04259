/*
 * Stand-in for the lattice algorithm of the fca library, which is not served anywhere.
 * Written from the callers in fr.prineno.marel.rcaui: the whole concept lattice of the context.
 * Plain method: the extents are all intersections of attribute extents (the set of all objects
 * included), added attribute by attribute; intents by closure; covers by transitive reduction.
 */
package fr.prineno.marel.fca.algo;

import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.core.MySetWrapper;
import fr.prineno.marel.gsh2.util.Chrono;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Lattice_AddExtent extends AbstractAlgorithm {

    public static final String NAME = "Lattice_AddExtent";

    public Lattice_AddExtent(IBinaryContext context, Chrono chrono) {
        super(context, chrono);
    }

    @Override
    public void exec() {
        startChrono(NAME);
        List<IMySet> extents = allExtents(context, 0);
        result = new ConceptOrder(context.getName(), context, NAME, extents, intents(context, extents));
        stopChrono(NAME);
    }

    /**
     * Every concept extent of the context of at least minSize objects, the set of all objects
     * first (kept whatever minSize). A smaller extent is dropped at once, since intersecting it
     * further only gives smaller ones.
     */
    static List<IMySet> allExtents(IBinaryContext ctx, long minSize) {
        List<IMySet> extents = new ArrayList<IMySet>();
        Set<IMySet> seen = new HashSet<IMySet>();
        IMySet top = new MySetWrapper(ctx.getObjectCount(), implOf(ctx));
        top.fill(ctx.getObjectCount());
        extents.add(top);
        seen.add(top);
        for (int attr = 0; attr < ctx.getAttributeCount(); attr++) {
            int size = extents.size();
            for (int i = 0; i < size; i++) {
                IMySet e = extents.get(i).newIntersect(ctx.getExtent(attr));
                if (e.cardinality() >= minSize && seen.add(e)) {
                    extents.add(e);
                }
            }
        }
        return extents;
    }

    static List<IMySet> intents(IBinaryContext ctx, List<IMySet> extents) {
        List<IMySet> intents = new ArrayList<IMySet>(extents.size());
        for (IMySet e : extents) {
            intents.add(intentOf(ctx, e));
        }
        return intents;
    }
}
