/*
 * Second wizard page, choosing the outputs: a .dot graph with display format and size flag, and a
 * .co file, each with a file name. readSettings fills the controls from module preferences or
 * defaults, and storeSettings writes them back both to preferences and to the wizard properties
 * that the action's compute reads. Preferences keep the name as typed, while the wizard receives
 * it resolved against the project directory. isValid requires at least one output to be checked,
 * and validate rejects a checked output whose name has the wrong extension or fails
 * MyRCAUtils.isValidPath.
 */
package fr.prineno.marel.rcaui.aocposetbuilder;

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

public class BuildAOCPosetWizardPanel2 implements WizardDescriptor.ValidatingPanel<WizardDescriptor> {

    /**
     * The visual component that displays this panel. If you need to access the
     * component from this class, just use getComponent().
     */
    private BuildAOCPosetVisualPanel2 component;
    /**
     * Used to resolve typed file names against the project directory and passed to the visual
     * panel.
     */
    private Project prj;

    public BuildAOCPosetWizardPanel2(Project prj) {
        this.prj = prj;
    }

    // Get the visual component for the panel. In this template, the component
    // is kept separate. This can be more efficient: if the wizard is created
    // but never displayed, or not all panels are displayed, it is better to
    // create only those which really need to be visible.
    @Override
    public BuildAOCPosetVisualPanel2 getComponent() {
        // Created on first use and reused afterwards, so all settings methods act on one instance.
        if (component == null) {
            component = new BuildAOCPosetVisualPanel2(prj);
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Checks only outputs whose checkbox is ticked; an unticked output's file name is never
     * validated.
     */
    @Override
    public void validate() throws WizardValidationException {
        try {
            if (getComponent().cbDot.isSelected()) {
                String dotFileName = getComponent().dotField.getText();
                // Path.resolve keeps a relative name under the project directory, while an
                // absolute name replaces it entirely.
                Path path = Paths.get(FileUtil.toFile(prj.getProjectDirectory()).getPath()).resolve(dotFileName);
                // The extension test is done on a lowercased copy, so "graph.DOT" passes as well
                // as "graph.dot".
                if (!path.toString().toLowerCase().endsWith(".dot") || !MyRCAUtils.isValidPath(path.toString())) {
                    throw new Exception("Invalid File Name for .DOT file");
                }
            }
            if (getComponent().cbXml.isSelected()) {
                String outputFileName = getComponent().xmlField.getText();
                Path path = Paths.get(FileUtil.toFile(prj.getProjectDirectory()).getPath()).resolve(outputFileName);
                if (!path.toString().toLowerCase().endsWith(".co") || !MyRCAUtils.isValidPath(path.toString())) {
                    throw new Exception("Invalid File Name for .CO file");
                }
            }
        } catch (Exception e) {
            // Any exception, including one from path parsing, becomes a WizardValidationException
            // carrying its message, which keeps the user on this page.
            throw new WizardValidationException(null, e.getMessage(), null);
        }

    }

    /**
     * Without any output the build would produce no file, so Finish stays disabled.
     */
    @Override
    public boolean isValid() {
        // At least one output (.dot or .co) has to be selected
        return getComponent().cbDot.isSelected() || getComponent().cbXml.isSelected();
    }

    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }
    // You can use a settings object to keep track of state. Normally the
    // settings object will be the WizardDescriptor, so you can use
    // WizardDescriptor.getProperty & putProperty to store information entered
    // by the user.

    @Override
    public void readSettings(WizardDescriptor wiz) {
        // Without a stored value the default name "my_dot_file.dot" is used; a failure in
        // getRelativePath is logged and leaves the field as it was.
        String dotFileName = NbPreferences.forModule(BuildAOCPosetWizardPanel2.class).get("DotFileName", "my_dot_file.dot");
        try {
            Path path = MyRCAUtils.getRelativePath(dotFileName, prj);
            getComponent().dotField.setText(path.toString());
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }

        // The dot-related controls are enabled only when the .dot checkbox is on, matching the
        // stored flag (default true).
        boolean dot = NbPreferences.forModule(BuildAOCPosetWizardPanel2.class).getBoolean("Dot", true);
        getComponent().cbDot.setSelected(dot);
        getComponent().rbDisplayFull.setEnabled(dot);
        getComponent().rbDisplayMinimal.setEnabled(dot);
        getComponent().rbDisplaySimplified.setEnabled(dot);
        getComponent().cbSize.setEnabled(dot);
        getComponent().labelFileDot.setEnabled(dot);
        getComponent().browseButton.setEnabled(dot);
        getComponent().dotField.setEnabled(dot);

        String dotFormat = NbPreferences.forModule(BuildAOCPosetWizardPanel2.class).get("DotFormat", "reduced");
        // Each radio button is set from the stored string; a value other than the three known ones
        // leaves none selected, and storeSettings then falls back to "reduced".
        getComponent().rbDisplaySimplified.setSelected("reduced".equalsIgnoreCase(dotFormat));
        getComponent().rbDisplayMinimal.setSelected("minimal".equalsIgnoreCase(dotFormat));
        getComponent().rbDisplayFull.setSelected("full".equalsIgnoreCase(dotFormat));

        boolean displaySize = NbPreferences.forModule(BuildAOCPosetWizardPanel2.class).getBoolean("DisplaySize", true);
        getComponent().cbSize.setSelected(displaySize);

        String outputFileName = NbPreferences.forModule(BuildAOCPosetWizardPanel2.class).get("COOutputFileName", "my_concept_order.co");
        try {
            Path path = MyRCAUtils.getRelativePath(outputFileName, prj);
            getComponent().xmlField.setText(path.toString());
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }
        // Same pattern for the .co output: checkbox default true, and its field, label and browse
        // button follow it.
        boolean xml = NbPreferences.forModule(BuildAOCPosetWizardPanel2.class).getBoolean("Xml", true);
        getComponent().cbXml.setSelected(xml);
        getComponent().xmlField.setEnabled(xml);
        getComponent().labelFileXml.setEnabled(xml);
        getComponent().browseButton2.setEnabled(xml);
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        // The flag is always stored, while the file name below is stored only when the box is
        // ticked; compute reads DotFileName only when Dot is true.
        boolean dot = getComponent().cbDot.isSelected();
        NbPreferences.forModule(BuildAOCPosetWizardPanel2.class).putBoolean("Dot", dot);
        wiz.putProperty("Dot", dot);

        if (dot) {
            String dotFileName = getComponent().dotField.getText();
            Path path = Paths.get(FileUtil.toFile(prj.getProjectDirectory()).getPath()).resolve(dotFileName);
            NbPreferences.forModule(BuildAOCPosetWizardPanel2.class).put("DotFileName", dotFileName);
            wiz.putProperty("DotFileName", path.toString());
        }
        // Starts at "reduced"; minimal is tested last, so if both full and minimal were selected,
        // minimal would win.
        String dotFormat = "reduced";
        if (getComponent().rbDisplayFull.isSelected()) {
            dotFormat = "full";
        }
        if (getComponent().rbDisplayMinimal.isSelected()) {
            dotFormat = "minimal";
        }
        NbPreferences.forModule(BuildAOCPosetWizardPanel2.class).put("DotFormat", dotFormat);
        wiz.putProperty("DotFormat", dotFormat);

        // Stored regardless of the Dot flag, since it only affects the dot writers.
        boolean displaySize = getComponent().cbSize.isSelected();
        NbPreferences.forModule(BuildAOCPosetWizardPanel2.class).putBoolean("DisplaySize", displaySize);
        wiz.putProperty("DisplaySize", displaySize);

        boolean xml = getComponent().cbXml.isSelected();
        NbPreferences.forModule(BuildAOCPosetWizardPanel2.class).putBoolean("Xml", xml);
        wiz.putProperty("Xml", xml);

        // The typed name goes to preferences and the resolved absolute path to the wizard, so the
        // next readSettings shows the user's own text.
        if (xml) {
            String xmlFileName = getComponent().xmlField.getText();
            Path path = Paths.get(FileUtil.toFile(prj.getProjectDirectory()).getPath()).resolve(xmlFileName);
            NbPreferences.forModule(BuildAOCPosetWizardPanel2.class).put("COOutputFileName", xmlFileName);
            wiz.putProperty("COOutputFileName", path.toString());
        }
    }

}
