package fr.prineno.marel.rcaui.hdf5;

import fr.prineno.marel.gsh2.core.IBinaryContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

/**
 * Appears in the popup as an "Objects" submenu whose three entries all act on the same context.
 */
public class ObjectsAction extends AbstractAction implements Presenter.Popup
{
    protected IBinaryContext context;
    HDF5DataObject dobj;

    public ObjectsAction(IBinaryContext context, HDF5DataObject dobj)
    {
    	super("Objects");
        this.context=context;
        this.dobj = dobj;
    }

    /**
     * Has no effect; only the submenu items do anything.
     */
    public void actionPerformed(ActionEvent e)
    {
    }

    public JMenuItem getPopupPresenter() {
    	JMenu result = new JMenu("Objects");

    	result.add(new JMenuItem(new ListObjectsAction(context)));
    	result.add(new JMenuItem(new IrreductibleObjectsAction(context)));
    	result.add(new JMenuItem(new ListSimilarObjectsAction(context)));
        return result;
    }

}
