/*
 * Wizard step that owns the DOT export form, fills it from module preferences and hands the chosen
 * options to the wizard. readSettings loads saved values into the form, and validate rejects a bad
 * output path when the user presses Next or Finish. storeSettings writes each option both to the
 * preferences, for the next run, and to the WizardDescriptor, where DOTBuilderWizardAction.compute
 * reads them. The property keys and strings such as "LR" or "reduced" are shared with compute, and
 * paths are taken relative to the directory of prj.
 */
package fr.prineno.marel.rcaui.dotbuilder;

import fr.prineno.marel.rcaui.MyRCAUtils;

import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.event.ChangeListener;

import org.netbeans.api.project.Project;
import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.NbPreferences;

public class DOTBuilderWizardPanel1 implements WizardDescriptor.ValidatingPanel<WizardDescriptor> {
    private Project prj;

    public DOTBuilderWizardPanel1(Project prj) {
        this.prj=prj;
    }

    /**
     * Created lazily by getComponent. The other methods read this field directly, so they rely on
     * getComponent having run first, as the wizard action ensures when building its steps.
     */
    private DOTBuilderVisualPanel1 component;

    // Get the visual component for the panel. The component is created
    // lazily, only when it really needs to be visible.
    @Override
    public DOTBuilderVisualPanel1 getComponent() {
        if (component == null) {
            component = new DOTBuilderVisualPanel1(prj);
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isValid() {
        // It is always OK to press Next or Finish
        return true;
    }

    @Override
    public void validate() throws WizardValidationException {
        String filePath=component.getOutputFileNameField().getText();
        try {
            // Resolving against the project directory turns a relative entry such as out/view.dot
            // into a path under the project, while an absolute entry replaces the base.
            Path path= Paths.get(FileUtil.toFile(prj.getProjectDirectory()).getPath()).resolve(filePath);

            // The suffix test ignores case, so view.DOT passes; the rest of the check is left to
            // MyRCAUtils.isValidPath.
            if(!path.toString().toLowerCase().endsWith(".dot") || !MyRCAUtils.isValidPath(path.toString()))
                throw new Exception("Invalid File Name for .DOT file");
        } catch (Exception e) {
            // Any failure, including a string Paths cannot parse, becomes a validation error whose
            // message the wizard shows while keeping the user on this step.
            throw new WizardValidationException(null, e.getMessage(), null);
        }
    }


    // The settings object is the WizardDescriptor; the entered values are
    // stored there with putProperty and remembered in the module preferences.
    @Override
    public void storeSettings(WizardDescriptor settings)
    {
        // Preferences keep the text as typed, while the wizard property gets the resolved path, so
        // compute can open the file without knowing the project.
        String fileName=component.getOutputFileNameField().getText();
        java.nio.file.Path path = Paths.get(FileUtil.toFile(prj.getProjectDirectory()).getPath()).resolve(fileName);

        NbPreferences.forModule(DOTBuilderWizardPanel1.class).put("DotFileName",fileName);
        settings.putProperty("DotFileName", path.toString());

        // If no direction button is selected, the default "LR" stays.
        String sense = "LR";
        if(component.getRbLR().isSelected()){
            sense = "LR";
        }else if(component.getRbRL().isSelected()){
            sense = "RL";
        }else if(component.getRbTB().isSelected()){
            sense = "TB";
        }else if (component.getRbBT().isSelected()){
            sense = "BT";
        }
        NbPreferences.forModule(DOTBuilderWizardPanel1.class).put("senseLayout",sense);
        settings.putProperty("senseLayout", sense);

        // Simplified has no branch of its own: it, and any state with neither Full nor Minimal
        // selected, stores "reduced".
        String dotFormat = "reduced";
        if (getComponent().rbDisplayFull.isSelected()) {
            dotFormat = "full";
        }
        if (getComponent().rbDisplayMinimal.isSelected()) {
            dotFormat = "minimal";
        }
        NbPreferences.forModule(DOTBuilderWizardPanel1.class).put("DotFormat", dotFormat );
        settings.putProperty("DotFormat", dotFormat );

        NbPreferences.forModule(DOTBuilderWizardPanel1.class).putBoolean("alignSiblingConcepts", component.getCbAlignSiblingConcepts().isSelected());

        settings.putProperty("alignSiblingConcepts", component.getCbAlignSiblingConcepts().isSelected());

        NbPreferences.forModule(DOTBuilderWizardPanel1.class).putBoolean("DisplaySize", component.getCbSize().isSelected());
        settings.putProperty("DisplaySize", component.getCbSize().isSelected());
    }

    @Override
    public void readSettings(WizardDescriptor settings) {
        // The first run falls back to my_view.dot. The stored text passes through
        // MyRCAUtils.getRelativePath before display, and a failure there is logged and leaves the
        // field unchanged.
        String filePath=NbPreferences.forModule(DOTBuilderWizardPanel1.class).get("DotFileName", "my_view.dot");
        try {
            Path path = MyRCAUtils.getRelativePath(filePath, prj);

            component.getOutputFileNameField().setText(path.toString());
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        // Defaults to true; this stored value is the only thing that sets the disabled checkbox.
        boolean aligneRank=NbPreferences.forModule(DOTBuilderWizardPanel1.class).getBoolean("alignSiblingConcepts", true);
        component.getCbAlignSiblingConcepts().setSelected(aligneRank);

        String sense=NbPreferences.forModule(DOTBuilderWizardPanel1.class).get("senseLayout", "BT");
        // Each button is set by comparing it with the stored code, which falls back to "BT" when
        // nothing was saved.
        component.getRbLR().setSelected(sense.equals("LR"));
        component.getRbRL().setSelected(sense.equals("RL"));
        component.getRbTB().setSelected(sense.equals("TB"));
        component.getRbBT().setSelected(sense.equals("BT"));

        String dotFormat = NbPreferences.forModule(DOTBuilderWizardPanel1.class).get("DotFormat", "reduced");
        // Matching ignores case; the stored format decides which of the three display buttons is
        // selected.
        getComponent().rbDisplaySimplified.setSelected("reduced".equalsIgnoreCase(dotFormat));
        getComponent().rbDisplayMinimal.setSelected("minimal".equalsIgnoreCase(dotFormat));
        getComponent().rbDisplayFull.setSelected("full".equalsIgnoreCase(dotFormat));

        // Size display stays on unless a previous run turned it off.
        boolean displaySize=NbPreferences.forModule(DOTBuilderWizardPanel1.class).getBoolean("DisplaySize", true);
        getComponent().cbSize.setSelected(displaySize);
    }

    /**
     * isValid never changes its answer, so change listeners are not kept.
     */
    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }
}
