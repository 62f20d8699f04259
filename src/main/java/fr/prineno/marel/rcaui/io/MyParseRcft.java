/*
 * Reads the RCFT text that MyRCAUtils.writeRCAFamily writes back into a family:
 *   FormalContext <name>
 *   ||<attribute>|...|          (just "||" without attributes)
 *   |<object>|x||...|           (one cell per attribute, "x" or empty)
 *   <blank line>
 *   RelationalContext <relation name>
 *   source <formal context>
 *   target <formal context>
 *   scaling <operator name>
 *   ||<target object>|...|
 *   |<source object>|x||...|
 *   <blank line>
 * A table ends at a blank line, at the end, or at the next keyword line; names are the rest of
 * the line, untrimmed. A relation names formal contexts written before it. Bad input is a
 * MyParserException naming the line. The family is named after the file's base name (without
 * its extension) by parse(String), and "family" by parse(Reader). The object rows are read by
 * readIntent, which the RCFTAL reader overrides: the rest is shared.
 */
package fr.prineno.marel.rcaui.io;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.core.MyBinaryContext;
import fr.prineno.marel.gsh2.core.MySetWrapper;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public class MyParseRcft {

    private BufferedReader in;
    private String line;
    private int lineNb;

    public MyParseRcft() {
    }

    /** Parses the file at this path; the family takes the file's base name. */
    public RCAFamily parse(String path) throws IOException, MyParserException {
        String name = new File(path).getName();
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        try (Reader reader = new FileReader(path)) {
            return parse(reader, name);
        }
    }

    /** Parses the text of reader (left open) into a family named "family". */
    public RCAFamily parse(Reader reader) throws IOException, MyParserException {
        return parse(reader, "family");
    }

    private RCAFamily parse(Reader reader, String familyName) throws IOException, MyParserException {
        in = new BufferedReader(reader);
        lineNb = 0;
        next();
        RCAFamily family = new RCAFamily(familyName);
        while (line != null) {
            if (line.trim().isEmpty()) {
                next();
            } else if (line.startsWith("FormalContext ")) {
                String name = line.substring("FormalContext ".length());
                next();
                family.addFormalContext(readTable(name), null);
            } else if (line.startsWith("RelationalContext ")) {
                int start = lineNb;
                String name = line.substring("RelationalContext ".length());
                next();
                String source = readValue("source");
                String target = readValue("target");
                String scaling = readValue("scaling");
                IBinaryContext ctx = readTable(name);
                try {
                    family.addRelationalContext(ctx, source, target, scaling);
                } catch (IllegalArgumentException ex) {
                    throw new MyParserException(start, ex.getMessage());
                }
            } else {
                throw new MyParserException(lineNb, "expected \"FormalContext <name>\" or \"RelationalContext <name>\": " + line);
            }
        }
        return family;
    }

    private void next() throws IOException {
        line = in.readLine();
        lineNb++;
    }

    /** The rest of a "<keyword> <value>" line. */
    private String readValue(String keyword) throws IOException, MyParserException {
        if (line == null || !line.startsWith(keyword + " ")) {
            throw new MyParserException(lineNb, "expected \"" + keyword + " <name>\"");
        }
        String value = line.substring(keyword.length() + 1);
        next();
        return value;
    }

    /** The header line and the object rows that follow it, as a context of that name. */
    private IBinaryContext readTable(String name) throws IOException, MyParserException {
        if (line == null || !line.startsWith("||") || !line.endsWith("|")) {
            throw new MyParserException(lineNb, "expected the header line \"||<attribute>|...|\"");
        }
        String[] attributes = cells(line.substring(1));
        IBinaryContext ctx = new MyBinaryContext(0, attributes.length, name);
        for (String attribute : attributes) {
            ctx.addAttribute(attribute, new MySetWrapper(0));
        }
        next();
        while (line != null && line.startsWith("|")) {
            if (line.length() < 2 || !line.endsWith("|")) {
                throw new MyParserException(lineNb, "expected a row \"|<object>|...|\"");
            }
            String[] cells = cells(line);
            ctx.addObject(cells[0], readIntent(cells, ctx, lineNb));
            next();
        }
        return ctx;
    }

    /** The cells between the bars of "|c0|c1|...|"; none for "|". */
    private static String[] cells(String s) {
        if (s.equals("|")) {
            return new String[0];
        }
        return s.substring(1, s.length() - 1).split("\\|", -1);
    }

    /**
     * The attributes of the object of a row, from the cells after its name: one per attribute of
     * ctx, "x" when it has it, empty when not.
     */
    protected IMySet readIntent(String[] cells, IBinaryContext ctx, int lineNb) throws MyParserException {
        if (cells.length != ctx.getAttributeCount() + 1) {
            throw new MyParserException(lineNb, (cells.length - 1) + " cells for " + ctx.getAttributeCount() + " attributes");
        }
        IMySet intent = new MySetWrapper(ctx.getAttributeCount());
        for (int i = 1; i < cells.length; i++) {
            if (cells[i].equals("x")) {
                intent.add(i - 1);
            } else if (!cells[i].isEmpty()) {
                throw new MyParserException(lineNb, "a cell holds \"x\" or nothing, not \"" + cells[i] + "\"");
            }
        }
        return intent;
    }
}
