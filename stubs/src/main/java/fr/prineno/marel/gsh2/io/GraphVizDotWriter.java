/*
 * Stand-in for the GraphViz writer of concept orders of the gsh2 library, which is not served
 * anywhere. Written from the callers in fr.prineno.marel.rcaui (the AOC-poset, lattice and DOT
 * wizards). Writes a digraph: rankdir = the layout ("BT", "TB", "LR" or "RL"), one node per
 * concept (node id = concept number) written by writeConcept, one edge from each concept to
 * each of its upper covers. With alignSibling, the concepts having exactly the same upper
 * covers (and at least one) are put on the same rank, one {rank=same; ...} group each. The
 * default node is the HTML-like table the DOT wizard's own override draws, names escaped.
 * write() flushes and closes the writer (no caller closes it). The fields are private on
 * purpose: anonymous subclasses read enclosing locals of the same kind of names.
 */
package fr.prineno.marel.gsh2.io;

import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GraphVizDotWriter {

    public enum DisplayFormat {
        REDUCED, MINIMAL, FULL
    }

    private final BufferedWriter out;
    private final ConceptOrder conceptOrder;
    private final IBinaryContext ctx;
    private final DisplayFormat format;
    private final boolean showSize;
    private final boolean alignSiblings;
    private final String rankdir;

    public GraphVizDotWriter(BufferedWriter bw, ConceptOrder order, IBinaryContext context, DisplayFormat df,
            boolean displaySize, boolean alignSibling, String layout) {
        this.out = bw;
        this.conceptOrder = order;
        this.ctx = context;
        this.format = df;
        this.showSize = displaySize;
        this.alignSiblings = alignSibling;
        this.rankdir = layout;
    }

    /** Writes the whole graph, then flushes and closes the writer. */
    public void write() throws IOException {
        StringBuffer sb = new StringBuffer();
        sb.append("digraph G {\n");
        sb.append("rankdir=" + rankdir + ";\n");
        for (Iterator<Integer> it = conceptOrder.getBasicIterator(); it.hasNext();) {
            writeConcept(sb, it.next());
        }
        Map<IMySet, List<Integer>> siblings = new LinkedHashMap<IMySet, List<Integer>>();
        for (Iterator<Integer> it = conceptOrder.getBasicIterator(); it.hasNext();) {
            int c = it.next();
            for (Iterator<Integer> up = conceptOrder.getUpperCoverIterator(c); up.hasNext();) {
                sb.append(c + " -> " + up.next() + ";\n");
            }
            IMySet upper = conceptOrder.getUpperCover(c);
            if (!upper.isEmpty()) {
                siblings.computeIfAbsent(upper, k -> new ArrayList<Integer>()).add(c);
            }
        }
        if (alignSiblings) {
            for (List<Integer> group : siblings.values()) {
                if (group.size() > 1) {
                    sb.append("{rank=same;");
                    for (int c : group) {
                        sb.append(" " + c + ";");
                    }
                    sb.append("}\n");
                }
            }
        }
        sb.append("}\n");
        out.write(sb.toString());
        out.flush();
        out.close();
    }

    /** Appends the node statement of concept c: {@code c [ ... ];\n}. */
    protected void writeConcept(StringBuffer sb, int c) {
        IMySet attrs;
        IMySet objs;
        switch (format) {
            case FULL:
                attrs = conceptOrder.getConceptIntent(c);
                objs = conceptOrder.getConceptExtent(c);
                break;
            case MINIMAL:
                attrs = null;
                objs = null;
                break;
            case REDUCED:
            default:
                attrs = conceptOrder.getConceptReducedIntent(c);
                objs = conceptOrder.getConceptReducedExtent(c);
        }
        appendNode(sb, c, ctx, attrs, objs, showSize,
                conceptOrder.getConceptIntent(c).cardinality(), conceptOrder.getConceptExtent(c).cardinality());
    }

    /**
     * Appends the HTML-like node of concept id: a size row when showSize, then the attribute
     * row and the object row, or a single "Concept ID= id" row when attrs is null.
     */
    static void appendNode(StringBuffer sb, int id, IBinaryContext context, IMySet attrs, IMySet objs,
            boolean showSize, int intentSize, int extentSize) {
        String bgColor = "lightgrey";
        sb.append(id + " [shape=none,margin=0,label=<");
        sb.append("<TABLE BORDER=\"0\" CELLBORDER=\"0\" CELLSPACING=\"5\" CELLPADDING=\"8\" BGCOLOR=\"" + bgColor + "\">\n");
        if (showSize) {
            sb.append("<TR><TD><B>" + id + "</B> (I: " + intentSize + ", E: " + extentSize + ")</TD></TR>\n");
        }
        sb.append("<TR><TD BGCOLOR=\"" + bgColor + "\">");
        if (attrs == null) {
            sb.append("Concept ID= " + id + "<BR/>");
            sb.append("</TD></TR>\n");
        } else {
            for (int a : attrs) {
                sb.append(escape(context.getAttributeName(a)) + "<BR/>");
            }
            sb.append("</TD></TR>");
            sb.append("<TR><TD BGCOLOR=\"" + bgColor + "\">");
            for (int o : objs) {
                sb.append(escape(context.getObjectName(o)) + "<BR/>");
            }
            sb.append("</TD></TR>\n");
        }
        sb.append("</TABLE>>];\n");
    }

    /**
     * The text escaped for an HTML-like label: control characters as spaces, non-ASCII
     * characters as numeric entities (so the output is ASCII whatever the writer's charset).
     */
    static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i = s.offsetByCodePoints(i, 1)) {
            int ch = s.codePointAt(i);
            switch (ch) {
                case '&':
                    b.append("&amp;");
                    break;
                case '<':
                    b.append("&lt;");
                    break;
                case '>':
                    b.append("&gt;");
                    break;
                case '"':
                    b.append("&quot;");
                    break;
                default:
                    if (ch < 32) {
                        b.append(' ');
                    } else if (ch > 126) {
                        b.append("&#" + ch + ";");
                    } else {
                        b.append((char) ch);
                    }
            }
        }
        return b.toString();
    }
}
