package fr.prineno.marel.rcaui.hdf5;

import static org.junit.Assert.assertEquals;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.rcaui.KnownContext;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.swing.Action;

import org.junit.Test;

/**
 * Attributes and Objects > List all, List irreductible, List similar. Headless, the output tab
 * prints "[tab] line" to System.out, which is captured here.
 */
public class ListActionsTest {

    /** The lines the action printed, each "[tab]  line", timings left out. */
    private static String run(Action action) {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            action.actionPerformed(null);
        } finally {
            System.setOut(old);
        }
        return bytes.toString(StandardCharsets.UTF_8).replaceAll("(?m)^.*:\\d+( ms)?\\R", "");
    }

    @Test
    public void attributesMenuPrintsTheRightNames() {
        IBinaryContext ctx = KnownContext.create();
        assertEquals(lines("Attributes", "attributes: 5", "a", "b", "c", "d", "e"), run(new ListAttributesAction(ctx)));
        // e = a meet b is reducible; a and d have the same column
        assertEquals(lines("Irreductibles attributes", "different irreductibles attributes: 3", "a, d", "b", "c"),
                run(new IrreductibleAttributesAction(ctx)));
        assertEquals(lines("Similar attributes", "a,d"), run(new ListSimilarAttributesAction(ctx)));
    }

    @Test
    public void objectsMenuPrintsTheRightNames() {
        IBinaryContext ctx = KnownContext.create();
        assertEquals(lines("Objects", "object: 5", "o1", "o2", "o3", "o4", "o5"), run(new ListObjectsAction(ctx)));
        // o5 = o1 meet o2 is reducible; o1 and o4 have the same row
        assertEquals(lines("Irreductibles objects", "different irreductibles objects: 3", "o1, o4", "o2", "o3"),
                run(new IrreductibleObjectsAction(ctx)));
        assertEquals(lines("Similar objects", "o1,o4"), run(new ListSimilarObjectsAction(ctx)));
    }

    @Test
    public void fullRowsAndColumnsAreReducibleAndAClarifiedContextHasNoSimilars() {
        // o3 has every attribute, c every object: both reducible (meets of nothing)
        IBinaryContext ctx = KnownContext.of("k", "abc", "ac", "bc", "abc");
        assertEquals(lines("Irreductibles attributes", "different irreductibles attributes: 2", "a", "b"),
                run(new IrreductibleAttributesAction(ctx)));
        assertEquals(lines("Irreductibles objects", "different irreductibles objects: 2", "o1", "o2"),
                run(new IrreductibleObjectsAction(ctx)));
        assertEquals(lines("Similar attributes", "this context has no similar attributes"),
                run(new ListSimilarAttributesAction(ctx)));
        assertEquals(lines("Similar objects", "this context has no similar objects"),
                run(new ListSimilarObjectsAction(ctx)));
    }

    private static String lines(String tab, String... lines) {
        StringBuilder sb = new StringBuilder();
        for (String l : lines) {
            sb.append('[').append(tab).append("]  ").append(l).append(System.lineSeparator());
        }
        return sb.toString();
    }
}
