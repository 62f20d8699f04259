/*
 * Drives ExploBuilderAction.compute the way the exploration wizard does, by putting on a
 * WizardDescriptor the properties its panels store, and checks the log, the XML file of the steps
 * and the DOT files it writes. family writes a family to an .h5 file and parses it back, so the
 * action gets contexts read from a file. run wraps the contexts in handlers, sets the properties
 * and captures the log through an OutputWriter over a StringWriter. One test saturates over
 * relation r with six algorithms; the other runs with no relation selected.
 */
package fr.prineno.marel.rcaui.explobuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.prineno.marel.gsh2.util.Chrono;
import fr.prineno.marel.rcaui.KnownContext;
import fr.prineno.marel.rcaui.hdf5.HDF5Utils;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.WizardDescriptor;
import org.openide.windows.OutputListener;
import org.openide.windows.OutputWriter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ExploBuilderActionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * r relates A to B (existForallN100): each algorithm scales B's concepts into A at step 0 and
     * reaches the fix point at step 1; the XML holds both steps, the last one with one
     * relational attribute per concept of B, and the DOT files render.
     */
    @Test
    public void saturatesWithEachAlgorithm() throws Exception {
        RCAFamily rcf = family();
        // Each algorithm gets its own output directory, so the counts below see only its files;
        // the same parsed family serves all six runs.
        for (String algo : new String[]{"ares", "ceres", "hermes", "pluton", "fca", "iceberg"}) {
            File out = new File(tmp.getRoot(), algo);
            String log = run(rcf, rcf.getRelationalContexts(), algo, out);
            // Step 1 is the fix point, matching the two Step elements checked next.
            assertTrue(algo + ": " + log, log.contains("fix point reached at step 1"));

            NodeList steps = xml(new File(out, "fam_" + algo + ".xml")).getElementsByTagName("Step");
            assertEquals(algo, 2, steps.getLength());
            Element last = (Element) steps.item(1);
            // B's lattice is the second Lattice element of the step, after A's.
            Element latticeOfB = (Element) last.getElementsByTagName("Lattice").item(1);
            NodeList ras = last.getElementsByTagName("RelationalAttribute");
            assertTrue(algo, ras.getLength() > 0);
            // getAttribute returns text, so the relational attribute count is compared as a string
            // with B's numberCpt.
            assertEquals(algo, latticeOfB.getAttribute("numberCpt"), "" + ras.getLength());
            // Each name starts with the operator, then r( and the name of a concept of B.
            assertTrue(ras.item(0).getTextContent().startsWith("existForallN100.0 r(Concept_B_"));
            // Step 0 holds no relational attribute yet.
            assertEquals(0, ((Element) steps.item(0)).getElementsByTagName("RelationalAttribute").getLength());

            File[] dots = out.listFiles((d, n) -> n.endsWith(".dot"));
            assertEquals(4, dots.length); // A and B, steps 0 and 1
            // The condition sits in the loop header, so graphviz runs only for fca and only where
            // /usr/bin/dot is executable; other runs skip the loop at once.
            for (int i = 0; "fca".equals(algo) && new File("/usr/bin/dot").canExecute() && i < 4; i++) {
                // dot's output and errors go to dot.log, overwritten for each file; exit code 0
                // means graphviz read the file.
                Process p = new ProcessBuilder("dot", "-Tsvg", dots[i].getPath()).redirectErrorStream(true)
                        .redirectOutput(new File(out, "dot.log")).start();
                assertEquals(dots[i].getName(), 0, p.waitFor());
            }
        }
    }

    /** Without the relation nothing is scaled: one step, the fix point, no relational attribute. */
    @Test
    public void uncheckedRelationAddsNoRelationalAttribute() throws Exception {
        File out = new File(tmp.getRoot(), "none");
        // The empty list gives no RelationalContextHandler, so r, although in the family, is never
        // scaled.
        String log = run(family(), Collections.emptyList(), "fca", out);
        assertTrue(log, log.contains("fix point reached at step 0"));
        Document doc = xml(new File(out, "fam_fca.xml"));
        assertEquals(1, doc.getElementsByTagName("Step").getLength());
        assertEquals(0, doc.getElementsByTagName("RelationalAttribute").getLength());
    }

    private static Document xml(File file) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
    }

    /** The family as the wizard gets it from the file: A (p), B (q, s), r: o1-1, o2-1,2, o3-3. */
    private RCAFamily family() throws Exception {
        RCAFamily family = new RCAFamily("fam");
        family.addFormalContext(KnownContext.of("A", "p", "p", "", ""), null);
        family.addFormalContext(KnownContext.of("B", "qs", "q", "q", "s"), null);
        family.addRelationalContext(KnownContext.of("r", "123", "1", "12", "3"), "A", "B", "existForallN100.0");
        File file = new File(tmp.getRoot(), "fam.h5");
        // Writing, then parsing, makes family return what the file holds rather than the objects
        // built above.
        HDF5Utils.write(file, family, false);
        return HDF5Utils.parse(file);
    }

    /** Runs compute with the properties the wizard's panels store; returns the log. */
    private static String run(RCAFamily rcf, List<RCAFamily.RelationalContext> relations, String algo, File out)
            throws Exception {
        // Every formal context of the family is given to the action as a handler.
        List<FormalContextHandler> fcs = new ArrayList<>();
        for (RCAFamily.FormalContext fc : rcf.getFormalContexts()) {
            fcs.add(new FormalContextHandler(fc));
        }
        List<RelationalContextHandler> rcs = new ArrayList<>();
        for (RCAFamily.RelationalContext rc : relations) {
            rcs.add(new RelationalContextHandler(rc, true));
        }
        // An empty panel array is enough, since compute reads only the properties put below;
        // property names and value types must match what compute reads.
        WizardDescriptor wiz = new WizardDescriptor(new WizardDescriptor.Panel[0]);
        wiz.putProperty("rcf", rcf);
        wiz.putProperty("FormalContexts", fcs);
        wiz.putProperty("RelationalContexts", rcs);
        wiz.putProperty("OutputFileName", out.getPath());
        wiz.putProperty("ImplSaturate", "bitset");
        wiz.putProperty("AlgoSaturate", algo);
        wiz.putProperty("PercentSaturate", 30);
        wiz.putProperty("ProduceDot", true);
        StringWriter log = new StringWriter();
        // Lines printed with a listener go to the plain println, so they land in the log too;
        // reset does nothing.
        new ExploBuilderAction(null).compute(new OutputWriter(log) {
            public void println(String s, OutputListener l) {
                println(s);
            }

            public void reset() {
            }
        }, wiz, new Chrono("c"));
        return log.toString();
    }
}
