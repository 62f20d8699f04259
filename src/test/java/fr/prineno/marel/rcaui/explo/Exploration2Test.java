package fr.prineno.marel.rcaui.explo;

import static org.junit.Assert.assertEquals;

import fr.prineno.marel.fca.algo.Lattice_AddExtent;
import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.util.Chrono;
import fr.prineno.marel.rcaui.KnownContext;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;

public class Exploration2Test {

    /**
     * T's lattice has two concepts, {0,1} (attribute x) and the top {0,1,2,3}. Links of S's
     * objects 0..4: 0-0, 1-0,2, 2-2,3, 3 none, 4-0,1,2. existForallN keeps an object when at least
     * x% of its links reach the concept's extent (rounded down), existContainsN when its links
     * cover at least x% of that extent; an object without links never gets the attribute. A
     * second scaling adds nothing.
     */
    @Test
    public void scalingKeepsTheObjectsTheOperatorAccepts() {
        assertEquals("{[0, 1, 2, 3]=[0, 1, 2, 4], [0, 1]=[0]}", scaled("existForallN100.0"));
        assertEquals("{[0, 1, 2, 3]=[0, 1, 2, 4], [0, 1]=[0, 1, 4]}", scaled("existForallN50.0"));
        assertEquals("{[0, 1, 2, 3]=[], [0, 1]=[4]}", scaled("existContainsN100.0"));
        assertEquals("{[0, 1, 2, 3]=[1, 2, 4], [0, 1]=[0, 1, 4]}", scaled("existContainsN50.0"));
    }

    /** Target extent of each relational attribute added to S -> the objects of S holding it. */
    private static String scaled(String operator) {
        RCAFamily family = new RCAFamily("f");
        IBinaryContext s = KnownContext.of("S", "", "", "", "", "", "");
        IBinaryContext t = KnownContext.of("T", "x", "x", "x", "", "");
        family.addFormalContext(s, null);
        RCAFamily.FormalContext target = family.addFormalContext(t, null);
        RCAFamily.RelationalContext rc = family.addRelationalContext(
                KnownContext.of("r", "0123", "0", "02", "23", "", "012"), "S", "T", operator);
        Lattice_AddExtent lattice = new Lattice_AddExtent(t, new Chrono("c"));
        lattice.exec();
        target.setOrder((ConceptOrder) lattice.getResult());

        assertEquals(2, Exploration2.extendContext(family, rc));
        assertEquals(0, Exploration2.extendContext(family, rc));
        Map<String, String> result = new TreeMap<>();
        for (int a = 0; a < s.getAttributeCount(); a++) {
            result.put(sorted(family.getFormalContext("S").getRelationalAttribute(a).getTargetExtent()),
                    sorted(s.getExtent(a)));
        }
        return result.toString();
    }

    private static String sorted(IMySet set) {
        TreeSet<Integer> l = new TreeSet<>();
        for (int i : set) {
            l.add(i);
        }
        return l.toString();
    }
}
