/*
 * Stand-in for the GraphViz writer of concept hierarchies (MyGSH) of the gsh2 library, which is
 * not served anywhere. Written from the callers in fr.prineno.marel.rcaui (the AOC-poset and
 * lattice wizards). Same output as GraphVizDotWriter with rankdir=BT and no sibling alignment:
 * one node per concept (node id = the concept's getId()), one edge from each concept to each
 * of its upper covers. write() flushes and closes the writer.
 */
package fr.prineno.marel.gsh2.io;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.core.MyConcept;
import fr.prineno.marel.gsh2.core.MyGSH;

import java.io.BufferedWriter;
import java.io.IOException;

public class DotWriter {

    public enum DisplayFormat {
        REDUCED, MINIMAL, FULL
    }

    private final BufferedWriter out;
    private final MyGSH gsh;
    private final IBinaryContext ctx;
    private final DisplayFormat format;
    private final boolean showSize;

    public DotWriter(BufferedWriter bw, MyGSH gsh, IBinaryContext context, DisplayFormat df, boolean displaySize) {
        this.out = bw;
        this.gsh = gsh;
        this.ctx = context;
        this.format = df;
        this.showSize = displaySize;
    }

    /** Writes the whole graph, then flushes and closes the writer. */
    public void write() throws IOException {
        StringBuffer sb = new StringBuffer();
        sb.append("digraph G {\n");
        sb.append("rankdir=BT;\n");
        for (MyConcept c : gsh.getConcepts()) {
            IMySet attrs = null;
            IMySet objs = null;
            if (format == DisplayFormat.FULL) {
                attrs = c.getIntent();
                objs = c.getExtent();
            } else if (format == DisplayFormat.REDUCED) {
                attrs = c.getReducedIntent();
                objs = c.getReducedExtent();
            }
            GraphVizDotWriter.appendNode(sb, c.getId(), ctx, attrs, objs, showSize,
                    c.getIntent().cardinality(), c.getExtent().cardinality());
        }
        for (MyConcept c : gsh.getConcepts()) {
            for (MyConcept up : c.getUpperCover()) {
                sb.append(c.getId() + " -> " + up.getId() + ";\n");
            }
        }
        sb.append("}\n");
        out.write(sb.toString());
        out.flush();
        out.close();
    }
}
