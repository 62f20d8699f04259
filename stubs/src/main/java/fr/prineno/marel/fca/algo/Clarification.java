/*
 * Stand-in for the clarification algorithm of the fca library, which is not served anywhere.
 * Written from the callers in fr.prineno.marel.rcaui. The two flags are (merge objects, merge
 * attributes). The result is a new MyBinaryContext named newName where objects with equal rows
 * (and/or attributes with equal columns) are merged into one, named by the merged names joined
 * with ","; each class takes the place of its first member. The input is left unchanged.
 */
package fr.prineno.marel.fca.algo;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.core.MyBinaryContext;
import fr.prineno.marel.gsh2.core.MySetWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Clarification extends AbstractAlgorithm {

    private final String newName;
    private final boolean objects;
    private final boolean attributes;

    public Clarification(IBinaryContext context, String newName, boolean objects, boolean attributes) {
        super(context, null);
        this.newName = newName;
        this.objects = objects;
        this.attributes = attributes;
    }

    @Override
    public void exec() {
        List<IMySet> objClasses = objects ? getObjectsByEquivClasses(context) : singletons(context.getObjectCount());
        List<IMySet> attrClasses = attributes ? getAttributesByEquivClasses(context)
                : singletons(context.getAttributeCount());
        IMySet.Impl impl = implOf(context);
        MyBinaryContext r = new MyBinaryContext(objClasses.size(), attrClasses.size(), newName);
        r.changeImplementation(impl);
        List<Integer> firstObjs = new ArrayList<Integer>();
        for (IMySet objs : objClasses) {
            StringBuilder sb = new StringBuilder();
            for (int obj : objs) {
                if (sb.length() == 0) {
                    firstObjs.add(obj);
                } else {
                    sb.append(",");
                }
                sb.append(context.getObjectName(obj));
            }
            r.addObjectName(sb.toString());
        }
        for (IMySet attrs : attrClasses) {
            StringBuilder sb = new StringBuilder();
            int first = -1;
            for (int attr : attrs) {
                if (first < 0) {
                    first = attr;
                } else {
                    sb.append(",");
                }
                sb.append(context.getAttributeName(attr));
            }
            IMySet extent = new MySetWrapper(firstObjs.size(), impl);
            for (int k = 0; k < firstObjs.size(); k++) {
                if (context.get(firstObjs.get(k), first)) {
                    extent.add(k);
                }
            }
            r.addAttribute(sb.toString(), extent);
        }
        result = r;
    }

    private static List<IMySet> singletons(int n) {
        List<IMySet> r = new ArrayList<IMySet>(n);
        for (int i = 0; i < n; i++) {
            IMySet s = new MySetWrapper(n);
            s.add(i);
            r.add(s);
        }
        return r;
    }

    /** All objects, grouped by equal intents, in order of their first member. */
    public static List<IMySet> getObjectsByEquivClasses(IBinaryContext context) {
        Map<IMySet, IMySet> classes = new LinkedHashMap<IMySet, IMySet>();
        for (int obj = 0; obj < context.getObjectCount(); obj++) {
            classes.computeIfAbsent(context.getIntent(obj), k -> new MySetWrapper(context.getObjectCount())).add(obj);
        }
        return new ArrayList<IMySet>(classes.values());
    }

    /** All attributes, grouped by equal extents, in order of their first member. */
    public static List<IMySet> getAttributesByEquivClasses(IBinaryContext context) {
        Map<IMySet, IMySet> classes = new LinkedHashMap<IMySet, IMySet>();
        for (int attr = 0; attr < context.getAttributeCount(); attr++) {
            classes.computeIfAbsent(context.getExtent(attr), k -> new MySetWrapper(context.getAttributeCount())).add(attr);
        }
        return new ArrayList<IMySet>(classes.values());
    }
}
