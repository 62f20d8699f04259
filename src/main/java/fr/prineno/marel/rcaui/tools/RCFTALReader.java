/*
 * Reads the RCFTAL text that RCFTALWriter writes: the RCFT layout (see io.MyParseRcft, which does
 * all but the rows) with each object row listing the names of its attributes instead of crosses,
 * e.g. "||a1|a2|a3|" then "|o1|a1|a3|" and "|o2|". An attribute name the header lacks is a
 * MyParserException naming the line; with two attributes of the same name the first is meant.
 * The family takes the file's base name.
 */
package fr.prineno.marel.rcaui.tools;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.core.MySetWrapper;
import fr.prineno.marel.rcaui.io.MyParseRcft;
import fr.prineno.marel.rcaui.io.MyParserException;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.io.IOException;

public class RCFTALReader {

    public static RCAFamily read(String path) throws IOException, MyParserException {
        return new MyParseRcft() {

            @Override
            protected IMySet readIntent(String[] cells, IBinaryContext ctx, int lineNb) throws MyParserException {
                IMySet intent = new MySetWrapper(ctx.getAttributeCount());
                for (int i = 1; i < cells.length; i++) {
                    int attr = ctx.getAttributeIndex(cells[i]);
                    if (attr < 0) {
                        throw new MyParserException(lineNb, "unknown attribute \"" + cells[i] + "\"");
                    }
                    intent.add(attr);
                }
                return intent;
            }
        }.parse(path);
    }
}
