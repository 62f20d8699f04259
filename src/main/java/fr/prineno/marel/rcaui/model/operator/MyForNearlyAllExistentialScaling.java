/*
 * Decides whether at least x percent of the entity's own intent falls inside the given set, so the
 * threshold grows with the intent's size rather than the set's.
 */
package fr.prineno.marel.rcaui.model.operator;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;

public class MyForNearlyAllExistentialScaling extends AbstractScalingOperator {

    private float x;

    public MyForNearlyAllExistentialScaling(float parameter) {
        x = parameter;
    }

    @Override
    public boolean scale(int entity, IMySet set, IBinaryContext context) {

        IMySet targetEntities = context.getIntent(entity);

        // Number of existential links in targetEntities
        int maxLinks = targetEntities.cardinality();

        // Threshold = maxLinks * x / 100
        int threshold = new Float(x * maxLinks / 100).intValue();

        // Case targetEntities is empty
        if (maxLinks == 0) {
            // An entity with an empty intent never qualifies, whatever the set holds.
            return false;
        }

        // E.g. an intent of 4 members and x=75 give 75*4/100=3.0, so at least 3 of those 4 must
        // also be in set; x=60 gives 2.4, truncated to 2.
        return targetEntities.newIntersect(set).cardinality() >= threshold;
    }

    @Override
    public String getName() {
        return "existForallN" + x;
    }
}
