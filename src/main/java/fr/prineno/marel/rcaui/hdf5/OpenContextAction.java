package fr.prineno.marel.rcaui.hdf5;

import fr.prineno.marel.rcaui.context_editor.BinaryContextEditorTopComponent;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;
import org.openide.windows.TopComponent;

public final class OpenContextAction extends AbstractAction implements Presenter.Popup
{
    protected RCAFamily.FRContext frc;
    HDF5DataObject dobj;
    protected RCAFamily family ;
    private String colLabel;
    private String lineLabel;

    public OpenContextAction(final RCAFamily.FRContext frc, RCAFamily family, final HDF5DataObject dobj, String colLabel, String lineLabel)
    {
        super("Edit");
        this.frc=frc;
        this.dobj = dobj;
        this.family = family;
        this.colLabel = colLabel;
        this.lineLabel = lineLabel;
    }

    /**
     * Keeps one editor per relational context: an open editor whose lookup holds this same
     * FRContext instance is brought forward instead of opening another.
     */
    public void actionPerformed(ActionEvent ae)
    {
        for(TopComponent tc:TopComponent.getRegistry().getOpened())
            if(frc==tc.getLookup().lookup(RCAFamily.FRContext.class)&&tc instanceof BinaryContextEditorTopComponent)
            {
                tc.requestActive();
                tc.requestVisible();
                return;
            }
        // Column labels are the target's name and row labels the source's name.
        TopComponent contextWindow = new BinaryContextEditorTopComponent(frc, family, dobj, colLabel, lineLabel);
        contextWindow.open();
        contextWindow.requestActive();
        contextWindow.requestVisible();
    }

    public JMenuItem getPopupPresenter()
    {
		return new JMenuItem(this);
    }
}
