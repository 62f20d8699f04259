/*
 * Deletes one formal context, identified by name, when the user picks "Delete" from its popup
 * menu. The in-memory family is asked first, and the HDF5 file on disk is changed only if the
 * family accepts. If the family refuses, neither is modified and the user sees an error dialog.
 */
package fr.prineno.marel.rcaui.hdf5;

import fr.prineno.marel.rcaui.model.RCAFamily;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileUtil;
import org.openide.util.actions.Presenter;

public final class DeleteFormalContextAction extends AbstractAction implements Presenter.Popup {

    /**
     * Together these fields identify what to delete, the family that must agree to it, and the
     * data object whose file is updated.
     */
    protected String fcName;
    protected RCAFamily family;
    protected HDF5DataObject dobj;

    public DeleteFormalContextAction(String fcName, RCAFamily family, HDF5DataObject dobj) {
        super("Delete");
        this.fcName = fcName;
        this.dobj   = dobj;
        this.family = family;
    }

    public void actionPerformed(ActionEvent ae) {
        File file = FileUtil.toFile(dobj.getPrimaryFile());
        // The context is looked up by name in the family. A false result leaves the HDF5 file
        // untouched.
        if (family.deleteFormalContext(family.getFormalContext(fcName))) {
            HDF5Utils.deleteFormalContext(file, fcName);
        } else {
            NotifyDescriptor.Message msg = new NotifyDescriptor.Message("delete action failed: verify formal context is not implied in some relation", NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(msg);
        }
    }

    /**
     * Wraps this action in a plain menu item, so the item is labelled "Delete" and runs
     * actionPerformed.
     */
    public JMenuItem getPopupPresenter() {
        return new JMenuItem(this);
    }
}
