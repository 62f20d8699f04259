/*
 * A relational context family: formal contexts (objects x attributes) and relational contexts
 * (source objects x target objects, with a scaling operator), each kept in insertion order.
 * Its rules:
 * - A context's name is its binary context's name; a relational context's name is also its
 *   relation name. Relations hold their source and target formal contexts, so a rename keeps them.
 * - Operator names: "existContainsN<x>" and "existForallN<x>" (x a float) build the two operators
 *   of model.operator; any other name is an IllegalArgumentException that names it.
 * - A rename is refused (false) when another context of the same kind has that name. A formal
 *   context is not deleted (false) when it is null, not in the family, or source or target of a
 *   relation.
 * - addFamily copies the other family's contexts; a name already present is prefixed with "_"
 *   until unique (as Import2HDF5Action does), and relations follow their renamed source/target.
 * - Concept names are "Concept_<context name>_<id>"; a relational attribute is named
 *   "<scaling name> <relation name>(<target concept name>)" and is appended after the native
 *   attributes, unless the source context already has one from the same relation for the same
 *   target extent.
 */
package fr.prineno.marel.rcaui.model;

import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.core.MySetWrapper;
import fr.prineno.marel.rcaui.model.operator.AbstractScalingOperator;
import fr.prineno.marel.rcaui.model.operator.MyContainsExistNScaling;
import fr.prineno.marel.rcaui.model.operator.MyForNearlyAllExistentialScaling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RCAFamily {

    /**
     * What formal and relational contexts share: a binary context, whose name is the context's.
     */
    public abstract static class FRContext {

        protected IBinaryContext context;

        protected FRContext(IBinaryContext context) {
            this.context = context;
        }

        public String getName() {
            return context.getName();
        }

        public IBinaryContext getContext() {
            return context;
        }

        public void setContext(IBinaryContext context) {
            this.context = context;
        }
    }

    /**
     * A formal context, its last concept order and the relational attributes added to it by
     * scaling (they come after the native attributes).
     */
    public static class FormalContext extends FRContext {

        private ConceptOrder order;
        private final List<MyRelationalAttribute> relationalAttributes = new ArrayList<MyRelationalAttribute>();

        private FormalContext(IBinaryContext context, ConceptOrder order) {
            super(context);
            this.order = order;
        }

        /** The order last set, null before. */
        public ConceptOrder getOrder() {
            return order;
        }

        public void setOrder(ConceptOrder order) {
            this.order = order;
        }

        public String getConceptName(int conceptId) {
            return "Concept_" + getName() + "_" + conceptId;
        }

        /** The attributes before the relational ones. */
        public int getNativeAttributeCount() {
            return context.getAttributeCount() - relationalAttributes.size();
        }

        public boolean isRelationalAttribute(int attr) {
            return attr >= getNativeAttributeCount() && attr < context.getAttributeCount();
        }

        public MyRelationalAttribute getRelationalAttribute(int attr) {
            return relationalAttributes.get(attr - getNativeAttributeCount());
        }
    }

    /**
     * A relation between two formal contexts: its context has the source objects as objects and
     * the target objects as attributes.
     */
    public static class RelationalContext extends FRContext {

        private FormalContext source;
        private FormalContext target;
        private final AbstractScalingOperator operator;

        private RelationalContext(IBinaryContext context, FormalContext source, FormalContext target,
                AbstractScalingOperator operator) {
            super(context);
            this.source = source;
            this.target = target;
            this.operator = operator;
        }

        public String getRelationName() {
            return getName();
        }

        public AbstractScalingOperator getOperator() {
            return operator;
        }
    }

    private final String name;
    private final List<FormalContext> formalContexts = new ArrayList<FormalContext>();
    private final List<RelationalContext> relationalContexts = new ArrayList<RelationalContext>();

    public RCAFamily(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<FormalContext> getFormalContexts() {
        return formalContexts;
    }

    public List<RelationalContext> getRelationalContexts() {
        return relationalContexts;
    }

    public FormalContext getSourceOf(RelationalContext rc) {
        return rc.source;
    }

    public FormalContext getTargetOf(RelationalContext rc) {
        return rc.target;
    }

    /** The formal context of that name, or null. */
    public FormalContext getFormalContext(String name) {
        for (FormalContext fc : formalContexts) {
            if (fc.getName().equals(name)) {
                return fc;
            }
        }
        return null;
    }

    private RelationalContext getRelationalContext(String name) {
        for (RelationalContext rc : relationalContexts) {
            if (rc.getName().equals(name)) {
                return rc;
            }
        }
        return null;
    }

    /** Appends a formal context named after ctx, with an initial order (may be null). */
    public FormalContext addFormalContext(IBinaryContext ctx, ConceptOrder order) {
        FormalContext fc = new FormalContext(ctx, order);
        formalContexts.add(fc);
        return fc;
    }

    /**
     * Appends a relation named after ctx between the formal contexts of these names, scaled by the
     * operator of that name.
     */
    public RelationalContext addRelationalContext(IBinaryContext ctx, String sourceName, String targetName,
            String operator) {
        FormalContext source = getFormalContext(sourceName);
        if (source == null) {
            throw new IllegalArgumentException("unknown source formal context: " + sourceName);
        }
        FormalContext target = getFormalContext(targetName);
        if (target == null) {
            throw new IllegalArgumentException("unknown target formal context: " + targetName);
        }
        RelationalContext rc = new RelationalContext(ctx, source, target, createOperator(operator));
        relationalContexts.add(rc);
        return rc;
    }

    /** The operator of that name: existContainsN<x> or existForallN<x>. */
    private static AbstractScalingOperator createOperator(String operator) {
        try {
            if (operator.startsWith("existContainsN")) {
                return new MyContainsExistNScaling(Float.parseFloat(operator.substring("existContainsN".length())));
            }
            if (operator.startsWith("existForallN")) {
                return new MyForNearlyAllExistentialScaling(Float.parseFloat(operator.substring("existForallN".length())));
            }
        } catch (NumberFormatException ex) {
            // falls through to the error below
        }
        throw new IllegalArgumentException("unknown scaling operator: " + operator);
    }

    /** Copies the contexts of other into this family (see the class comment for names). */
    public void addFamily(RCAFamily other) {
        Map<String, String> newNames = new HashMap<String, String>();
        for (FormalContext fc : other.formalContexts) {
            IBinaryContext ctx = (IBinaryContext) fc.getContext().clone();
            while (getFormalContext(ctx.getName()) != null) {
                ctx.setName("_" + ctx.getName());
            }
            newNames.put(fc.getName(), ctx.getName());
            addFormalContext(ctx, null);
        }
        for (RelationalContext rc : other.relationalContexts) {
            IBinaryContext ctx = (IBinaryContext) rc.getContext().clone();
            while (getRelationalContext(ctx.getName()) != null) {
                ctx.setName("_" + ctx.getName());
            }
            addRelationalContext(ctx, newNames.get(rc.source.getName()), newNames.get(rc.target.getName()),
                    rc.getOperator().getName());
        }
    }

    public boolean renameFormalContext(FormalContext fc, String newName) {
        if (getFormalContext(newName) != null) {
            return false;
        }
        fc.getContext().setName(newName);
        return true;
    }

    public boolean renameRelationalContext(RelationalContext rc, String newName) {
        if (getRelationalContext(newName) != null) {
            return false;
        }
        rc.getContext().setName(newName);
        return true;
    }

    public boolean deleteFormalContext(FormalContext fc) {
        if (fc == null) {
            return false;
        }
        for (RelationalContext rc : relationalContexts) {
            if (rc.source == fc || rc.target == fc) {
                return false;
            }
        }
        return formalContexts.remove(fc);
    }

    public boolean deleteRelationalContext(RelationalContext rc) {
        return relationalContexts.remove(rc);
    }

    /** The relations whose source is fc. */
    public List<RelationalContext> outgoingRelationalContextOf(FormalContext fc) {
        List<RelationalContext> result = new ArrayList<RelationalContext>();
        for (RelationalContext rc : relationalContexts) {
            if (rc.source == fc) {
                result.add(rc);
            }
        }
        return result;
    }

    /**
     * Appends to the source context of rc the relational attribute of the given concept of the
     * target's order, holding the source objects in extent. Returns false, adding nothing, when the
     * source context has one from rc for the same target extent.
     */
    public boolean addAttribute(RelationalContext rc, int concept, IMySet extent) {
        FormalContext target = rc.target;
        IMySet targetExtent = new MySetWrapper(0);
        targetExtent.addAll(target.getOrder().getConceptExtent(concept));
        FormalContext source = rc.source;
        for (MyRelationalAttribute ra : source.relationalAttributes) {
            if (ra.getRelation() == rc && ra.getTargetExtent().equals(targetExtent)) {
                return false;
            }
        }
        MyRelationalAttribute ra = new MyRelationalAttribute(rc,
                rc.getOperator().getName() + " " + rc.getRelationName() + "(" + target.getConceptName(concept) + ")",
                targetExtent);
        source.getContext().addAttribute(ra.getName(), extent);
        source.relationalAttributes.add(ra);
        return true;
    }
}
