/*
 * Checks that NewFormalContextWizardAction.compute appends a blank context sized from the panel's
 * fields to an existing family file, and that it renames the context when the requested name is
 * already taken.
 */
package fr.prineno.marel.rcaui.new_fc_wizard;

import static org.junit.Assert.assertEquals;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.rcaui.KnownContext;
import fr.prineno.marel.rcaui.hdf5.HDF5Utils;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.WizardDescriptor;

public class NewFormalContextWizardActionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The panel's values reach compute, which appends an empty context under a free name. */
    @Test
    public void addsAnEmptyContextOfTheGivenSizeUnderAFreeName() throws Exception {
        File file = new File(tmp.getRoot(), "fam.h5");
        RCAFamily family = new RCAFamily("fam");
        // The existing context is named C, so the requested name C clashes with it and the new
        // context is stored as _C.
        family.addFormalContext(KnownContext.of("C", "a", "a"), null);
        HDF5Utils.write(file, family, false);

        NewFormalContextWizardPanel1 panel = new NewFormalContextWizardPanel1();
        WizardDescriptor wiz = new WizardDescriptor(new WizardDescriptor.Panel[]{panel});
        panel.getComponent().nameTextField.setText("C");
        panel.getComponent().objSizeTextField.setText("3");
        panel.getComponent().attrSizeTextField.setText("2");
        // compute reads only the descriptor, so the panel's values must be stored into it first.
        panel.storeSettings(wiz);
        NewFormalContextWizardAction.compute(wiz, file);

        RCAFamily back = HDF5Utils.parse(file);
        assertEquals(2, back.getFormalContexts().size());
        assertEquals(1, back.getFormalContext("C").getContext().getObjectCount());
        IBinaryContext added = back.getFormalContext("_C").getContext();
        assertEquals(3, added.getObjectCount());
        assertEquals(2, added.getAttributeCount());
        // Default names follow the expected values: object 0 is newObject with no number, object 2
        // is newObject2, and attribute 1 is newAttribute1.
        assertEquals("newObject", added.getObjectName(0));
        assertEquals("newObject2", added.getObjectName(2));
        assertEquals("newAttribute1", added.getAttributeName(1));
        assertEquals(0.0, added.getDensity(), 0.0);
    }
}
