package fr.prineno.marel.rcaui.new_fc_wizard;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.MyBinaryContext;
import fr.prineno.marel.gsh2.core.MySetWrapper;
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
import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;

/**
 * Adds a new formal context to an HDF5 family file. The objects and attributes are named as the
 * context editor names the ones it adds: newObject, newObject1, newObject2... and newAttribute,
 * newAttribute1... The context has no cross. If the family already holds a formal context of the
 * chosen name, the name is prefixed with "_" until it is free, as the formal context import does.
 */
@ActionID(
    category = "Tools",
    id = "fr.prineno.marel.rcaui.new_fc_wizard.NewFormalContextWizardAction"
)

@ActionRegistration(
    displayName = "#CTL_NewFormalContextWizardAction"
)

@ActionReference(path = "Loaders/application/x-hdf5/Actions", position = 30)
public final class NewFormalContextWizardAction implements ActionListener {

    private final HDF5DataObject context;

    public NewFormalContextWizardAction(HDF5DataObject context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List<WizardDescriptor.Panel<WizardDescriptor>> panels = new ArrayList<>();
        panels.add(new NewFormalContextWizardPanel1());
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
        final WizardDescriptor wiz = new WizardDescriptor(new WizardDescriptor.ArrayIterator<WizardDescriptor>(panels));
        // {0} will be replaced by WizardDesriptor.Panel.getComponent().getName()
        wiz.setTitleFormat(new MessageFormat("{0}"));
        wiz.setTitle("New formal context");
        if (DialogDisplayer.getDefault().notify(wiz) == WizardDescriptor.FINISH_OPTION) {
            final File file = FileUtil.toFile(context.getPrimaryFile());
            BaseProgressUtils.showProgressDialogAndRun(new Runnable() {
                @Override
                public void run() {
                    try {
                        compute(wiz, file);
                    } catch (Exception ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
            }, "Adding formal context " + wiz.getProperty("FCName"));
        }
    }

    /**
     * Reads the family of the file, adds the formal context described by the wizard properties
     * "FCName", "NbObjects" and "NbAttributes", and rewrites the file.
     */
    static void compute(WizardDescriptor wiz, File file) throws Exception {
        String name = (String) wiz.getProperty("FCName");
        int nbObjects = (Integer) wiz.getProperty("NbObjects");
        int nbAttributes = (Integer) wiz.getProperty("NbAttributes");

        RCAFamily family = HDF5Utils.parse(file);
        while (family.getFormalContext(name) != null) {
            name = "_" + name;
        }

        // The names the editor gives to objects and attributes added one after the other
        // to an empty context
        IBinaryContext ctx = new MyBinaryContext(nbObjects, 0, name);
        for (int n = 0; n < nbObjects; n++) {
            ctx.addObject(n == 0 ? "newObject" : "newObject" + n, new MySetWrapper(0));
        }
        for (int n = 0; n < nbAttributes; n++) {
            ctx.addAttribute(n == 0 ? "newAttribute" : "newAttribute" + n, new MySetWrapper(0));
        }

        family.addFormalContext(ctx, null);
        HDF5Utils.write(file, family, false);
    }
}
