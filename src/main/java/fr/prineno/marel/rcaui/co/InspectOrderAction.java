/*
 * Parses the selected concept-order file and prints the report from MyRCAUtils.analyse into an
 * "Inspect order" output tab. It is registered first in the file's action menu, at position 10.
 * Parse failures and any other throwable go to the platform's exception handler, and the tab's
 * streams are closed in all cases.
 */
package fr.prineno.marel.rcaui.co;

import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.rcaui.MyRCAUtils;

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
    id = "fr.prineno.marel.rcaui.co.InspectOrderAction"
)
@ActionRegistration(
    displayName = "#CTL_InspectOrderAction"
)
@ActionReference(path = "Loaders/application/x-concept-order/Actions", position = 10)
public final class InspectOrderAction implements ActionListener {

    /**
     * Data object the action was invoked on; its primary file is parsed on every run.
     */
    private final ConceptOrderDataObject context;


    public InspectOrderAction(ConceptOrderDataObject context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {

        // Switch window
        TopComponent outputWindow = WindowManager.getDefault().findTopComponent("output");
        // The output window may not be found; the tab is still fetched and used.
        if (outputWindow != null) {
            outputWindow.open();
            outputWindow.requestActive(); // request focus
            outputWindow.requestVisible(); // bring to top
        }

        // get the tab
        InputOutput io = IOProvider.getDefault().getIO("Inspect order", false);

        
        // getIO with false reuses an existing "Inspect order" tab, so each run replaces the
        // previous report after the reset below.
        io.select();
        
        try {
            io.getOut().reset();
            File f = null;
            ConceptOrder conceptOrder = null;
            try {
                f = FileUtil.toFile(context.getPrimaryFile());
                conceptOrder = COUtils.parse(f);
                
            } catch (Exception e) {
                Exceptions.printStackTrace(e);
                // Returning here still runs the outer finally, so the streams are closed.
                return;
            }
            String report = MyRCAUtils.analyse(conceptOrder);
            io.getOut().println(report);

            } catch (Throwable ex) {
            // Catching Throwable keeps analysis errors inside the action and sends them to the
            // exception handler.
            Exceptions.printStackTrace(ex);
        } finally {
            // Closing both streams in finally runs on success, on parse failure and on any error.
            io.getErr().close();
            io.getOut().close();
        }
    }

}
