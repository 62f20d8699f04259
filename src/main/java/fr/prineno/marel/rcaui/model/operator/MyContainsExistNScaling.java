/*
 * Decides whether an entity's intent holds at least x percent of the given set, with the
 * percentage turned into a whole-number threshold by truncation.
 */
package fr.prineno.marel.rcaui.model.operator;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;

public class MyContainsExistNScaling extends AbstractScalingOperator {

    private float x;

    public MyContainsExistNScaling(float parameter) {
        x = parameter;
    }

    @Override
    public boolean scale(int entity, IMySet set, IBinaryContext context) {
        // Number of existential links in set
        int maxLinks = set.cardinality();

        // Threshold = maxLinks * x / 100
        int threshold = new Float(x * maxLinks / 100).intValue();

        // Case set is empty
        if (maxLinks == 0) {
            // An empty set never qualifies, even though its threshold would be 0 and any intent
            // would otherwise pass.
            return false;
        }

        // Counts the members shared by the intent and set; e.g. x=50 and a set of 5 give
        // 50*5/100=2.5, truncated to 2, so two shared members are enough.
        return context.getIntent(entity).newIntersect(set).cardinality() >= threshold;

    }

    @Override
    public String getName() {
        return "existContainsN" + x;
    }
}
