/*
 * Supplies a popup entry that shows as an "Objects" submenu over a binary context. It has three
 * items that list objects, irreducible objects and similar objects. Each item wraps an action
 * built on the same context.
 */
package fr.prineno.marel.rcaui.co;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.rcaui.hdf5.IrreductibleObjectsAction;
import fr.prineno.marel.rcaui.hdf5.ListObjectsAction;
import fr.prineno.marel.rcaui.hdf5.ListSimilarObjectsAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

public class COObjectsAction extends AbstractAction implements Presenter.Popup{
    protected IBinaryContext context;
    ConceptOrderDataObject dobj;

    public COObjectsAction(IBinaryContext context, ConceptOrderDataObject dobj) {
        super("Objects");
        this.context = context;
        this.dobj = dobj;
    }

    /**
     * Empty on purpose: the popup shows the menu from getPopupPresenter, and the work is done by
     * its sub-items.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    public JMenuItem getPopupPresenter() {
        JMenu result;
        
        result = new JMenu("Objects");
        result.add(new JMenuItem(new ListObjectsAction(context)));
        result.add(new JMenuItem(new IrreductibleObjectsAction(context)));
        result.add(new JMenuItem(new ListSimilarObjectsAction(context)));
       
        return result;
    }
  
}
