/*
 * Moves running options between ExploBuilderVisualPanel4, the module's NbPreferences and the
 * wizard's properties. readSettings fills the form from saved preferences or defaults, and
 * validate checks the output folder before the wizard leaves the step. storeSettings writes the
 * choices both to the wizard, for the code that runs the exploration, and to preferences, so the
 * next run starts from them. Algorithm and implementation choices are saved as lowercase names
 * such as "ceres" or "compressed_bitset".
 */
package fr.prineno.marel.rcaui.explobuilder;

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

public class ExploBuilderWizardPanel4 implements WizardDescriptor.ValidatingPanel<WizardDescriptor> {

    private ExploBuilderVisualPanel4 component;
    Project prj;

    ExploBuilderWizardPanel4(Project prj) {
        this.prj = prj;
    }

    // The visual component is created lazily, only when it is first needed.
    @Override
    public ExploBuilderVisualPanel4 getComponent() {
        if (component == null) {
            component = new ExploBuilderVisualPanel4(prj);
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public void validate() throws WizardValidationException {
        // Every failure in this block, including the two explicit checks, is rethrown as a
        // WizardValidationException carrying its message; the wizard shows that message and stays
        // on this step.
        try {            
            String dirFileName = getComponent().dirField.getText();
            if (dirFileName.isBlank()) {
                throw new Exception("Missing Folder Name for output");
            }
            // A relative name is resolved against the project folder; an absolute name is kept as
            // is, because Path.resolve returns an absolute argument unchanged.
            Path path = Paths.get(FileUtil.toFile(prj.getProjectDirectory()).getPath()).resolve(dirFileName);
            if (!MyRCAUtils.isValidPath(path.toString())) {
                throw new Exception("Invalid Folder Name for output");
            }
        } catch (Exception e) {
            throw new WizardValidationException(null, e.getMessage(), null);
        }
    }

    @Override
    public boolean isValid() {
        // It is always OK to press Next or Finish.
        return true;
    }

    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(WizardDescriptor wiz) {
        // The preference holds the absolute path written by storeSettings; "results" is the
        // default when nothing has been saved yet.
        String dirFileName = NbPreferences.forModule(ExploBuilderWizardPanel4.class).get("OutputFileName", "results");
        try {
            // A failure is only logged and leaves the field with its previous text.
            Path path = MyRCAUtils.getRelativePath(dirFileName, prj);
            getComponent().dirField.setText(path.toString());
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }

        Boolean produceDot = NbPreferences.forModule(ExploBuilderWizardPanel4.class).getBoolean("ProduceDot", true);
        getComponent().cbDot.setSelected(produceDot);

        // Each button is set from a case-insensitive match against the stored name, which defaults
        // to "ceres".
        String algoName = NbPreferences.forModule(ExploBuilderWizardPanel4.class).get("AlgoSaturate", "ceres");
        getComponent().rbAres.setSelected("ares".equalsIgnoreCase(algoName));
        getComponent().rbCeres.setSelected("ceres".equalsIgnoreCase(algoName));
        getComponent().rbHermes.setSelected("hermes".equalsIgnoreCase(algoName));
        getComponent().rbPluton.setSelected("pluton".equalsIgnoreCase(algoName));
        // The "Complete lattice" button is saved and restored under the name "fca".
        getComponent().rbAddExtent.setSelected("fca".equalsIgnoreCase(algoName));
        getComponent().rbIceberg.setSelected("iceberg".equalsIgnoreCase(algoName));

        Integer percent = NbPreferences.forModule(ExploBuilderWizardPanel4.class).getInt("PercentSaturate", 30);
        // The percent is shown even when Iceberg is not chosen; storeSettings saves it only for
        // Iceberg.
        getComponent().percentTextField.setText("" + percent);

        // The Iceberg item listener reacts only to state changes. This line syncs the percent
        // field when Iceberg's state did not change, for example when it stays unselected on a
        // first run.
        getComponent().percentTextField.setEnabled(getComponent().rbIceberg.isSelected());

        String impl = NbPreferences.forModule(ExploBuilderWizardPanel4.class).get("ImplSaturate", "bitset");
        getComponent().rbBitSet.setSelected("bitset".equalsIgnoreCase(impl));
        getComponent().rbCompressedBitSet.setSelected("compressed_bitset".equalsIgnoreCase(impl));
        getComponent().rbHashSet.setSelected("hashset".equalsIgnoreCase(impl));
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        wiz.putProperty("algo", "ceres");
        String dirFileName = getComponent().dirField.getText();
        // Same resolution as validate. With the text "results", the absolute path <project
        // folder>/results goes both to the wizard and to preferences.
        Path path = Paths.get(FileUtil.toFile(prj.getProjectDirectory()).getPath()).resolve(dirFileName);
        NbPreferences.forModule(ExploBuilderWizardPanel4.class).put("OutputFileName", path.toString());
        wiz.putProperty("OutputFileName", path.toString());

        // Later checks overwrite earlier ones, so the selected button decides the value; if no
        // button is selected, "bitset" is kept.
        String impl = "bitset";
        if (component.rbBitSet.isSelected()) {
            impl = "bitset";
        }
        if (component.rbCompressedBitSet.isSelected()) {
            impl = "compressed_bitset";
        }
        if (component.rbHashSet.isSelected()) {
            impl = "hashset";
        }
        wiz.putProperty("ImplSaturate", impl);
        NbPreferences.forModule(ExploBuilderWizardPanel4.class).put("ImplSaturate", impl);

        // Same pattern as the implementation choice, with "ceres" kept when no algorithm button is
        // selected.
        String algoName = "ceres";
        if (getComponent().rbAres.isSelected()) {
            algoName = "ares";
        }
        if (getComponent().rbCeres.isSelected()) {
            algoName = "ceres";
        }
        if (getComponent().rbHermes.isSelected()) {
            algoName = "hermes";
        }
        if (getComponent().rbPluton.isSelected()) {
            algoName = "pluton";
        }
        if (getComponent().rbAddExtent.isSelected()) {
            algoName = "fca";
        }
        if (getComponent().rbIceberg.isSelected()) {
            algoName = "iceberg";
            // The percent is stored only when Iceberg is chosen. For other algorithms the wizard
            // gets no "PercentSaturate" property, and the preference keeps its last Iceberg value.
            int percent = component.percentTextField.getIntValue();

            wiz.putProperty("PercentSaturate", percent);
            NbPreferences.forModule(ExploBuilderWizardPanel4.class).putInt("PercentSaturate", percent);
        }
        wiz.putProperty("AlgoSaturate", algoName);
        NbPreferences.forModule(ExploBuilderWizardPanel4.class).put("AlgoSaturate", algoName);

        // The same flag goes to the wizard as a boxed Boolean and to preferences as a boolean.
        wiz.putProperty("ProduceDot", getComponent().cbDot.isSelected());
        NbPreferences.forModule(ExploBuilderWizardPanel4.class).putBoolean("ProduceDot", getComponent().cbDot.isSelected());
    }
}
