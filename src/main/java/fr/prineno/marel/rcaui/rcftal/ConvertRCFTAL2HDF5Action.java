/*
 * Exports the selected .rcftal file to HDF5 from that file's context menu. The platform creates
 * the action with the selected RCFTALDataObject. actionPerformed asks for a single HDF5 target in
 * the source file's folder and confirms before replacing an existing file. It then reads the
 * source with RCFTALReader and writes the family through HDF5Utils while a modal progress dialog
 * runs. Any exception is reported by the platform instead of being thrown.
 */
package fr.prineno.marel.rcaui.rcftal;

import fr.prineno.marel.rcaui.MyRCAUtils;
import fr.prineno.marel.rcaui.hdf5.HDF5Utils;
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
 * Context action in the rcftal loader's menu at position 250, labelled from the
 * CTL_ConvertRCFTAL2HDF5Action key.
 */
@ActionID(
        category = "Tools",
        id = "fr.prineno.marel.rcaui.rcftal.ConvertRCFTAL2HDF5Action"
)
@ActionRegistration(
        iconBase = "fr/prineno/marel/rcaui/rcft/convert.png",
        displayName = "#CTL_ConvertRCFTAL2HDF5Action"
)
@ActionReference(path = "Loaders/text/x-rcftal/Actions", position = 250)
public final class ConvertRCFTAL2HDF5Action implements ActionListener {

    /**
     * Selected source; its primary file supplies both the start folder and the file that is read.
     */
    private final RCFTALDataObject context;

    public ConvertRCFTAL2HDF5Action(RCFTALDataObject context) {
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
                // Only one selected file can be approved; otherwise the approver returns false and
                // the dialog stays open.
                if (files.length != 1) {
                    return false;
                }
                return MyRCAUtils.approveFileByMIMEType(files[0], "application/x-hdf5");
            }

        };

        // The key names the chooser's remembered state; forcing the default directory starts every
        // export next to the source instead of in the last used folder.
        final File iFile = new FileChooserBuilder("export-hdf5")
                .setSelectionApprover(approver)
                .forceUseOfDefaultWorkingDirectory(true)
                .setDefaultWorkingDirectory(home)
                .setFileFilter(new FileFilter() {
                    @Override
                    public boolean accept(File f) {
                        return MyRCAUtils.approveFileByMIMEType(f, "application/x-hdf5");
                    }

                    @Override
                    public String getDescription() {
                        return "HDF5 file";
                    }
                })
                .setApproveText("Export")
                .setTitle("Export to HDF5 format")
                .showSaveDialog();

        // Null means the dialog was cancelled; nothing is read or written.
        if (iFile == null) {
            return;
        }

        if (iFile.exists()) {
            NotifyDescriptor msg
                    = new NotifyDescriptor.Confirmation("File " + iFile.getPath() + " already exists.\n\nReplace it?",
                            "Export to HDF5",
                            JOptionPane.YES_NO_OPTION);
            DialogDisplayer.getDefault().notify(msg);
            // Any answer other than Yes, including closing the dialog, keeps the existing file and
            // ends the action.
            if (!msg.getValue().equals(NotifyDescriptor.YES_OPTION)) {
                return;
            }
        }
        BaseProgressUtils.showProgressDialogAndRun(new Runnable() {

            @Override
            public void run() {
                try {
                    File f = FileUtil.toFile(context.getPrimaryFile());

                    // The reader takes a path and returns the whole family before the write
                    // begins, so a read error skips the HDF5 write.
                    RCAFamily rcaFamily = RCFTALReader.read(f.getAbsolutePath());
                    HDF5Utils.write(iFile, rcaFamily, false);
                } catch (Exception ex) {
                    // Reported and swallowed, so the progress dialog closes and the action returns
                    // normally.
                    Exceptions.printStackTrace(ex);
                }
            }
        }, "Running conversion"
        );
    }
}
