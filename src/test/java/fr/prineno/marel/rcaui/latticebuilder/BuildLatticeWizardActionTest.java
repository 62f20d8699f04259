/*
 * Drives BuildLatticeWizardAction.compute directly with the wizard properties its two panels would
 * store. The lattice is written as a .dot file and as a .co file, and the .co file is parsed back.
 * The result is compared with the known concepts and covers of KnownContext.create(), for the
 * complete lattice and for icebergs. A last test checks the numeric text fields that feed those
 * properties.
 */
package fr.prineno.marel.rcaui.latticebuilder;

import static fr.prineno.marel.rcaui.KnownContext.concepts;
import static fr.prineno.marel.rcaui.KnownContext.covers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.gsh2.util.Chrono;
import fr.prineno.marel.rcaui.KnownContext;
import fr.prineno.marel.rcaui.MyRCAUtils;
import fr.prineno.marel.rcaui.co.COUtils;
import fr.prineno.marel.rcaui.util.NumericTextField;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.WizardDescriptor;

/** Build concepts lattice: the wizard's properties handed to compute, as actionPerformed does. */
public class BuildLatticeWizardActionTest {

    /**
     * Each build writes its .dot file and a .co file beside it in this folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs compute with the properties the two wizard panels store; returns the .co read back. */
    private ConceptOrder build(String algo, Integer percent, String impl, String format, File dot) throws Exception {
        // The descriptor has no panels; it only holds the properties that compute reads.
        WizardDescriptor wiz = new WizardDescriptor(new WizardDescriptor.Panel[0]);
        wiz.putProperty("ImplLattice", impl);
        wiz.putProperty("AlgoLattice", algo);
        wiz.putProperty("PercentLattice", percent);
        wiz.putProperty("Dot", true);
        wiz.putProperty("DotFileName", dot.getPath());
        wiz.putProperty("DotFormat", format);
        wiz.putProperty("DisplaySize", true);
        wiz.putProperty("Xml", true);
        // The .co path is derived from the .dot path by replacing ".dot". For example, l0.dot
        // gives l0.co, so each call gets its own pair of files.
        File co = new File(dot.getPath().replace(".dot", ".co"));
        wiz.putProperty("COOutputFileName", co.getPath());
        // A null first argument is passed; the shown code needs only the context and the
        // properties.
        new BuildLatticeWizardAction(null, KnownContext.create()).compute(wiz, new Chrono("t"));
        ConceptOrder order = COUtils.parse(co);
        KnownContext.checkDot(dot, order);
        return order;
    }

    @Test
    public void completeLatticeHasTheKnownConceptsAndCovers() throws Exception {
        // Implementations and dot formats are paired by index, so all three are covered in three
        // builds rather than nine.
        String[] impls = {"bitset", "compressed_bitset", "hashset"};
        String[] formats = {"reduced", "minimal", "full"};
        for (int i = 0; i < 3; i++) {
            ConceptOrder order = build("fca", null, impls[i], formats[i], tmp.newFile("l" + i + ".dot"));
            // Each concept is written as extent/intent. There are 8 concepts and 12 covers, and
            // the summary's concept and edge counts must agree with them.
            assertEquals(new TreeSet<String>(Arrays.asList("o1o2o3o4o5/", "o1o2o4o5/ad", "o1o3o4/b",
                    "o2o3/c", "o1o4/abde", "o2/acd", "o3/bc", "/abcde")), concepts(order));
            assertEquals(new TreeSet<String>(Arrays.asList(
                    "o1o2o4o5/ad < o1o2o3o4o5/", "o1o3o4/b < o1o2o3o4o5/", "o2o3/c < o1o2o3o4o5/",
                    "o1o4/abde < o1o2o4o5/ad", "o1o4/abde < o1o3o4/b", "o2/acd < o1o2o4o5/ad",
                    "o2/acd < o2o3/c", "o3/bc < o1o3o4/b", "o3/bc < o2o3/c",
                    "/abcde < o1o4/abde", "/abcde < o2/acd", "/abcde < o3/bc")), covers(order));
            String summary = MyRCAUtils.analyse(order);
            assertTrue(summary, summary.contains("concepts count: 8\n") && summary.contains("edges count: 12\n")
                    && summary.contains("max incoming degree: 3\n") && summary.contains("minimals: 1\n"));
        }
    }

    @Test
    public void icebergKeepsTheConceptsWithAtLeastThePercentOfObjects() throws Exception {
        // 40% of 5 objects: extents of 2 objects or more stay
        ConceptOrder order = build("iceberg", 40, "bitset", "reduced", tmp.newFile("i.dot"));
        assertEquals(new TreeSet<String>(Arrays.asList("o1o2o3o4o5/", "o1o2o4o5/ad", "o1o3o4/b",
                "o2o3/c", "o1o4/abde")), concepts(order));
        // The five remaining concepts keep the covers among themselves: ad, b and c below the top,
        // and abde below both ad and b.
        assertEquals(5, order.getEdgeCount());
        assertEquals(3, build("iceberg", 41, "bitset", "reduced", tmp.newFile("j.dot")).getConceptCount());
    }

    /** The percent field refuses a paste holding a non-digit; a decimal comma reads as a point. */
    @Test
    public void numericFieldsTakeOnlyNumbers() throws Exception {
        NumericTextField percent = new BuildLatticeVisualPanel1().percentTextField;
        // The whole insertion is refused, not just the "x", so the field stays empty rather than
        // reading "40".
        percent.getDocument().insertString(0, "4x0", null);
        assertEquals("", percent.getText());
        percent.getDocument().insertString(0, "40", null);
        assertEquals(40, percent.getIntValue());
        NumericTextField real = new NumericTextField(4);
        real.setText("2,5");
        assertEquals(2.5, real.getDoubleValue(), 0);
        // An empty field reads as 0 rather than failing.
        real.setText("");
        assertEquals(0, real.getDoubleValue(), 0);
    }
}
