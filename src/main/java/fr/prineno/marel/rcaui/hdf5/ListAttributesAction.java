/*
 * Popup action that prints a context's attribute count and then each attribute name on its own
 * line, in index order, into an "Attributes" output tab. The tab is cleared first, and any failure
 * goes to the tab's error stream.
 */
package fr.prineno.marel.rcaui.hdf5;

import fr.prineno.marel.gsh2.core.IBinaryContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class ListAttributesAction extends AbstractAction implements Presenter.Popup {

    /**
     * The context to list, set once by the constructor.
     */
    protected IBinaryContext ctx;


    public ListAttributesAction(final IBinaryContext context) {
		super("List all");
		ctx = context;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
		final TopComponent outputWindow = WindowManager.getDefault().findTopComponent("output"); // NOI18N

		if(outputWindow != null) {
			outputWindow.open();
			outputWindow.requestActive();
			outputWindow.requestVisible();
		}


		// Passing false reuses an existing "Attributes" tab, and reset clears its previous text.
		final InputOutput io = IOProvider.getDefault().getIO("Attributes", false); // NOI18N
		io.select();
		try {
			io.getOut().reset();

			io.getOut().println("attributes: " + ctx.getAttributeCount());
			for (int numattr = 0; numattr < ctx.getAttributeCount(); numattr++) {
				io.getOut().println(ctx.getAttributeName(numattr));
			}
		}
		catch(Throwable ex) {
			io.getErr().println(ex.toString());
		} 
		finally {
			io.getErr().close();
			io.getOut().close();
		}
    }
    
	/**
	 * Presents the action as a plain menu item labelled "List all".
	 */
	@Override
	public JMenuItem getPopupPresenter() {
		return new JMenuItem(this);
	}
}
