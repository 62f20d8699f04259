package fr.prineno.marel.rcaui.new_hdf5_wizard;

import fr.prineno.marel.rcaui.MyRCAUtils;

import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.event.ChangeListener;

import org.netbeans.api.project.Project;
import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.filesystems.FileUtil;
import org.openide.util.HelpCtx;

public class NewHDF5FileWizardPanel1 implements WizardDescriptor.ValidatingPanel<WizardDescriptor> {

    private Project prj;

    /**
     * The visual component that displays this panel. If you need to access the
     * component from this class, just use getComponent().
     */
    private NewHDF5FileVisualPanel1 component;

    public NewHDF5FileWizardPanel1(Project prj) {
        this.prj = prj;
    }

    // Get the visual component for the panel. In this template, the component
    // is kept separate. This can be more efficient: if the wizard detects
    // all of the panels in the wizard have already been displayed once, the data
    // can be stored, and the panels shown again without recreating them.
    @Override
    public NewHDF5FileVisualPanel1 getComponent() {
        if (component == null) {
            component = new NewHDF5FileVisualPanel1(prj);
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
        try {
            String fileName = this.getComponent().fileNameField.getText();
            String location = this.getComponent().locationField.getText();
            if (fileName.isBlank()) {
                throw new Exception("Give a file name");
            }

            if (!fileName.toLowerCase().endsWith(".h5")) {
                fileName = fileName + ".h5";
            }

            if (!location.isBlank() && !location.endsWith("/")) {
                location = location + "/";
            }

            Path path = Paths
                    .get(FileUtil.toFile(prj.getProjectDirectory()).getPath())
                    .resolve(location + fileName);

            if (!MyRCAUtils.isValidPath(path.toString())) {
                throw new Exception("Invalid File Name for .H5 file");
            }

            if (path.toFile().exists()) {
                throw new Exception("File name already exists");
            }

        } catch (Exception e) {
            throw new WizardValidationException(null, e.getMessage(), null);
        }
    }

    @Override
    public boolean isValid() {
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
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        String fileName = this.getComponent().fileNameField.getText();
        wiz.putProperty("FileName", fileName);
        String location = this.getComponent().locationField.getText();

        if (!fileName.toLowerCase().endsWith(".h5")) {
            fileName = fileName + ".h5";
        }

        if (!location.isBlank() && !location.endsWith("/")) {
            location = location + "/";
        }

        Path path = Paths
                .get(FileUtil.toFile(prj.getProjectDirectory()).getPath())
                .resolve(location + fileName);
        wiz.putProperty("Path", path.toString());
    }
}
