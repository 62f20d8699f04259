/*
 * Popup action that lists the sets of attributes that
 * FastReduction.computeIrreductibleIntent4notClarifiedContext returns for one binary context. It
 * prints into an "Irreductibles attributes" output tab, which is cleared first. The output is the
 * number of sets, then each set as comma-separated attribute names, then the timing of every
 * Chrono series. getPopupPresenter wraps the action in a plain menu item.
 */
package fr.prineno.marel.rcaui.hdf5;

import fr.prineno.marel.gsh2.algorithm.FastReduction;
import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.util.Chrono;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class IrreductibleAttributesAction extends AbstractAction implements Presenter.Popup {

    /**
     * The context whose attributes are listed, set once by the constructor.
     */
    protected IBinaryContext context;


    public IrreductibleAttributesAction(final IBinaryContext context) {
		super("List irreductible");
		this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
		final TopComponent outputWindow = WindowManager.getDefault().findTopComponent("output"); // NOI18N
		if(outputWindow != null) {
			outputWindow.open();
			outputWindow.requestActive();
			outputWindow.requestVisible();
		}

		final InputOutput io = IOProvider.getDefault().getIO("Irreductibles attributes", false); // NOI18N

		io.select();

		try {
			io.getOut().reset();
			// The Chrono is started on the "fast" series before the computation, and its series
			// results are printed after the listing.
			final Chrono chrono = new Chrono("c");
			chrono.start("fast");

			final List<IMySet> irreductibles = FastReduction.computeIrreductibleIntent4notClarifiedContext(context);

			io.getOut().println("different irreductibles attributes: " + irreductibles.size());
			// Each set holds attribute indices that are mapped to names; for a set {0, 2} over
			// attributes a, b, c the line reads "a, c".
			for(IMySet irr: irreductibles) {
				StringBuilder sb = new StringBuilder();
				Iterator<Integer> it = irr.iterator();
				sb.append(context.getAttributeName(it.next().intValue()));
				while(it.hasNext()) {
				  sb.append(", " + context.getAttributeName(it.next().intValue()));
				}
				io.getOut().println(sb.toString());
			}

			for(String serie: chrono.getSerieNames()) {
				io.getOut().println(serie+":" + chrono.getResult(serie));
			}
		} catch(Throwable ex) {
			// Any failure is written to the tab's error stream instead of being thrown to the
			// caller.
			io.getErr().println(ex.toString());
		} finally {
			io.getErr().close();
			io.getOut().close();
		}
    }
    
 	/**
 	 * Presents the action as a plain menu item whose label is the constructor's name.
 	 */
 	@Override
	public JMenuItem getPopupPresenter() {
		return new JMenuItem(this);
	}
}
