/*
 * A relational attribute: the attribute that scaling a relation adds to its source context for
 * one concept of the target context. Made by RCAFamily.addAttribute, which also keeps the target
 * concept's extent to tell whether a relation already gave an attribute for the same concept.
 */
package fr.prineno.marel.rcaui.model;

import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.rcaui.model.operator.AbstractScalingOperator;

public class MyRelationalAttribute {

    private final RCAFamily.RelationalContext relation;
    private final String name;
    private final IMySet targetExtent;

    public MyRelationalAttribute(RCAFamily.RelationalContext relation, String name, IMySet targetExtent) {
        this.relation = relation;
        this.name = name;
        this.targetExtent = targetExtent;
    }

    public RCAFamily.RelationalContext getRelation() {
        return relation;
    }

    /** The scaling operator of the relation. */
    public AbstractScalingOperator getScaling() {
        return relation.getOperator();
    }

    /** "<scaling name> <relation name>(<target concept name>)". */
    public String getName() {
        return name;
    }

    /** The extent, in the target context, of the concept the attribute stands for. */
    public IMySet getTargetExtent() {
        return targetExtent;
    }
}
