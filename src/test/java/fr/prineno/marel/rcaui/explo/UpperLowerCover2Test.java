package fr.prineno.marel.rcaui.explo;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.TreeSet;

import org.junit.Test;
import org.rcaexplore.conceptorder.optimized.BitSetExtent;
import org.rcaexplore.conceptorder.optimized.OptimizedConcept;
import org.rcaexplore.conceptorder.optimized.OptimizedConceptOrder;
import org.rcaexplore.context.Attribute;
import org.rcaexplore.context.ObjectAttributeContext;

public class UpperLowerCover2Test {

    /**
     * On o1 {a,b}, o2 {a,c}, o3 {b}: the concept of {a} is ({o1,o2}, {a}), its upper cover the
     * top and its lower covers ({o1}, {a,b}) and ({o2}, {a,c}), all added to the order.
     */
    @Test
    public void computesTheConceptOfTheAttributesAndItsCovers() {
        ObjectAttributeContext<BitSetExtent> ctx = context("ab", "ac", "b");
        OptimizedConceptOrder<BitSetExtent> order = new OptimizedConceptOrder<>(ctx);

        OptimizedConcept<BitSetExtent> concept = new UpperLowerCover2<>(ctx, attributes(ctx, "a"), order, 0).compute();

        assertEquals("Concept_C_0", concept.getName());
        assertEquals("[o1, o2] [a]", concept.getExtentAsEntityList() + " " + concept.getIntent());
        assertEquals(1, concept.getParents().size());
        assertEquals("[o1, o2, o3]", concept.getParents().get(0).getExtentAsEntityList().toString());
        assertEquals("[[o1] [a, b], [o2] [a, c]]", children(concept));
        assertEquals(4, order.getConceptNb());
    }

    /**
     * A second compute on the same instance is for the attributes it is given, and finds the
     * top and ({o1}, {a,b}) already in the order: ({o1,o3}, {b}) is the only new concept.
     */
    @Test
    public void aSecondComputeReusesTheConceptsOfTheOrder() {
        ObjectAttributeContext<BitSetExtent> ctx = context("ab", "ac", "b");
        OptimizedConceptOrder<BitSetExtent> order = new OptimizedConceptOrder<>(ctx);
        UpperLowerCover2<BitSetExtent> algo = new UpperLowerCover2<>(ctx, attributes(ctx, "a"), order, 0);
        algo.compute();

        OptimizedConcept<BitSetExtent> concept = algo.compute(order, attributes(ctx, "b"));

        assertEquals("[o1, o3] [b]", concept.getExtentAsEntityList() + " " + concept.getIntent());
        assertEquals("[[o1] [a, b]]", children(concept));
        assertEquals(5, order.getConceptNb());
    }

    /**
     * On o1 {p,q,r}, o2 {p,q}, o3 {r}, o4 {p}: ({o1,o2,o4}, {p}) lies above ({o1,o2}, {p,q}), so
     * the upper cover of ({o1}, {p,q,r}) is ({o1,o2}, {p,q}) and ({o1,o3}, {r}) alone.
     */
    @Test
    public void theUpperCoverHoldsOnlyMinimalConcepts() {
        ObjectAttributeContext<BitSetExtent> ctx = context("pqr", "pq", "r", "p");
        OptimizedConceptOrder<BitSetExtent> order = new OptimizedConceptOrder<>(ctx);

        OptimizedConcept<BitSetExtent> concept = new UpperLowerCover2<>(ctx, attributes(ctx, "pqr"), order, 0).compute();

        TreeSet<String> upper = new TreeSet<>();
        for (OptimizedConcept<BitSetExtent> parent : concept.getParents()) {
            upper.add(parent.getExtentAsEntityList().toString());
        }
        assertEquals("[[o1, o2], [o1, o3]]", upper.toString());
    }

    /** Objects o1, o2, ... with the attributes named by the letters of each row. */
    private static ObjectAttributeContext<BitSetExtent> context(String... rows) {
        ObjectAttributeContext<BitSetExtent> ctx = new ObjectAttributeContext<>("C", BitSetExtent::new);
        TreeSet<Character> letters = new TreeSet<>();
        for (String row : rows) {
            for (char a : row.toCharArray()) {
                letters.add(a);
            }
        }
        for (char a : letters) {
            ctx.addAttribute(String.valueOf(a));
        }
        for (int o = 0; o < rows.length; o++) {
            ctx.addEntity("o" + (o + 1));
            for (char a : rows[o].toCharArray()) {
                ctx.addPair(ctx.getEntities().get(o), ctx.getAttributes().get(letters.headSet(a).size()));
            }
        }
        return ctx;
    }

    private static ArrayList<Attribute> attributes(ObjectAttributeContext<BitSetExtent> ctx, String names) {
        ArrayList<Attribute> selected = new ArrayList<>();
        for (Attribute a : ctx.getAttributes()) {
            if (names.contains(a.toString())) {
                selected.add(a);
            }
        }
        return selected;
    }

    private static String children(OptimizedConcept<BitSetExtent> concept) {
        TreeSet<String> lower = new TreeSet<>();
        for (OptimizedConcept<BitSetExtent> child : concept.getChildren()) {
            lower.add(child.getExtentAsEntityList() + " " + child.getIntent());
        }
        return lower.toString();
    }
}
