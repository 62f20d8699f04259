/*
 * Builds KnownContext's concept lattice with Lattice_AddExtent, writes it to a temporary .co file
 * and opens that file as a ConceptOrderDataObject before each test. Each test then runs one action
 * on that data object and checks what the action prints. The printed helper swaps System.out for
 * an in-memory stream while the action runs, so the assertions can search the action's console
 * text.
 */
package fr.prineno.marel.rcaui.co;

import static org.junit.Assert.assertTrue;

import fr.prineno.marel.fca.algo.Lattice_AddExtent;
import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.gsh2.util.Chrono;
import fr.prineno.marel.rcaui.KnownContext;

import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;

/** Actions of a .co file written as the lattice wizard writes it (KnownContext's lattice). */
public class ConceptOrderActionsTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so known.co is
     * rewritten for every test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Data object of the written .co file; writeOrder recreates it before every test and both
     * actions are built on it.
     */
    private ConceptOrderDataObject dobj;

    @Before
    public void writeOrder() throws Exception {
        // exec must run before getResult, whose result is cast to ConceptOrder because
        // COUtils.write takes that type.
        Lattice_AddExtent algo = new Lattice_AddExtent(KnownContext.create(), new Chrono("c"));
        algo.exec();
        File file = new File(tmp.getRoot(), "known.co");
        COUtils.write(file, (ConceptOrder) algo.getResult(), false);
        // The .co extension selects the loader; the cast throws ClassCastException if the file
        // resolves to another data object type.
        dobj = (ConceptOrderDataObject) DataObject.find(FileUtil.toFileObject(file));
    }

    @Test
    public void inspectOrderPrintsCountsAndDegrees() {
        // These are the figures of KnownContext's lattice: 8 concepts, a single maximal and a
        // single minimal one, 12 edges and degrees of at most 3.
        String out = printed(new InspectOrderAction(dobj));
        for (String line : new String[]{"context: known (5 x 5)", "concepts count: 8", "maximals: 1",
            "minimals: 1", "edges count: 12", "max incoming degree: 3", "max outgoing degree: 3"}) {
            // contains rather than equals, so extra lines or a new line order do not fail the
            // test, and a failure message shows the whole output.
            assertTrue(line + " in " + out, out.contains(line));
        }
    }

    /** The action reads the order and walks it through the cogcore graph to its end. */
    @Test
    public void analyseWithJeuxDeMotsRunsOverTheOrder() {
        // Only two markers are checked, the header and a "fast:" line, so the test passes whatever
        // timing or values follow them.
        String out = printed(new AnalyseJDMAction(dobj));
        assertTrue(out, out.contains("Analyse JDM") && out.contains("fast:"));
    }

    /** What the action prints to its output tab (the console, see ConsoleIOProvider). */
    private static String printed(ActionListener action) {
        // Keeps the current stream so finally can restore it even if the action throws; otherwise
        // later tests would print into this buffer.
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer before toString reads it.
        System.setOut(new PrintStream(bytes, true));
        try {
            // Called directly with a null event, as no button or menu is involved.
            action.actionPerformed(null);
        } finally {
            System.setOut(old);
        }
        return bytes.toString();
    }
}
