package fr.prineno.marel.rcaui;

import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.MyBinaryContext;
import fr.prineno.marel.gsh2.core.MySetWrapper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Assert;

/**
 * Test data: a small formal context whose lattice is worked out by hand, and a way to print an
 * order. Objects o1..o5, attributes a..e: o1 abde, o2 acd, o3 bc, o4 abde, o5 ad. So o4 = o1
 * and column d = column a (clarified: 4 x 4), e = a meet b and o5 = o1 meet o2 (reducible).
 * Lattice (extents): 12345, 1245 (ad), 134 (b), 23 (c), 14 (abde), 2 (acd), 3 (bc), {} : 8
 * concepts, 12 covers.
 */
public final class KnownContext {

    public static IBinaryContext create() {
        return of("known", "abcde", "abde", "acd", "bc", "abde", "ad");
    }

    /** Objects o1..on; row i lists the attribute letters of o(i+1). */
    public static IBinaryContext of(String name, String attrs, String... rows) {
        IBinaryContext c = new MyBinaryContext(rows.length, 0, name);
        for (char a : attrs.toCharArray()) {
            c.addAttribute(String.valueOf(a), new MySetWrapper(0));
        }
        for (int o = 0; o < rows.length; o++) {
            c.addObjectName("o" + (o + 1));
            for (char a : rows[o].toCharArray()) {
                c.set(o, attrs.indexOf(a), true);
            }
        }
        return c;
    }

    /** Each concept as "objects/attributes" (e.g. "o1o4/abde"), sorted. */
    public static TreeSet<String> concepts(ConceptOrder order) {
        TreeSet<String> r = new TreeSet<String>();
        for (Iterator<Integer> it = order.getBasicIterator(); it.hasNext();) {
            r.add(label(order, it.next()));
        }
        return r;
    }

    /** Each cover as "lower < upper", concepts labelled as in concepts(). */
    public static TreeSet<String> covers(ConceptOrder order) {
        TreeSet<String> r = new TreeSet<String>();
        for (Iterator<Integer> it = order.getBasicIterator(); it.hasNext();) {
            int c = it.next();
            for (Iterator<Integer> up = order.getUpperCoverIterator(c); up.hasNext();) {
                r.add(label(order, c) + " < " + label(order, up.next()));
            }
        }
        return r;
    }

    private static String label(ConceptOrder order, int c) {
        StringBuilder sb = new StringBuilder();
        for (int o : order.getConceptExtent(c)) {
            sb.append(order.getContext().getObjectName(o));
        }
        sb.append('/');
        for (int a : order.getConceptIntent(c)) {
            sb.append(order.getContext().getAttributeName(a));
        }
        return sb.toString();
    }

    /**
     * Runs dot -Tsvg on the DOT file written for order and checks that it succeeds and draws one
     * node per concept and one edge from each concept to each upper cover, and nothing else.
     */
    public static void checkDot(File dotFile, ConceptOrder order) throws Exception {
        Process p = new ProcessBuilder("dot", "-Tsvg", dotFile.getPath()).redirectErrorStream(true).start();
        String svg = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        Assert.assertEquals(svg, 0, p.waitFor());
        TreeSet<String> expected = new TreeSet<String>();
        expected.add("G");
        for (Iterator<Integer> it = order.getBasicIterator(); it.hasNext();) {
            int c = it.next();
            expected.add(Integer.toString(c));
            for (Iterator<Integer> up = order.getUpperCoverIterator(c); up.hasNext();) {
                expected.add(c + "&#45;&gt;" + up.next());
            }
        }
        TreeSet<String> drawn = new TreeSet<String>();
        Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(svg);
        while (m.find()) {
            drawn.add(m.group(1));
        }
        Assert.assertEquals(expected, drawn);
    }

    private KnownContext() {
    }
}
