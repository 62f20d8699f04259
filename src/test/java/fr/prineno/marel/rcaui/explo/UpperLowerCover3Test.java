/*
 * Checks UpperLowerCover3.compute on KnownContext's formal context and MTMiner2's minimal
 * transversals, on sets built with the set helper.
 */
package fr.prineno.marel.rcaui.explo;

import static org.junit.Assert.assertEquals;

import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.core.MyConcept;
import fr.prineno.marel.gsh2.core.MySetWrapper;
import fr.prineno.marel.rcaui.KnownContext;
import fr.prineno.marel.rcaui.model.MTMiner2;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class UpperLowerCover3Test {

    /** compute(b) gives the concept of b in the known context, whatever the constructor got. */
    @Test
    public void computesTheConceptOfTheGivenAttributes() {
        RCAFamily.FormalContext fc = new RCAFamily("f").addFormalContext(KnownContext.create(), null);
        // The constructor gets {0}, a set other than the one computed next.
        UpperLowerCover3 algo = new UpperLowerCover3(fc, new MySetWrapper(0), 0);

        MyConcept concept = algo.compute(set(1));

        assertEquals(set(0, 2, 3), concept.getExtent());
        assertEquals(set(1), concept.getIntent());
        // Computing the same set again gives an equal concept.
        assertEquals(concept, algo.compute(set(1)));
    }

    /** The generators {3} and {4} have the one minimal transversal {3,4}. */
    @Test
    public void minimalTransversalsOfGeneratorsOfAnyEntities() {
        // A set meeting both {3} and {4} must hold 3 and 4, so exactly one minimal transversal
        // exists.
        ArrayList<IMySet> transversals = new MTMiner2(new ArrayList<IMySet>(Arrays.asList(set(3), set(4)))).mtMiner();

        assertEquals(Arrays.asList(set(3, 4)), transversals);
    }

    /**
     * Adds the elements one by one; the assertions compare these sets with assertEquals, that is,
     * with their equals method.
     */
    private static IMySet set(int... elements) {
        IMySet s = new MySetWrapper(0);
        for (int e : elements) {
            s.add(e);
        }
        return s;
    }
}
