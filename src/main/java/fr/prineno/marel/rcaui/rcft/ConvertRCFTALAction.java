/*
 * Converts the selected .rcft file to the RCFTAL text format from that file's context menu. The
 * platform supplies the selected RCFTDataObject to the constructor. actionPerformed asks for one
 * target of MIME type text/x-rcftal in the source's folder and asks before replacing an existing
 * file. It then parses the source with MyParseRcft and hands the resulting family to RCFTALWriter,
 * with a modal progress dialog shown meanwhile. Failures are reported by the platform, not
 * returned.
 */
package fr.prineno.marel.rcaui.rcft;

import fr.prineno.marel.rcaui.MyRCAUtils;
import fr.prineno.marel.rcaui.io.MyParseRcft;
import fr.prineno.marel.rcaui.model.RCAFamily;
import fr.prineno.marel.rcaui.tools.RCFTALWriter;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;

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
 * Registers the action in the rcft loader's menu at position 80 and asks for a separator at
 * position 100, among the other convert actions in this folder.
 */
@ActionID(
    category = "Tools",
    id = "fr.prineno.marel.rcaui.rcft.ConvertRCFTALAction"
)

@ActionRegistration(
    iconBase = "fr/prineno/marel/rcaui/rcft/convert.png",
    displayName = "#CTL_ConvertRCFTALAction"
)

@ActionReference(path = "Loaders/text/x-rcft/Actions", position = 80, separatorAfter = 100)
public final class ConvertRCFTALAction implements ActionListener {

    /**
     * Source data object; its primary file is both the file that is read and the folder the
     * chooser starts in.
     */
    private final RCFTDataObject context;

    public ConvertRCFTALAction(RCFTDataObject context) {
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
                // A single file must be selected; any other count is refused and the dialog stays
                // open.
                if (files.length != 1) {
                    return false;
                }
                return MyRCAUtils.approveFileByMIMEType(files[0], "text/x-rcftal");
            }

        };

        // The key names the chooser's remembered state, and forcing the default directory opens
        // each export beside the source file.
        final File iFile = new FileChooserBuilder("export-rcftal")
                .setSelectionApprover(approver)
                .forceUseOfDefaultWorkingDirectory(true)
                .setDefaultWorkingDirectory(home)
                .setFileFilter(new FileFilter() {
                    @Override
                    public boolean accept(File f) {
                        return MyRCAUtils.approveFileByMIMEType(f, "text/x-rcftal");
                    }

                    @Override
                    public String getDescription() {
                        return "RCFTAL file";
                    }
                })
                .setApproveText("Export")
                .setTitle("Export to RCFTAL format")
                .showSaveDialog();

        // Cancelling the dialog yields null, which ends the action.
        if (iFile == null) {
            return;
        }

        if (iFile.exists()) {
            NotifyDescriptor msg
                    = new NotifyDescriptor.Confirmation("File " + iFile.getPath() + " already exists.\n\nReplace it?",
                            "Export to RCFTAL",
                            JOptionPane.YES_NO_OPTION);
            DialogDisplayer.getDefault().notify(msg);
            // Anything but Yes, including closing the dialog, aborts before the file is replaced.
            if (!msg.getValue().equals(NotifyDescriptor.YES_OPTION)) {
                return;
            }
        }
        // The target is fixed before this call, so the background work only reads, converts and
        // writes.
        BaseProgressUtils.showProgressDialogAndRun(new Runnable() {

            @Override
            public void run() {
                try {
                    File f = FileUtil.toFile(context.getPrimaryFile());

                    MyParseRcft parser = new MyParseRcft();
                    // The source is parsed in full before RCFTALWriter is called, so a parse
                    // failure leaves the target unwritten by this code; FileReader uses the
                    // default charset and is closed by try-with-resources.
                    try (FileReader reader = new FileReader(f)) {
                        RCAFamily rcaFamily = parser.parse(reader);

                        RCFTALWriter.write(rcaFamily, iFile.getAbsolutePath());
                    }
                } catch (Exception ex) {
                    // Errors are only reported, so the progress dialog still closes.
                    Exceptions.printStackTrace(ex);
                }
            }
        }, "Running conversion"
        );
    }
}
