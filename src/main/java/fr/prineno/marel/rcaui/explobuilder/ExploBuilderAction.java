/*
 * Runs a family saturation on an HDF5 file: the action parses the file into an RCAFamily, shows a
 * three-step wizard and, if the user finishes it, runs compute in the background under a progress
 * dialog while writing to a "Saturate" output tab. The wizard descriptor is the state the two
 * halves share, because compute reads the family, the chosen contexts, the set implementation, the
 * algorithm, the percentage, the output folder and the dot flag from its properties by key. Timing
 * goes through a Chrono whose series are printed after the run.
 */
package fr.prineno.marel.rcaui.explobuilder;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.util.Chrono;
import fr.prineno.marel.rcaui.explo.ExpeSaturation;
import fr.prineno.marel.rcaui.hdf5.HDF5DataObject;
import fr.prineno.marel.rcaui.hdf5.HDF5Utils;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.netbeans.api.progress.BaseProgressUtils;
import org.netbeans.api.project.FileOwnerQuery;
import org.netbeans.api.project.Project;
import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.OutputWriter;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;

@ActionID(
    category = "Tools",
    id = "fr.prineno.marel.rcaui.explobuilder.ExploBuilderAction"
)
@ActionRegistration(
    displayName = "#CTL_ExploBuilderAction"
)
@ActionReference(path = "Loaders/application/x-hdf5/Actions", position = 40, separatorAfter = 45)
public final class ExploBuilderAction implements ActionListener {

    /**
     * The data object the action was invoked on; its primary file is parsed and also used to find
     * the owning project.
     */
    private final HDF5DataObject context;

    public ExploBuilderAction(HDF5DataObject context) {
        this.context = context;
    }

    public void actionPerformed(ActionEvent ev) {

        RCAFamily rcaFamily = null;

        // A parse failure prints the stack trace and returns before any wizard is built.
        try {
            File f = FileUtil.toFile(context.getPrimaryFile());

            rcaFamily = HDF5Utils.parse(f);
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
            return;
        }

        // This is null when the file belongs to no project, and it is passed to the last panel as
        // it is.
        Project prj = FileOwnerQuery.getOwner(context.getPrimaryFile());

        List<WizardDescriptor.Panel<WizardDescriptor>> panels = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>();
        panels.add(new ExploBuilderWizardPanel2(rcaFamily));
        panels.add(new ExploBuilderWizardPanel3());
        panels.add(new ExploBuilderWizardPanel4(prj));
        // Each step's label is its panel component's name. The client properties are the NetBeans
        // wizard keys that show this numbered step list with step i highlighted, and all panels
        // share the same steps array.
        String[] steps = new String[panels.size()];
        for (int i = 0; i < panels.size(); i++) {
            Component c = panels.get(i).getComponent();
            steps[i] = c.getName();
            if (c instanceof JComponent) {
                JComponent jc = (JComponent) c;
                jc.putClientProperty("WizardPanel_contentSelectedIndex", i);
                jc.putClientProperty("WizardPanel_contentData", steps);
                jc.putClientProperty("WizardPanel_autoWizardStyle", true);
                jc.putClientProperty("WizardPanel_contentDisplayed", true);
                jc.putClientProperty("WizardPanel_contentNumbered", true);
            }
        }
        final WizardDescriptor wiz = new WizardDescriptor(new WizardDescriptor.ArrayIterator<WizardDescriptor>(panels) {

            // Back navigation is allowed only from the second and third panels, so the first step
            // never offers Previous.
            @Override
            public boolean hasPrevious() {
                WizardDescriptor.Panel<WizardDescriptor> panel = current();
                return panel instanceof ExploBuilderWizardPanel3 || panel instanceof ExploBuilderWizardPanel4;
            }
        });

        wiz.setTitleFormat(new MessageFormat("{0}"));
        wiz.setTitle("SaturateFamily");
        // Nothing runs unless the dialog closes with Finish; cancelling leaves the parsed family
        // unused.
        if (DialogDisplayer.getDefault().notify(wiz) == WizardDescriptor.FINISH_OPTION) {

            try {
                TopComponent outputWindow = WindowManager.getDefault().findTopComponent("output");
                if (outputWindow != null) {
                    outputWindow.open();
                    outputWindow.requestActive();
                    outputWindow.requestVisible();
                }
                // Passing false reuses an existing Saturate tab instead of opening a new one, and
                // reset clears the text of the previous run.
                final InputOutput io = IOProvider.getDefault().getIO("Saturate", false);
                io.select();
                io.getOut().reset();

                // Builds the progress title: algorithm "iceberg" with PercentSaturate 20 gives
                // "iceberg 20%", and any other name is used as it is.
                String algoName = (String) wiz.getProperty("AlgoSaturate");
                if ("iceberg".equalsIgnoreCase(algoName)) {
                    algoName += " " + wiz.getProperty("PercentSaturate") + "%";
                }

                // The Runnable runs off the event thread behind a blocking progress dialog.
                // Exceptions inside it are only printed, so timing lines appear only when compute
                // returns normally.
                BaseProgressUtils.showProgressDialogAndRun(new Runnable() {

                    public void run() {
                        try {
                            Chrono chrono = new Chrono("chono");
                            io.getOut().println("Saturate with " + wiz.getProperty("AlgoSaturate"));

                            // The total series wraps compute, which also receives the Chrono and
                            // passes it on; afterwards every series name is printed as "name:value
                            // ms".
                            chrono.start("total");
                            compute(io.getOut(), wiz, chrono);
                            chrono.stop("total");

                            for (String serie : chrono.getSerieNames()) {
                                io.getOut().println(serie + ":" + chrono.getResult(serie) + " ms");
                            }
                        } catch (Exception e) {
                            Exceptions.printStackTrace(e);
                        }
                    }
                }, "Building family saturation with " + algoName);

            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Builds a new family with the source family's name from the contexts chosen in the wizard,
     * switches them all to the chosen set implementation and hands the family to
     * ExpeSaturation.compute. It expects rcf, FormalContexts, RelationalContexts, ImplSaturate,
     * AlgoSaturate, OutputFileName and ProduceDot on wiz, plus PercentSaturate for iceberg.
     */
    protected void compute(OutputWriter output, WizardDescriptor wiz, Chrono chrono) throws Exception {
        RCAFamily rcaFamily = (RCAFamily) wiz.getProperty("rcf");
        RCAFamily newFamily = new fr.prineno.marel.rcaui.model.RCAFamily(rcaFamily.getName());

        List<FormalContextHandler> fcList = (List<FormalContextHandler>) wiz.getProperty("FormalContexts");
        for (FormalContextHandler fch : fcList) {
            // Clones of the handlers' contexts are added rather than the contexts themselves, with
            // null as the second argument.
            newFamily.addFormalContext((IBinaryContext) fch.getFormalContext().getContext().clone(), null);
        }

        List<RelationalContextHandler> rcList = (List<RelationalContextHandler>) wiz.getProperty("RelationalContexts");
        for (RelationalContextHandler rch : rcList) {
            // Source, target and operator names are looked up in the family stored under rcf, so
            // each handler must hold a relational context of that family.
            newFamily.addRelationalContext((IBinaryContext) rch.getRelationalContext().getContext().clone(),
                                           rcaFamily.getSourceOf(rch.getRelationalContext()).getName(),
                                           rcaFamily.getTargetOf(rch.getRelationalContext()).getName(),
                                           rch.getRelationalContext().getOperator().getName());
        }

        // Matching ignores case, and an unrecognized name keeps the BITSET default.
        IMySet.Impl impl = IMySet.Impl.BITSET;
        String strImpl = (String) wiz.getProperty("ImplSaturate");
        if (strImpl.equalsIgnoreCase("BITSET")) {
            impl = IMySet.Impl.BITSET;
        } else if (strImpl.equalsIgnoreCase("COMPRESSED_BITSET")) {
            impl = IMySet.Impl.COMPRESSED_BITSET;
        } else if (strImpl.equalsIgnoreCase("HASHSET")) {
            impl = IMySet.Impl.HASHSET;
        }

        // Every context of the new family, formal and relational, gets the same implementation.
        for (RCAFamily.FormalContext fc : newFamily.getFormalContexts()) {
            fc.getContext().changeImplementation(impl);
        }
        for (RCAFamily.RelationalContext rc : newFamily.getRelationalContexts()) {
            rc.getContext().changeImplementation(impl);
        }

        // get out / folder
        String folder = (String) wiz.getProperty("OutputFileName");

        String algoName = (String) wiz.getProperty("AlgoSaturate");

        Boolean produceDot = (Boolean) wiz.getProperty("ProduceDot");

        // param stays null for any algorithm other than iceberg.
        Integer param = null;
        if ("iceberg".equalsIgnoreCase(algoName)) {
            param = (Integer) wiz.getProperty("PercentSaturate");
        }

        // A slash is appended, so OutputFileName is used as a folder path.
        ExpeSaturation.compute(output, chrono, folder + "/", newFamily, algoName, param, 30, produceDot);
    }
}
