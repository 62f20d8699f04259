/*
 * Supplies a popup entry that shows as an "Attributes" submenu over a binary context. It has three
 * items that list attributes, irreducible attributes and similar attributes. Each item wraps an
 * action built on the same context.
 */
package fr.prineno.marel.rcaui.co;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.rcaui.hdf5.IrreductibleAttributesAction;
import fr.prineno.marel.rcaui.hdf5.ListAttributesAction;
import fr.prineno.marel.rcaui.hdf5.ListSimilarAttributesAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

public class COAttributesAction extends AbstractAction implements Presenter.Popup{
    protected IBinaryContext context;
    ConceptOrderDataObject dobj;

    public COAttributesAction(IBinaryContext context, ConceptOrderDataObject dobj) {
        super("Attributes");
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
        
        result = new JMenu("Attributes");
        result.add(new JMenuItem(new ListAttributesAction(context)));
        result.add(new JMenuItem(new IrreductibleAttributesAction(context)));
        result.add(new JMenuItem(new ListSimilarAttributesAction(context)));
       
        return result;
    }
  
}
