/*
 * Runs the new-HDF5-file wizard on a folder inside a project. The test checks the proposed
 * location, then finishes the wizard and checks that an empty family file was written. Validation
 * of the same name must then fail.
 */
package fr.prineno.marel.rcaui.new_hdf5_wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.prineno.marel.rcaui.hdf5.HDF5Utils;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.io.File;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.WizardValidationException;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.TemplateWizard;

public class NewHDF5FileWizardIteratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Started on a folder of a project, the panel proposes that folder; finishing writes an empty
     * family named after the file there, and the same name is then refused.
     */
    @Test
    public void createsAnEmptyFamilyFileInTheProjectFolder() throws Exception {
        // The .rcaproject file marks the temporary root as the project, so the location is shown
        // relative to it as "data".
        tmp.newFile(".rcaproject");
        File sub = tmp.newFolder("data");
        FileObject folder = FileUtil.toFileObject(sub);

        TemplateWizard wiz = new TemplateWizard();
        wiz.setTargetFolder(DataFolder.findFolder(folder));
        NewHDF5FileWizardIterator it = new NewHDF5FileWizardIterator();
        it.initialize(wiz);
        NewHDF5FileWizardPanel1 panel = (NewHDF5FileWizardPanel1) it.current();
        assertEquals("data", panel.getComponent().locationField.getText());

        panel.getComponent().fileNameField.setText("work");
        // Validation passes here because work.h5 does not exist yet. Settings are stored only
        // afterwards, before instantiate reads them.
        panel.validate();
        panel.storeSettings(wiz);
        Set<FileObject> created = it.instantiate();

        File file = new File(sub, "work.h5");
        // instantiate returns the created file as its first FileObject.
        assertEquals(FileUtil.toFileObject(file), created.iterator().next());
        RCAFamily family = HDF5Utils.parse(file);
        assertEquals("work", family.getName());
        assertTrue(family.getFormalContexts().isEmpty());
        assertTrue(family.getRelationalContexts().isEmpty());

        // Once instantiate has written work.h5, the same panel values must no longer validate.
        try {
            panel.validate();
            fail("an existing file name was accepted");
        } catch (WizardValidationException expected) {
            // the file exists now
        }
    }
}
