/*
 * Base type for scaling operators: a subclass decides via scale whether an entity qualifies
 * against a set, and may take a float parameter.
 */
package fr.prineno.marel.rcaui.model.operator;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;

public abstract class AbstractScalingOperator {

    public abstract boolean scale(int entity, IMySet set, IBinaryContext context);

    public abstract String getName();

    public boolean hasParameter() {
        return false;
    }

    public void setParameter(float param) {
    }
}
