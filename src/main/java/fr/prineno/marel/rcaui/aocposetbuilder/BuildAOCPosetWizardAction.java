/*
 * Runs a two-page wizard that gathers an algorithm name, a set implementation and output options,
 * then builds the poset from a copy of the binary context and writes it as a .co file, a .dot
 * file, or both. actionPerformed assembles the panels, shows the dialog and, only on Finish, opens
 * the output window and runs compute inside a progress dialog. compute reads nothing but wizard
 * properties that the panels' storeSettings put there, so those property keys must match on both
 * sides. Failures are logged through Exceptions.printStackTrace and never reach the caller.
 */
package fr.prineno.marel.rcaui.aocposetbuilder;

import fr.prineno.marel.fca.algo.AOC_poset_Ares;
import fr.prineno.marel.fca.algo.AOC_poset_Ceres;
import fr.prineno.marel.fca.algo.AOC_poset_Hermes;
import fr.prineno.marel.fca.algo.AOC_poset_Pluton;
import fr.prineno.marel.fca.algo.AbstractAlgorithm;
import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.core.MyGSH;
import fr.prineno.marel.gsh2.io.DotWriter;
import fr.prineno.marel.gsh2.io.GraphVizDotWriter;
import fr.prineno.marel.gsh2.util.Chrono;
import fr.prineno.marel.rcaui.co.COUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import org.netbeans.api.progress.BaseProgressUtils;
import org.netbeans.api.project.Project;
import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.util.Exceptions;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Action to build a AOCPoset
 */
public final class BuildAOCPosetWizardAction extends AbstractAction {

    /**
     * Handed to the second panel, which resolves the output file names against this project's
     * directory.
     */
    protected Project prj;
    /**
     * Source context; compute calls changeImplementation on a clone of it, not on this field.
     */
    protected IBinaryContext ctx;

    public BuildAOCPosetWizardAction(Project prj, IBinaryContext ctx) {
        super("Build AOC-poset");
        this.prj = prj;
        this.ctx = ctx;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // List order sets the step index, so the algorithm page comes before the output page.
        List<WizardDescriptor.Panel<WizardDescriptor>> panels = new ArrayList<>();
        panels.add(new BuildAOCPosetWizardPanel1());
        panels.add(new BuildAOCPosetWizardPanel2(prj));
        // One array is shared by every panel, so names filled in by later iterations also show in
        // the step list of panels handled earlier.
        String[] steps = new String[panels.size()];
        for (int i = 0; i < panels.size(); i++) {
            Component c = panels.get(i).getComponent();
            // Default step name to component name of panel.
            steps[i] = c.getName();
            if (c instanceof JComponent) { // assume Swing components
                JComponent jc = (JComponent) c;
                // Sets step number of a component
                jc.putClientProperty("WizardPanel_contentSelectedIndex", i);
                // Sets steps names for a panel
                jc.putClientProperty("WizardPanel_contentData", steps);
                // Turn on subtitle creation on each step
                jc.putClientProperty("WizardPanel_autoWizardStyle", true);
                // Show steps on the left side with the image on the background
                jc.putClientProperty("WizardPanel_contentDisplayed", true);
                // Turn on numbering of all steps
                jc.putClientProperty("WizardPanel_contentNumbered", true);
            }
        }
        WizardDescriptor wiz = new WizardDescriptor(new WizardDescriptor.ArrayIterator<WizardDescriptor>(panels));
        // {0} will be replaced by WizardDesriptor.Panel.getComponent().getName()
        wiz.setTitleFormat(new MessageFormat("{0}"));
        wiz.setTitle("AOC-poset Builder");
        // notify blocks until the dialog closes; Cancel or closing the window returns another
        // option and nothing is built.
        if (DialogDisplayer.getDefault().notify(wiz) == WizardDescriptor.FINISH_OPTION) {
            try {
                // The output window is brought forward before the run so the timing lines written
                // below are visible.
                TopComponent tc = WindowManager.getDefault().findTopComponent("output");
                if (tc != null) {
                    tc.open();
                    tc.requestActive();
                    tc.requestVisible();
                }

                // Passing false reuses an existing tab with this name, and reset clears the text
                // left by an earlier run.
                final InputOutput io = IOProvider.getDefault().getIO("BuildAOCPoset", false);
                io.select();
                io.getOut().reset();

                // The build runs while a progress dialog titled with the chosen algorithm is
                // shown.
                BaseProgressUtils.showProgressDialogAndRun(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Chrono chrono = new Chrono("chono");
                            io.getOut().println("Running " + wiz.getProperty("AlgoAOCPoset"));
                            // The "total" series wraps the whole compute call; the algorithms
                            // receive the same Chrono, so every series it holds is printed by the
                            // loop below.
                            chrono.start("total");
                            compute(wiz, chrono);
                            chrono.stop("total");
                            for (String serie : chrono.getSerieNames()) {
                                io.getOut().println(serie + ":" + chrono.getResult(serie) + " ms");
                            }

                        } catch (Exception e) {
                            // Errors inside the build, including unknown algorithm or unwritable
                            // file, end up here and are only logged.
                            Exceptions.printStackTrace(e);
                        }
                    }
                }, "Building AOC-poset with " + wiz.getProperty("AlgoAOCPoset"));

            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Selects the set implementation and algorithm from wizard properties, runs it, then writes
     * the outputs whose checkboxes were ticked.
     */
    protected void compute(WizardDescriptor wiz, Chrono chrono) throws Exception {

        Object result = null;

        // Panel values such as "compressed_bitset" match case-insensitively; any unmatched string
        // keeps BITSET.
        IMySet.Impl impl = IMySet.Impl.BITSET;
        String strImpl = (String) wiz.getProperty("ImplAOCPoset");
        if (strImpl.equalsIgnoreCase("BITSET")) {
            impl = IMySet.Impl.BITSET;
        } else if (strImpl.equalsIgnoreCase("COMPRESSED_BITSET")) {
            impl = IMySet.Impl.COMPRESSED_BITSET;
        } else if (strImpl.equalsIgnoreCase("HASHSET")) {
            impl = IMySet.Impl.HASHSET;
        }

        // Working on a clone keeps the implementation change from being applied to the field used
        // by later runs.
        IBinaryContext context = (IBinaryContext) ctx.clone();
        context.changeImplementation(impl);
        String algoName = (String) wiz.getProperty("AlgoAOCPoset");
        AbstractAlgorithm algorithm;
        // Lowercasing lets "Ares" and "ares" pick the same branch; "ares", "acposet" and "ocposet"
        // all build AOC_poset_Ares and differ only in its two boolean arguments.
        switch (algoName.toLowerCase()) {
            case "hermes":
                algorithm = new AOC_poset_Hermes(context, chrono);
                break;
            case "pluton":
                algorithm = new AOC_poset_Pluton(context, chrono);
                break;
            case "ares":
                algorithm = new AOC_poset_Ares(context, chrono, true, true);
                break;
            case "acposet":
                algorithm = new AOC_poset_Ares(context, chrono, false, true);
                break;
            case "ocposet":
                algorithm = new AOC_poset_Ares(context, chrono, true, false);
                break;
            case "ceres":
                algorithm = new AOC_poset_Ceres(context, chrono);
                break;
            default:
                // An unknown name is logged and compute returns without running anything or
                // writing any file.
                Exceptions.printStackTrace(new Exception("unknown algorithm " + algoName));
                return;
        }

        algorithm.exec();
        result = algorithm.getResult();

        // Unboxing assumes the second panel stored this flag, which its storeSettings always does.
        Boolean xml = (Boolean) wiz.getProperty("Xml");
        if (xml) {
            File theGshFile = null;
            String outputFileName = (String) wiz.getProperty("COOutputFileName");
            theGshFile = new File(outputFileName);
            // A missing file is created first; an existing but read-only file aborts with an
            // exception before anything is written.
            if (!theGshFile.exists()) {
                theGshFile.createNewFile();
            } else if (!theGshFile.canWrite()) {
                throw new Exception("The specified file path for the result is not writable ! ");
            }
            // The result is written as a ConceptOrder, whichever algorithm produced it.
            COUtils.write(theGshFile, (ConceptOrder) result, false);

        }

        Boolean dot = (Boolean) wiz.getProperty("Dot");
        if (dot) {
            String dotFileName = (String) wiz.getProperty("DotFileName");
            Boolean displaySize = (Boolean) wiz.getProperty("DisplaySize");
            String format = (String) wiz.getProperty("DotFormat");

            // FileWriter is opened before the branch and replaces any existing content of the
            // file.
            BufferedWriter bw = new BufferedWriter(new FileWriter(new File(dotFileName)));
            // A MyGSH result goes to DotWriter; any other result is treated as a ConceptOrder and
            // goes to GraphVizDotWriter.
            if (result instanceof MyGSH) {
                // The panel stores "reduced", "minimal" or "full"; an unmatched value keeps
                // REDUCED.
                DotWriter.DisplayFormat df=DotWriter.DisplayFormat.REDUCED;
                switch (format) {
                    case "reduced":
                        df = DotWriter.DisplayFormat.REDUCED;
                        break;
                    case "minimal":
                        df = DotWriter.DisplayFormat.MINIMAL;
                        break;
                    case "full":
                        df = DotWriter.DisplayFormat.FULL;
                        break;
                }
                DotWriter dw = new DotWriter(bw, (MyGSH) result,context, df, displaySize);
                dw.write();
            } else {
                // Same format mapping as above, with REDUCED as fallback.
                GraphVizDotWriter.DisplayFormat df=GraphVizDotWriter.DisplayFormat.REDUCED;
                switch (format) {
                    case "reduced":
                        df = GraphVizDotWriter.DisplayFormat.REDUCED;
                        break;
                    case "minimal":
                        df = GraphVizDotWriter.DisplayFormat.MINIMAL;
                        break;
                    case "full":
                        df = GraphVizDotWriter.DisplayFormat.FULL;
                        break;
                }
                GraphVizDotWriter dw = new GraphVizDotWriter(bw, (ConceptOrder) result, context, df, displaySize, false, "BT"); // Bottom - To - Top layout
                dw.write();
            }
        }
    }


}
