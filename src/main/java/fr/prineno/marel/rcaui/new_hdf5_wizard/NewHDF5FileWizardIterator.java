package fr.prineno.marel.rcaui.new_hdf5_wizard;

import fr.prineno.marel.rcaui.MyRCAUtils;
import fr.prineno.marel.rcaui.hdf5.HDF5Utils;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.swing.event.ChangeListener;

import org.netbeans.api.project.FileOwnerQuery;
import org.netbeans.api.project.Project;
import org.netbeans.api.templates.TemplateRegistration;
import org.openide.WizardDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.TemplateWizard;

/**
 * New file template creating an empty HDF5 family file. The panel works relative to a project:
 * the project is the owner of the folder the template wizard was started on, and the panel's
 * parent folder starts as that folder, relative to the project. The family is named after the
 * file, without the ".h5" extension. The icon is the one of HDF5 files.
 */
@TemplateRegistration(
    folder = "Other",
    displayName = "#NewHDF5FileWizardIterator_displayName",
    iconBase = "fr/prineno/marel/rcaui/hdf5/fc.png",
    requireProject = false
)
public final class NewHDF5FileWizardIterator implements WizardDescriptor.InstantiatingIterator<WizardDescriptor> {

    private WizardDescriptor wizard;
    private NewHDF5FileWizardPanel1 panel;

    @Override
    public void initialize(WizardDescriptor wiz) {
        this.wizard = wiz;

        FileObject folder = null;
        if (wiz instanceof TemplateWizard) {
            try {
                folder = ((TemplateWizard) wiz).getTargetFolder().getPrimaryFile();
            } catch (IOException ex) {
                // no target folder chosen
            }
        } else {
            folder = (FileObject) wiz.getProperty("targetFolder");
        }
        Project prj = folder == null ? null : FileOwnerQuery.getOwner(folder);

        panel = new NewHDF5FileWizardPanel1(prj);
        NewHDF5FileVisualPanel1 c = panel.getComponent();
        if (prj != null) {
            c.locationField.setText(MyRCAUtils.getRelativePath(FileUtil.toFile(folder), prj).toString());
        }

        // Steps of the template wizard before this one, then this panel
        Object before = wiz.getProperty("WizardPanel_contentData");
        String[] beforeSteps = before instanceof String[] ? (String[]) before : new String[0];
        int kept = beforeSteps.length;
        if (kept > 0 && "...".equals(beforeSteps[kept - 1])) {
            kept--;
        }
        String[] steps = new String[kept + 1];
        System.arraycopy(beforeSteps, 0, steps, 0, kept);
        steps[kept] = c.getName();
        // Sets step number of a component
        c.putClientProperty("WizardPanel_contentSelectedIndex", kept);
        // Sets steps names for a panel
        c.putClientProperty("WizardPanel_contentData", steps);
        // Turn on subtitle creation on each step
        c.putClientProperty("WizardPanel_autoWizardStyle", true);
        // Show steps on the left side with the image on the background
        c.putClientProperty("WizardPanel_contentDisplayed", true);
        // Turn on numbering of all steps
        c.putClientProperty("WizardPanel_contentNumbered", true);
    }

    /** Writes an empty family at the "Path" property and returns the new file. */
    @Override
    public Set<FileObject> instantiate() throws IOException {
        File file = FileUtil.normalizeFile(new File((String) wizard.getProperty("Path")));
        String name = file.getName();
        if (name.toLowerCase().endsWith(".h5")) {
            name = name.substring(0, name.length() - 3);
        }
        HDF5Utils.write(file, new RCAFamily(name), false);

        FileUtil.refreshFor(file.getParentFile());
        FileObject fo = FileUtil.toFileObject(file);
        if (fo == null) {
            throw new IOException("Cannot create " + file.getPath());
        }
        return Collections.singleton(fo);
    }

    @Override
    public void uninitialize(WizardDescriptor wiz) {
        wizard = null;
        panel = null;
    }

    @Override
    public WizardDescriptor.Panel<WizardDescriptor> current() {
        return panel;
    }

    @Override
    public String name() {
        return "";
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public boolean hasPrevious() {
        return false;
    }

    @Override
    public void nextPanel() {
        throw new NoSuchElementException();
    }

    @Override
    public void previousPanel() {
        throw new NoSuchElementException();
    }

    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }
}
