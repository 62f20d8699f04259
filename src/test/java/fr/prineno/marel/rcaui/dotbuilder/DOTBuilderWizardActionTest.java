/*
 * Runs DOTBuilderWizardAction.compute on concept orders with a WizardDescriptor whose properties
 * are put by hand, standing for what the wizard's panels store, and checks the DOT text written to
 * the named file. The first test sends KnownContext's lattice through a .co file and back and
 * covers every format and layout sense; the second checks that attribute names holding XML-special
 * characters become entities. When /usr/bin/dot is executable, KnownContext.checkDot also has
 * graphviz read each file.
 */
package fr.prineno.marel.rcaui.dotbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.prineno.marel.fca.algo.Lattice_AddExtent;
import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.gsh2.util.Chrono;
import fr.prineno.marel.rcaui.KnownContext;
import fr.prineno.marel.rcaui.co.COUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.WizardDescriptor;
import org.openide.windows.IOProvider;

public class DOTBuilderWizardActionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The order of a .co file written in each format and layout sense: the DOT text has the
     * sense, the format's labels and the irreducible highlighting, and graphviz draws the order.
     */
    @Test
    public void writesADotFileInEachFormatAndSense() throws Exception {
        Lattice_AddExtent algo = new Lattice_AddExtent(KnownContext.create(), new Chrono("c"));
        algo.exec();
        File co = new File(tmp.getRoot(), "known.co");
        COUtils.write(co, (ConceptOrder) algo.getResult(), false);
        // The order drawn is the one parsed back from the .co file, so COUtils' writer and parser
        // are exercised too.
        ConceptOrder order = COUtils.parse(co);

        String[] senses = {"LR", "RL", "TB", "BT"};
        String[] formats = {"reduced", "full", "minimal"};
        // i % 3 and i % 4 together go through all 12 format and sense pairs because 3 and 4 are
        // coprime; for example, i = 5 gives minimal with RL.
        for (int i = 0; i < 12; i++) {
            String format = formats[i % 3];
            File dot = new File(tmp.getRoot(), i + ".dot");
            // An empty panel array is enough, since compute reads only the properties put below.
            WizardDescriptor wiz = new WizardDescriptor(new WizardDescriptor.Panel[0]);
            wiz.putProperty("DotFileName", dot.getPath());
            // DisplaySize is true on even runs and alignSiblingConcepts on odd ones, so the two
            // flags always differ.
            wiz.putProperty("DisplaySize", i % 2 == 0);
            wiz.putProperty("alignSiblingConcepts", i % 2 == 1);
            wiz.putProperty("DotFormat", format);
            wiz.putProperty("senseLayout", senses[i % 4]);
            // Output goes to the writer of a "DOT" output tab; each run writes its own i.dot file.
            new DOTBuilderWizardAction(null).compute(IOProvider.getDefault().getIO("DOT", false).getOut(),
                    order, wiz, new Chrono("c"));

            String text = new String(Files.readAllBytes(dot.toPath()), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("rankdir=" + senses[i % 4]));
            // Only the minimal format labels nodes with "Concept ID=", so that text must appear
            // exactly when the format is minimal.
            assertEquals(format, format.equals("minimal"), text.contains("Concept ID="));
            // c is irreducible, o3 too: highlighted where their rows are drawn
            assertTrue(format, text.contains("yellow"));
            // lightpink is expected in every format but minimal, while yellow, checked above, is
            // expected in all three.
            assertEquals(format, !format.equals("minimal"), text.contains("lightpink"));
            // The graphviz check runs only when the binary exists at that path, so the test also
            // passes without graphviz.
            if (new File("/usr/bin/dot").canExecute()) {
                KnownContext.checkDot(dot, order);
            }
        }
    }

    /** Attribute names "<" and "&" reach the labels as entities, so graphviz reads the file. */
    @Test
    public void escapesNamesInLabels() throws Exception {
        // Attributes "<" and "&", with one object holding each.
        Lattice_AddExtent algo = new Lattice_AddExtent(KnownContext.of("x", "<&", "<", "&"), new Chrono("c"));
        algo.exec();
        ConceptOrder order = (ConceptOrder) algo.getResult();
        File dot = new File(tmp.getRoot(), "x.dot");
        WizardDescriptor wiz = new WizardDescriptor(new WizardDescriptor.Panel[0]);
        wiz.putProperty("DotFileName", dot.getPath());
        wiz.putProperty("DisplaySize", false);
        wiz.putProperty("alignSiblingConcepts", false);
        wiz.putProperty("DotFormat", "full");
        wiz.putProperty("senseLayout", "BT");
        new DOTBuilderWizardAction(null).compute(null, order, wiz, new Chrono("c"));
        String text = new String(Files.readAllBytes(dot.toPath()), StandardCharsets.UTF_8);
        // The full-format label lists both names escaped, each followed by a <BR/> line break.
        assertTrue(text, text.contains("&lt;<BR/>&amp;<BR/>"));
        if (new File("/usr/bin/dot").canExecute()) {
            KnownContext.checkDot(dot, order);
        }
    }
}
