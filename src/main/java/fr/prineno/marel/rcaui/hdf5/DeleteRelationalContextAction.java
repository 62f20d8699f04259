/*
 * Deletes one relational context when the user picks "Delete" from its popup menu. The family is
 * asked first. Only if it reports success is the matching entry removed from the HDF5 file, which
 * is located by the relation name. If the family refuses, the file is left alone and an error
 * dialog is shown.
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

public final class DeleteRelationalContextAction extends AbstractAction implements Presenter.Popup {

    /**
     * The relational context being deleted. It is passed as an object to the family but identified
     * by its relation name in the file.
     */
    protected RCAFamily.RelationalContext rc;
    protected RCAFamily family;
    protected HDF5DataObject dobj;

    public DeleteRelationalContextAction(RCAFamily.RelationalContext rc, RCAFamily family, HDF5DataObject dobj) {
        super("Delete");
        this.rc    = rc;
        this.dobj  = dobj;
        this.family = family;
    }

    public void actionPerformed(ActionEvent ae) {
        File file = FileUtil.toFile(dobj.getPrimaryFile());
        if (family.deleteRelationalContext(rc)) {
            // The file is updated only after the in-memory delete succeeds, so the file is changed
            // only when the family accepted.
            HDF5Utils.deleteRelationalContext(file, rc.getRelationName());
        } else {
            NotifyDescriptor.Message msg = new NotifyDescriptor.Message("delete relational context failed", NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(msg);
        }
    }
    /**
     * Wraps this action in a plain menu item labelled "Delete".
     */
    public JMenuItem getPopupPresenter() {
        return new JMenuItem(this);
    }
}
