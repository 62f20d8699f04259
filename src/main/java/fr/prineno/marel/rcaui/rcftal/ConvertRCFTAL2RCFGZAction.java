/*
 * Exports the selected .rcftal file to the compressed RCFGZ form from that file's context menu.
 * The platform constructs the action with the selected RCFTALDataObject. actionPerformed asks for
 * one target of MIME type application/rcft+gzip in the source's folder and asks before replacing
 * an existing file. It then reads the source with RCFTALReader and writes the family through
 * MyRCAUtils under a modal progress dialog. Failures are reported rather than thrown.
 */
package fr.prineno.marel.rcaui.rcftal;

import fr.prineno.marel.rcaui.MyRCAUtils;
import fr.prineno.marel.rcaui.model.RCAFamily;
import fr.prineno.marel.rcaui.tools.RCFTALReader;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.netbeans.api.progress.BaseProgressUtils;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;
import org.openide.filesystems.FileChooserBuilder;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.windows.WindowManager;

/**
 * Registers the action in the rcftal loader's menu at position 200, labelled from the
 * CTL_ConvertRCFTAL2RCFGZAction key.
 */
@ActionID(
        category = "Tools",
        id = "fr.prineno.marel.rcaui.rcftal.ConvertRCFTAL2RCFGZAction"
)
@ActionRegistration(
        iconBase = "fr/prineno/marel/rcaui/rcft/convert.png",
        displayName = "#CTL_ConvertRCFTAL2RCFGZAction"
)
@ActionReference(path = "Loaders/text/x-rcftal/Actions", position = 200)
public final class ConvertRCFTAL2RCFGZAction implements ActionListener {

    /**
     * Source data object; the chooser's folder and the file to read both come from its primary
     * file.
     */
    private final RCFTALDataObject context;

    public ConvertRCFTAL2RCFGZAction(RCFTALDataObject context) {
        this.context = context;
    }

    private JComponent getMainPanel() {
        return null;
    }

    private Frame getFrame() {
        return WindowManager.getDefault().getMainWindow();
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        File home = FileUtil.toFile(context.getPrimaryFile().getParent());
        FileChooserBuilder.SelectionApprover approver = new FileChooserBuilder.SelectionApprover() {
            @Override
            public boolean approve(File[] files) {
                // A single file is required; any other count keeps the save dialog open.
                if (files.length != 1) {
                    return false;
                }
                return MyRCAUtils.approveFileByMIMEType(files[0], "application/rcft+gzip");
            }

        };

        // The key names the chooser's remembered state, and forcing the default directory opens
        // the dialog beside the source file each time.
        final File iFile = new FileChooserBuilder("export-rcfgz")
                .setSelectionApprover(approver)
                .forceUseOfDefaultWorkingDirectory(true)
                .setDefaultWorkingDirectory(home)
                .setFileFilter(new FileFilter() {
                    @Override
                    public boolean accept(File f) {
                        return MyRCAUtils.approveFileByMIMEType(f, "application/rcft+gzip");
                    }

                    @Override
                    public String getDescription() {
                        return "Compressed RCFT file";
                    }
                })
                .setApproveText("Export")
                .setTitle("Export to RCFGZ format")
                .showSaveDialog();

        // The dialog returns null on cancel, and then the action stops.
        if (iFile == null) {
            return;
        }

        if (iFile.exists()) {
            NotifyDescriptor msg
                    = new NotifyDescriptor.Confirmation("File " + iFile.getPath() + " already exists.\n\nReplace it?",
                            "Export to RCFGZ",
                            JOptionPane.YES_NO_OPTION);
            DialogDisplayer.getDefault().notify(msg);
            // Only Yes continues; No or closing the dialog leaves the existing file as it is.
            if (!msg.getValue().equals(NotifyDescriptor.YES_OPTION)) {
                return;
            }
        }
        BaseProgressUtils.showProgressDialogAndRun(new Runnable() {

            @Override
            public void run() {
                try {
                    File f = FileUtil.toFile(context.getPrimaryFile());

                    // The family is read in full before writeRCAFamily is called, so a read
                    // failure means no write is attempted.
                    RCAFamily rcaFamily = RCFTALReader.read(f.getAbsolutePath());
                    MyRCAUtils.writeRCAFamily(rcaFamily, iFile.getAbsolutePath(), true);
                } catch (Exception ex) {
                    // Errors are only reported, so the progress dialog still closes.
                    Exceptions.printStackTrace(ex);
                }
            }
        }, "Running conversion"
        );
    }
}
