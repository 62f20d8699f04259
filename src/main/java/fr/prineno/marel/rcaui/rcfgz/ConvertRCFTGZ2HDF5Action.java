/*
 * Converts the gzip-compressed RCFT file behind a selected RCFGZDataObject into an HDF5 file.
 * actionPerformed asks for a target in a save dialog opened in the source's folder and confirms
 * any overwrite. It then hands a Runnable to a progress dialog, and that Runnable decompresses the
 * source, parses it into an RCAFamily and passes it to HDF5Utils.write. The only state is the data
 * object given at construction.
 */
package fr.prineno.marel.rcaui.rcfgz;

import fr.prineno.marel.rcaui.MyRCAUtils;
import fr.prineno.marel.rcaui.hdf5.HDF5Utils;
import fr.prineno.marel.rcaui.io.MyParseRcft;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.GZIPInputStream;

import javax.swing.JComponent;
import javax.swing.filechooser.FileFilter;

import org.netbeans.api.progress.BaseProgressUtils;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileChooserBuilder;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.windows.WindowManager;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;

/**
 * Listed in the menu of the rcft+gzip type declared by RCFGZDataObject: position 95 follows the
 * RCFTAL export at 90, and separatorAfter 99 draws a divider before Open at 100.
 */
@ActionID(
    category = "Tools",
    id = "fr.prineno.marel.rcaui.rcfgz.ConvertRCFTGZ2HDF5Action"
)
@ActionRegistration(
    iconBase = "fr/prineno/marel/rcaui/rcft/convert.png",
    displayName = "#CTL_ConvertRCFTGZ2HDF5Action"
)
@ActionReference(path = "Loaders/application/rcft+gzip/Actions", position = 95, separatorAfter = 99)
public final class ConvertRCFTGZ2HDF5Action implements ActionListener {

    private final RCFGZDataObject context;

    /**
     * NetBeans passes the selected data object here when it builds this context-aware action.
     */
    public ConvertRCFTGZ2HDF5Action(RCFGZDataObject context) {
        this.context = context;
    }

    private JComponent getMainPanel() {
        return null;
    }

    private Frame getFrame() {
        return WindowManager.getDefault().getMainWindow();
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Forcing this folder makes each export start beside the source instead of in the folder
        // last remembered under the "export-hdf5" key.
        File home = FileUtil.toFile(context.getPrimaryFile().getParent());

        FileChooserBuilder.SelectionApprover selectionApprover = new FileChooserBuilder.SelectionApprover() {
            @Override
            public boolean approve(File[] files) {
                // Approval needs exactly one file, and that file must pass the HDF5 MIME check.
                if (files.length != 1) {
                    return false;
                }
                return MyRCAUtils.approveFileByMIMEType(files[0], "application/x-hdf5");
            }
        };
        File iFile = new FileChooserBuilder("export-hdf5")
                .setSelectionApprover(selectionApprover)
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

        // Null means the dialog was cancelled.
        if (iFile == null) {
            return;
        }
        if (iFile.exists()) {
            NotifyDescriptor nd = new NotifyDescriptor.Confirmation(
                    "File " + iFile.getPath() + " already exists.\n\n" + "Replace it?", "Export to HDF5",
                    NotifyDescriptor.YES_NO_OPTION);
            DialogDisplayer.getDefault().notify(nd);
            // Any answer other than Yes, including closing the dialog, stops before anything is
            // written.
            if (!nd.getValue().equals(NotifyDescriptor.YES_OPTION)) {
                return;
            }
        }

        // Parse and write failures are caught here and only reported through Exceptions, so they
        // never reach actionPerformed.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    File f = FileUtil.toFile(context.getPrimaryFile());

                    MyParseRcft parser = new MyParseRcft();
                    // The resources close in reverse order even when parsing or writing throws,
                    // and the gzip text is decoded with the platform default charset.
                    try (FileInputStream in = new FileInputStream(f);
                            Reader reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(in)))) {
                        RCAFamily rcaFamily = parser.parse(reader);

                        HDF5Utils.write(iFile, rcaFamily, false);
                    }
                }  catch (Exception exception) {
                    Exceptions.printStackTrace(exception);
                }
            }
        };
        // Blocks behind a modal "Running conversion" dialog while the Runnable runs on a
        // background thread.
        BaseProgressUtils.showProgressDialogAndRun(r, "Running conversion");
    }
}
