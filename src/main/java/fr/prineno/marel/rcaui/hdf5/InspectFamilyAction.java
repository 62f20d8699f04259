/*
 * Parses the family stored in an HDF5 data object and prints the report from MyRCAUtils.analyse to
 * an "Inspect family" output tab. The output window is brought forward first, and the tab is
 * cleared before each run.
 */
package fr.prineno.marel.rcaui.hdf5;

import fr.prineno.marel.rcaui.MyRCAUtils;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;

@ActionID(
    category = "Tools",
    id = "fr.prineno.marel.rcaui.hdf5.InspectFamilyAction"
)
@ActionRegistration(
    displayName = "#CTL_InspectFamilyAction"
)
@ActionReference(path = "Loaders/application/x-hdf5/Actions", position = 10)
public final class InspectFamilyAction implements ActionListener {

    private final HDF5DataObject context;

    public InspectFamilyAction(final HDF5DataObject context) {
		this.context = context;
    }

    @Override
    public void actionPerformed(final ActionEvent ev) {
		// The output window is opened and focused only if the window manager finds it.
		final TopComponent outputWindow = WindowManager.getDefault().findTopComponent("output"); // NOI18N
		if(outputWindow != null) {
			outputWindow.open();
			outputWindow.requestActive();
			outputWindow.requestVisible();
		}

		// Passing false reuses an existing "Inspect family" tab, and reset below clears its
		// previous text.
		final InputOutput io = IOProvider.getDefault().getIO("Inspect family", false); // NOI18N

		io.select();

		try {
			io.getOut().reset();

			RCAFamily rcaFamily;
			try {
				final File f = FileUtil.toFile(context.getPrimaryFile());
				rcaFamily = HDF5Utils.parse(f);
			} catch (Exception e) {
				// A file that cannot be parsed is printed through Exceptions, and the method
				// returns; the finally block still closes both streams.
				Exceptions.printStackTrace(e);
				return;
			}
			
			final String report = MyRCAUtils.analyse(rcaFamily);
			
			io.getOut().println(report);
		} catch(Throwable ex) {
			io.getErr().println(ex.toString());
		} finally {
			io.getErr().close();
			io.getOut().close();
		}
    }
}
