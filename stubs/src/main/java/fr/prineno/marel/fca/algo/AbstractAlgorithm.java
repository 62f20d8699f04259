/*
 * Stand-in for the algorithm base class of the fca library, which is not served anywhere.
 * Written from the callers in fr.prineno.marel.rcaui: exec() computes, getResult() gives the
 * result (a ConceptOrder, or an IBinaryContext for Clarification). Algorithms given a Chrono
 * record their time in it under a series named after the algorithm. Also the small closure
 * helpers the algorithms share.
 */
package fr.prineno.marel.fca.algo;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.core.MySetWrapper;
import fr.prineno.marel.gsh2.util.Chrono;

public abstract class AbstractAlgorithm {

    protected final IBinaryContext context;
    protected final Chrono chrono;
    protected Object result;

    protected AbstractAlgorithm(IBinaryContext context, Chrono chrono) {
        this.context = context;
        this.chrono = chrono;
    }

    public abstract void exec();

    /** The result of the last exec(), null before. */
    public Object getResult() {
        return result;
    }

    protected void startChrono(String serie) {
        if (chrono != null) {
            chrono.start(serie);
        }
    }

    protected void stopChrono(String serie) {
        if (chrono != null) {
            chrono.stop(serie);
        }
    }

    /** The storage kind of the context's sets (BITSET for an empty context). */
    protected static IMySet.Impl implOf(IBinaryContext ctx) {
        if (ctx.getAttributeCount() > 0) {
            return ctx.getExtent(0).getImplementationType();
        }
        if (ctx.getObjectCount() > 0) {
            return ctx.getIntent(0).getImplementationType();
        }
        return IMySet.Impl.BITSET;
    }

    /** The objects having every attribute of intent (all objects for an empty intent). */
    protected static IMySet extentOf(IBinaryContext ctx, IMySet intent) {
        IMySet r = new MySetWrapper(ctx.getObjectCount(), implOf(ctx));
        r.fill(ctx.getObjectCount());
        for (int attr : intent) {
            r = r.newIntersect(ctx.getExtent(attr));
        }
        return r;
    }

    /** The attributes shared by every object of extent (all attributes for an empty extent). */
    protected static IMySet intentOf(IBinaryContext ctx, IMySet extent) {
        IMySet r = new MySetWrapper(ctx.getAttributeCount(), implOf(ctx));
        r.fill(ctx.getAttributeCount());
        for (int obj : extent) {
            r = r.newIntersect(ctx.getIntent(obj));
        }
        return r;
    }
}
