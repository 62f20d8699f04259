/*
 * Runs ExpeSaturation.compute on small families and checks its log and the XML file it writes into
 * a fresh output directory. The run helper hands it an OutputWriter over a StringWriter, so the
 * whole log can be read back as one string.
 */
package fr.prineno.marel.rcaui.explo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.prineno.marel.gsh2.util.Chrono;
import fr.prineno.marel.rcaui.KnownContext;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.io.File;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.windows.OutputListener;
import org.openide.windows.OutputWriter;

public class ExpeSaturationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The test expecting "stopped after 1 steps" relies on the 1 passed here; "fca" names the
     * algorithm the output file is named after.
     */
    private static String run(RCAFamily family, File dir) throws Exception {
        StringWriter log = new StringWriter();
        // The listener variant of println goes to the plain one, so lines printed with a listener
        // still land in the log; reset does nothing.
        ExpeSaturation.compute(new OutputWriter(log) {
            public void println(String s, OutputListener l) {
                println(s);
            }

            public void reset() {
            }
        }, new Chrono("c"), dir.getPath() + "/", family, "fca", null, 1, false);
        return log.toString();
    }

    /** A family that needs two steps stopped after one: the log says so, the XML is closed. */
    @Test
    public void stopsAtTheStepLimit() throws Exception {
        RCAFamily family = new RCAFamily("fam");
        family.addFormalContext(KnownContext.of("A", "p", "p", ""), null);
        family.addRelationalContext(KnownContext.of("r", "12", "", "1"), "A", "A", "existContainsN100.0");
        File dir = new File(tmp.getRoot(), "out");
        String log = run(family, dir);

        assertTrue(log, log.contains("stopped after 1 steps, fix point not reached"));
        // Exactly one Step element, and the file parses, so the stopped run still wrote a
        // well-formed document.
        assertEquals(1, DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(dir, "fam_fca.xml")).getElementsByTagName("Step").getLength());
        // The XML file is the only file written to the directory.
        assertEquals(1, dir.list().length);
    }

    /** Attribute names "<" and "&" are written as entities: the XML parses and reads them back. */
    @Test
    public void escapesNamesInTheXml() throws Exception {
        RCAFamily family = new RCAFamily("fam");
        family.addFormalContext(KnownContext.of("A", "<&", "<", "&"), null);
        File dir = new File(tmp.getRoot(), "out");
        run(family, dir);
        // item(1) is the second Attribute element; getTextContent returns it decoded, so reading
        // "&" back shows an entity was written and parsed.
        assertEquals("&", DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(dir, "fam_fca.xml")).getElementsByTagName("Attribute").item(1).getTextContent());
    }
}
