/*
 * Runs BuildAOCPosetWizardAction.compute six times on the known context, once per algorithm,
 * filling the wizard properties that actionPerformed would fill and writing both a DOT file and a
 * .co file each time. Each .co file is parsed back and its DOT drawing is checked against it. The
 * concepts and covers are then compared with ones worked out by hand.
 */
package fr.prineno.marel.rcaui.aocposetbuilder;

import static fr.prineno.marel.rcaui.KnownContext.concepts;
import static fr.prineno.marel.rcaui.KnownContext.covers;
import static org.junit.Assert.assertEquals;

import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.gsh2.util.Chrono;
import fr.prineno.marel.rcaui.KnownContext;
import fr.prineno.marel.rcaui.co.COUtils;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.WizardDescriptor;

/** Build AOC-poset: each of the wizard's six choices handed to compute, as actionPerformed does. */
public class BuildAOCPosetWizardActionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void eachChoiceGivesItsPosetOfTheKnownContext() throws Exception {
        // The concepts that introduce an attribute or an object: of the eight lattice concepts,
        // the top 12345 and the bottom {} introduce nothing and drop out.
        TreeSet<String> aoc = new TreeSet<String>(Arrays.asList("o1o2o4o5/ad", "o1o3o4/b", "o2o3/c",
                "o1o4/abde", "o2/acd", "o3/bc"));
        TreeSet<String> aocCovers = new TreeSet<String>(Arrays.asList(
                "o1o4/abde < o1o2o4o5/ad", "o1o4/abde < o1o3o4/b", "o2/acd < o1o2o4o5/ad",
                "o2/acd < o2o3/c", "o3/bc < o1o3o4/b", "o3/bc < o2o3/c"));
        // The three arrays go together by index, so each implementation and each DOT format is
        // tried twice.
        String[] algos = {"ares", "ceres", "hermes", "pluton", "acposet", "ocposet"};
        String[] impls = {"bitset", "compressed_bitset", "hashset", "bitset", "hashset", "compressed_bitset"};
        String[] formats = {"reduced", "minimal", "full", "reduced", "minimal", "full"};
        for (int i = 0; i < algos.length; i++) {
            // The wizard only carries properties here; no dialog is shown.
            WizardDescriptor wiz = new WizardDescriptor(new WizardDescriptor.Panel[0]);
            wiz.putProperty("ImplAOCPoset", impls[i]);
            wiz.putProperty("AlgoAOCPoset", algos[i]);
            File dot = tmp.newFile(algos[i] + ".dot");
            File co = tmp.newFile(algos[i] + ".co");
            wiz.putProperty("Dot", true);
            wiz.putProperty("DotFileName", dot.getPath());
            wiz.putProperty("DotFormat", formats[i]);
            wiz.putProperty("DisplaySize", i % 2 == 0);
            wiz.putProperty("Xml", true);
            wiz.putProperty("COOutputFileName", co.getPath());
            new BuildAOCPosetWizardAction(null, KnownContext.create()).compute(wiz, new Chrono("t"));

            ConceptOrder order = COUtils.parse(co);
            KnownContext.checkDot(dot, order);
            // Only the first four runs build the full AOC-poset; the last two give subsets, which
            // are checked below.
            if (i < 4) {
                assertEquals(algos[i], aoc, concepts(order));
                assertEquals(algos[i], aocCovers, covers(order));
            }
        }
        // AC-poset: the attribute concepts; OC-poset: the object concepts
        assertEquals(new TreeSet<String>(Arrays.asList("o1o2o4o5/ad", "o1o3o4/b", "o2o3/c", "o1o4/abde")),
                concepts(COUtils.parse(new File(tmp.getRoot(), "acposet.co"))));
        ConceptOrder oc = COUtils.parse(new File(tmp.getRoot(), "ocposet.co"));
        assertEquals(new TreeSet<String>(Arrays.asList("o1o2o4o5/ad", "o1o4/abde", "o2/acd", "o3/bc")),
                concepts(oc));
        // In the OC-poset o3/bc has no upper cover, since both concepts above it in the AOC-poset
        // are attribute concepts only.
        assertEquals(new TreeSet<String>(Arrays.asList("o1o4/abde < o1o2o4o5/ad", "o2/acd < o1o2o4o5/ad")),
                covers(oc));
    }
}
