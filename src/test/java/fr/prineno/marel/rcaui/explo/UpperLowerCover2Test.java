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
        ObjectAttributeContext<BitSetExtent> ctx = new ObjectAttributeContext<>("C", BitSetExtent::new);
        String[] rows = {"ab", "ac", "b"};
        ArrayList<Attribute> attributes = new ArrayList<>();
        for (String a : new String[]{"a", "b", "c"}) {
            attributes.add(ctx.addAttribute(a));
        }
        for (int o = 0; o < 3; o++) {
            ctx.addEntity("o" + (o + 1));
            for (char a : rows[o].toCharArray()) {
                ctx.addPair(ctx.getEntities().get(o), attributes.get(a - 'a'));
            }
        }
        OptimizedConceptOrder<BitSetExtent> order = new OptimizedConceptOrder<>(ctx);
        ArrayList<Attribute> selected = new ArrayList<>(attributes.subList(0, 1));

        OptimizedConcept<BitSetExtent> concept = new UpperLowerCover2<>(ctx, selected, order, 0).compute();

        assertEquals("Concept_C_0", concept.getName());
        assertEquals("[o1, o2] [a]", concept.getExtentAsEntityList() + " " + concept.getIntent());
        assertEquals(1, concept.getParents().size());
        assertEquals("[o1, o2, o3]", concept.getParents().get(0).getExtentAsEntityList().toString());
        TreeSet<String> lower = new TreeSet<>();
        for (OptimizedConcept<BitSetExtent> child : concept.getChildren()) {
            lower.add(child.getExtentAsEntityList() + " " + child.getIntent());
        }
        assertEquals("[[o1] [a, b], [o2] [a, c]]", lower.toString());
        assertEquals(4, order.getConceptNb());
    }
}
