/*
 * Checks the four family formats, rcft, rcftal, gzip-compressed rcft and HDF5, through the read
 * and write helpers that mirror the convert actions. The first test parses FAMILY once and fixes
 * its description as the reference. From a source file in each format, it converts to every other
 * format and back again, and each result must describe identically. If the h5dump tool is present,
 * the HDF5 copy is also checked. The second test checks the parse errors that rcft and rcftal
 * input raise.
 */
package fr.prineno.marel.rcaui.io;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.rcaui.MyRCAUtils;
import fr.prineno.marel.rcaui.hdf5.HDF5Utils;
import fr.prineno.marel.rcaui.model.RCAFamily;
import fr.prineno.marel.rcaui.tools.RCFTALReader;
import fr.prineno.marel.rcaui.tools.RCFTALWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The four family formats, read and written with the calls the convert actions make. */
public class FamilyFormatsTest {

    /** Two formal contexts, an empty one and a relation scaled with existForallN50.0. */
    public static final String FAMILY = "FormalContext A\n||p|q|r|\n|a1|x||x|\n|a2||x||\n|a3|x|x|x|\n\n"
            + "FormalContext B\n||s|t|\n|b1|x||\n|b2||x|\n\n"
            + "FormalContext E\n||\n\n"
            + "RelationalContext r\nsource A\ntarget B\nscaling existForallN50.0\n||b1|b2|\n|a1|x||\n|a2|x|x|\n|a3|||\n\n";

    /**
     * Every file the tests write goes here, so file names only need to be unique within one test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Each format's reader, as the actions of its files call it. */
    private static RCAFamily read(String format, File f) throws Exception {
        // Any name other than the three listed, such as "h5", is read as HDF5.
        switch (format) {
            case "rcft":
                return new MyParseRcft().parse(new FileReader(f));
            case "rcftal":
                return RCFTALReader.read(f.getAbsolutePath());
            case "rcfgz":
                return new MyParseRcft().parse(new BufferedReader(
                        new InputStreamReader(new GZIPInputStream(new FileInputStream(f)))));
            default:
                return HDF5Utils.parse(f);
        }
    }

    /** Each format's writer, as the actions converting to it call it. */
    private static void write(String format, RCAFamily family, File f) throws Exception {
        // Plain rcft and rcfgz go through the same writer; its last argument selects gzip
        // compression.
        switch (format) {
            case "rcft":
                MyRCAUtils.writeRCAFamily(family, f.getAbsolutePath(), false);
                break;
            case "rcftal":
                RCFTALWriter.write(family, f.getAbsolutePath());
                break;
            case "rcfgz":
                MyRCAUtils.writeRCAFamily(family, f.getAbsolutePath(), true);
                break;
            default:
                HDF5Utils.write(f, family, false);
        }
    }

    /** Contexts in order, each with its attributes and every object's intent. */
    public static String describe(RCAFamily family) {
        // Formal contexts come first and relational contexts after. Each is on its own line, so a
        // difference in order or content shows up in the compared string.
        StringBuilder sb = new StringBuilder();
        for (RCAFamily.FormalContext fc : family.getFormalContexts()) {
            table(sb.append("F ").append(fc.getName()), fc.getContext());
        }
        for (RCAFamily.RelationalContext rc : family.getRelationalContexts()) {
            // A relation's line names its source and target contexts and its scaling operator
            // name, so losing any of these in a conversion fails the comparison.
            sb.append("R ").append(rc.getName()).append(' ').append(family.getSourceOf(rc).getName())
                    .append('>').append(family.getTargetOf(rc).getName()).append(' ').append(rc.getOperator().getName());
            table(sb, rc.getContext());
        }
        return sb.toString();
    }

    /**
     * Prints a space and then the comma-separated attribute names, followed by each object as
     * "name:" with a trailing comma after each intent attribute. An object with no attributes
     * prints just "a3:". A context with no attributes and no objects adds only the newline, giving
     * "F E\n".
     */
    private static void table(StringBuilder sb, IBinaryContext ctx) {
        for (int a = 0; a < ctx.getAttributeCount(); a++) {
            sb.append(a == 0 ? " " : ",").append(ctx.getAttributeName(a));
        }
        for (int o = 0; o < ctx.getObjectCount(); o++) {
            sb.append(' ').append(ctx.getObjectName(o)).append(':');
            for (int a : ctx.getIntent(o)) {
                sb.append(ctx.getAttributeName(a)).append(',');
            }
        }
        sb.append('\n');
    }

    @Test
    public void everyConversionConvertsBackToTheSameFamily() throws Exception {
        File rcft = tmp.newFile("family.rcft");
        Files.writeString(rcft.toPath(), FAMILY);
        RCAFamily family = read("rcft", rcft);
        // Reference description: in context A, object a3 holds all of p, q and r. In relation r,
        // a3 has no target and so ends as "a3:".
        String expected = "F A p,q,r a1:p,r, a2:q, a3:p,q,r,\nF B s,t b1:s, b2:t,\nF E\n"
                + "R r A>B existForallN50.0 b1,b2 a1:b1, a2:b1,b2, a3:\n";
        assertEquals(expected, describe(family));

        String[] formats = {"rcft", "rcftal", "rcfgz", "h5"};
        // That is 4 source formats times 3 target formats, giving 12 conversions. Each is checked
        // once in the target format and once after converting back, for 24 comparisons.
        for (String from : formats) {
            File source = new File(tmp.getRoot(), "source." + from);
            write(from, family, source);
            for (String to : formats) {
                if (to.equals(from)) {
                    continue;
                }
                // Names such as "rcft2h5.h5" and "rcft2h5.h5" back as "rcft2h5" ...
                // "rcft2h52rcft.rcft" keep every intermediate file apart, so no step reads another
                // step's output.
                File converted = new File(tmp.getRoot(), from + "2" + to + "." + to);
                write(to, read(from, source), converted);
                assertEquals(from + " to " + to, expected, describe(read(to, converted)));
                File back = new File(tmp.getRoot(), from + "2" + to + "2" + from + "." + from);
                write(from, read(to, converted), back);
                assertEquals(from + " to " + to + " and back", expected, describe(read(from, back)));
            }
        }

        Process h5dump;
        try {
            // Starting the process throws IOException when the executable cannot be found. The
            // test then returns and passes without the dump check.
            h5dump = new ProcessBuilder("h5dump", new File(tmp.getRoot(), "source.h5").getPath())
                    .redirectErrorStream(true).start();
        } catch (IOException absent) {
            return; // h5dump is not installed
        }
        // The output is read to the end before waitFor, so a full pipe cannot block the child
        // process while the test waits for it to exit.
        String dump = new String(h5dump.getInputStream().readAllBytes());
        // The dump must contain the operator name as a quoted string, which shows the scaling
        // operator is stored in the HDF5 file in a form the standard tool prints as text.
        assertTrue(dump, h5dump.waitFor() == 0 && dump.contains("\"existForallN50.0\""));
    }

    @Test
    public void malformedInputNamesItsLineAndUnknownOperators() throws Exception {
        String[][] cases = {
            // input, start of the message
            {"FormalContext A\n||p|q|\n|a1|x|\n", "line 3: "},
            {"FormalContext A\n||p|\n\nContext B\n", "line 4: "},
            {"FormalContext A\n||p|\n\nRelationalContext r\nsource A\nscaling existForallN50.0\n", "line 6: "},
            {"FormalContext A\n||p|\n\nRelationalContext r\nsource A\ntarget A\nscaling existSomeN2\n||a1|\n",
                "line 4: unknown scaling operator: existSomeN2"},
            {"FormalContext A\n||p|\n\nRelationalContext r\nsource A\ntarget A\nscaling existForallNhalf\n||\n",
                "line 4: unknown scaling operator: existForallNhalf"},};
        // The fail call throws AssertionError, which the catch for MyParserException does not
        // stop. So input that parses without error fails the test.
        for (String[] c : cases) {
            try {
                new MyParseRcft().parse(new StringReader(c[0]));
                fail("no error for " + c[0]);
            } catch (MyParserException ex) {
                assertTrue(ex.getMessage(), ex.getMessage().startsWith(c[1]));
            }
        }
        File rcftal = tmp.newFile("bad.rcftal");
        Files.writeString(rcftal.toPath(), "FormalContext A\n||p|q|\n|a1|q|\n|a2|z|\n");
        try {
            RCFTALReader.read(rcftal.getAbsolutePath());
            fail("no error for an unknown attribute");
        } catch (MyParserException ex) {
            assertEquals("line 4: unknown attribute \"z\"", ex.getMessage());
        }
    }
}
