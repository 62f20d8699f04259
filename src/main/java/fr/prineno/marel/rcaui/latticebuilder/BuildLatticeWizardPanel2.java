/*
 * Wizard page that chooses whether to write a .dot graph file and a .co result file, their names,
 * and how the dot graph is drawn. readSettings fills the visual panel from this module's
 * NbPreferences, using defaults when nothing is stored. storeSettings copies the panel's choices
 * back to those preferences and into WizardDescriptor properties for later steps. isValid requires
 * at least one of the two outputs to be checked. validate rejects a checked output whose name,
 * resolved against the project directory, lacks the right extension or fails
 * MyRCAUtils.isValidPath.
 */
package fr.prineno.marel.rcaui.latticebuilder;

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

public class BuildLatticeWizardPanel2 implements WizardDescriptor.ValidatingPanel<WizardDescriptor> {

    private BuildLatticeVisualPanel2 component;
    /**
     * Project whose directory is the base for resolving typed file names; it is also passed to the
     * visual panel and to MyRCAUtils.getRelativePath.
     */
    private Project prj;

    public BuildLatticeWizardPanel2(Project prj) {
        this.prj = prj;
    }

    // The visual component is created lazily, on first access.
    @Override
    public BuildLatticeVisualPanel2 getComponent() {
        if (component == null) {
            component = new BuildLatticeVisualPanel2(prj);
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public void validate() throws WizardValidationException {
        // Any exception in these checks, including one thrown while building the path, becomes a
        // WizardValidationException carrying its message, which keeps the wizard on this page.
        try {
            if (getComponent().cbDot.isSelected()) {
                String dotFileName = getComponent().dotField.getText();
                // resolve keeps an absolute name unchanged and otherwise appends it to the project
                // directory, e.g. project /home/u/p with out/g.dot gives /home/u/p/out/g.dot.
                Path path = Paths.get(FileUtil.toFile(prj.getProjectDirectory()).getPath()).resolve(dotFileName);
                // The extension test ignores case, so G.DOT passes; an unchecked output is not
                // tested at all.
                if (!(path.toString().toLowerCase()).endsWith(".dot") || !MyRCAUtils.isValidPath(path.toString())) {
                    throw (new Exception("Invalid File Name for .DOT file"));
                }
            }
            if (getComponent().cbXml.isSelected()) {
                String outputFileName = getComponent().xmlField.getText();
                Path path = Paths.get(FileUtil.toFile(prj.getProjectDirectory()).getPath()).resolve(outputFileName);
                // Same rule as for the dot file, with the .co extension.
                if (!(path.toString().toLowerCase()).endsWith(".co") || !MyRCAUtils.isValidPath(path.toString())) {
                    throw (new Exception("Invalid File Name for .CO file"));
                }
            }

        } catch (Exception e) {
            throw new WizardValidationException(null, e.getMessage(), null);
        }
    }

    @Override
    public boolean isValid() {
        // At least one output must be checked for the wizard to let the user go on; the file names
        // are checked only later, in validate.
        return ((getComponent().cbDot.isSelected()) || (getComponent().cbXml.isSelected()));

    }

    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(WizardDescriptor wiz) {

        // A stored name passes through MyRCAUtils.getRelativePath with the project before display,
        // and my_dot_file.dot is used when nothing is stored; a failure there is only logged and
        // leaves the field as it was.
        String dotFileName = NbPreferences.forModule(BuildLatticeWizardPanel2.class).get("DotFileName", "my_dot_file" + ".dot");
        try {
            Path path = MyRCAUtils.getRelativePath(dotFileName, prj);
            getComponent().dotField.setText(path.toString());
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }

        boolean dot = NbPreferences.forModule(BuildLatticeWizardPanel2.class).getBoolean("Dot", true);
        getComponent().cbDot.setSelected(dot);

        // The dot-only controls follow the stored Dot flag, so they start greyed out when dot
        // output is off.
        getComponent().rbDisplayFull.setEnabled(dot);
        getComponent().rbDisplayMinimal.setEnabled(dot);
        getComponent().rbDisplaySimplified.setEnabled(dot);
        getComponent().cbSize.setEnabled(dot);

        getComponent().labelFileDot.setEnabled(dot);
        getComponent().browseButton.setEnabled(dot);
        getComponent().dotField.setEnabled(dot);

        String dotFormat = NbPreferences.forModule(BuildLatticeWizardPanel2.class).get("DotFormat", "reduced");
        // Each radio button is set from a case-insensitive match against the stored format, which
        // is reduced by default.
        getComponent().rbDisplaySimplified.setSelected(("reduced").equalsIgnoreCase(dotFormat));
        getComponent().rbDisplayMinimal.setSelected(("minimal").equalsIgnoreCase(dotFormat));
        getComponent().rbDisplayFull.setSelected(("full").equalsIgnoreCase(dotFormat));

        boolean displaySize = NbPreferences.forModule(BuildLatticeWizardPanel2.class).getBoolean("DisplaySize", true);
        getComponent().cbSize.setSelected(displaySize);

        String outputFileName = NbPreferences.forModule(BuildLatticeWizardPanel2.class).get("COOutputFileName", "my_results" + ".co");
        try {
            Path path = MyRCAUtils.getRelativePath(outputFileName, prj);
            getComponent().xmlField.setText(path.toString());
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }

        // Both outputs default to on when no preference exists.
        boolean xml = NbPreferences.forModule(BuildLatticeWizardPanel2.class).getBoolean("Xml", true);
        getComponent().cbXml.setSelected(xml);

        getComponent().xmlField.setEnabled(xml);
        getComponent().labelFileXml.setEnabled(xml);
        getComponent().browseButton2.setEnabled(xml);

    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        boolean dot = getComponent().cbDot.isSelected();
        NbPreferences.forModule(BuildLatticeWizardPanel2.class).putBoolean("Dot", dot);
        wiz.putProperty("Dot", dot);
        // The dot file name is saved only while dot output is on; otherwise the preference keeps
        // its older value and no DotFileName property is set here.
        if (dot) {
            String dotFileName = getComponent().dotField.getText();
            Path path = Paths.get(FileUtil.toFile(prj.getProjectDirectory()).getPath()).resolve(dotFileName);
            // The resolved full path is saved to the preferences, and readSettings passes it to
            // getRelativePath on the next run.
            NbPreferences.forModule(BuildLatticeWizardPanel2.class).put("DotFileName", path.toString());
            wiz.putProperty("DotFileName", path.toString());
        }
        // The format is reduced unless another button is selected; minimal is tested last, so it
        // wins if both full and minimal were selected. The format and DisplaySize are saved even
        // when dot output is off.
        String dotFormat = "reduced";
        if (getComponent().rbDisplayFull.isSelected()) {
            dotFormat = "full";
        }
        if (getComponent().rbDisplayMinimal.isSelected()) {
            dotFormat = "minimal";
        }
        NbPreferences.forModule(BuildLatticeWizardPanel2.class).put("DotFormat", dotFormat);
        wiz.putProperty("DotFormat", dotFormat);
        boolean displaySize = getComponent().cbSize.isSelected();
        NbPreferences.forModule(BuildLatticeWizardPanel2.class).putBoolean("DisplaySize", displaySize);
        wiz.putProperty("DisplaySize", displaySize);
        boolean xml = getComponent().cbXml.isSelected();
        NbPreferences.forModule(BuildLatticeWizardPanel2.class).putBoolean("Xml", xml);
        wiz.putProperty("Xml", xml);
        if (xml) {
            String xmlFileName = getComponent().xmlField.getText();
            Path path = Paths.get(FileUtil.toFile(prj.getProjectDirectory()).getPath()).resolve(xmlFileName);
            // Unlike the dot name, the preference gets the text as typed, while the wizard
            // property gets the resolved path.
            NbPreferences.forModule(BuildLatticeWizardPanel2.class).put("COOutputFileName", xmlFileName);
            wiz.putProperty("COOutputFileName", path.toString());
        }
    }
}
