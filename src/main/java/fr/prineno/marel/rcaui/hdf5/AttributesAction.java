/*
 * Context menu entry that, in a popup, expands into an Attributes submenu of three actions over
 * the same binary context; invoking the action directly does nothing.
 */
package fr.prineno.marel.rcaui.hdf5;

import fr.prineno.marel.gsh2.core.IBinaryContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

public class AttributesAction extends AbstractAction implements Presenter.Popup {

  protected IBinaryContext context;
  HDF5DataObject dobj;

  public AttributesAction(IBinaryContext context,HDF5DataObject dobj) {
    super("Attributes");
    this.context = context;
    this.dobj = dobj;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {

  }

  @Override
  public JMenuItem getPopupPresenter() {
      // Each submenu item wraps a new action built from the context alone.
      JMenu result = new JMenu("Attributes");
      result.add(new JMenuItem(new ListAttributesAction(context)));
      result.add(new JMenuItem(new IrreductibleAttributesAction(context)));
      result.add(new JMenuItem(new ListSimilarAttributesAction(context)));
      return result;
    }
}
