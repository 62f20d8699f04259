/*
 * Writes a family as RCFTAL text, read back by RCFTALReader: the layout of
 * MyRCAUtils.writeRCAFamily (formal contexts first, then relational contexts with their source,
 * target and scaling lines; each table ends with a blank line), with each object row listing the
 * names of its attributes instead of crosses: "||a1|a2|a3|" then "|o1|a1|a3|" and "|o2|".
 * An existing file is overwritten.
 */
package fr.prineno.marel.rcaui.tools;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class RCFTALWriter {

    public static void write(RCAFamily family, String path) throws IOException {
        try (Writer writer = new BufferedWriter(new FileWriter(path, false))) {
            for (RCAFamily.FormalContext fc : family.getFormalContexts()) {
                writer.write("FormalContext " + fc.getName() + "\n");
                writeTable(writer, fc.getContext());
            }
            for (RCAFamily.RelationalContext rc : family.getRelationalContexts()) {
                writer.write("RelationalContext " + rc.getRelationName() + "\n");
                writer.write("source " + family.getSourceOf(rc).getName() + "\n");
                writer.write("target " + family.getTargetOf(rc).getName() + "\n");
                writer.write("scaling " + rc.getOperator().getName() + "\n");
                writeTable(writer, rc.getContext());
            }
        }
    }

    /** The header of attribute names, one row per object with its attribute names, a blank line. */
    private static void writeTable(Writer writer, IBinaryContext context) throws IOException {
        StringBuilder sb = new StringBuilder("||");
        for (int attr = 0; attr < context.getAttributeCount(); attr++) {
            sb.append(context.getAttributeName(attr)).append('|');
        }
        sb.append('\n');
        for (int obj = 0; obj < context.getObjectCount(); obj++) {
            sb.append('|').append(context.getObjectName(obj)).append('|');
            for (int attr : context.getIntent(obj)) {
                sb.append(context.getAttributeName(attr)).append('|');
            }
            sb.append('\n');
        }
        sb.append('\n');
        writer.write(sb.toString());
    }
}
