/*
 * Converts the HDF5 file behind a data object into an RCFT text file at a location the user picks.
 * The annotations register it in the action list for files of MIME type application/x-hdf5, and
 * the platform passes in the data object it runs on. actionPerformed gets a target from a save
 * dialog, asks before overwriting an existing file, and then parses the HDF5 file into an
 * RCAFamily and writes that family out while a progress dialog is shown.
 */
package fr.prineno.marel.rcaui.hdf5;

import fr.prineno.marel.rcaui.MyRCAUtils;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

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

@ActionID(
    category = "Tools",
    id = "fr.prineno.marel.rcaui.hdf5.ConvertHDF52RCFTAction"
)
@ActionRegistration(
    iconBase = "fr/prineno/marel/rcaui/rcft/convert.png",
    displayName = "#CTL_ConvertHDF52RCFTAction"
)
@ActionReference(path = "Loaders/application/x-hdf5/Actions", position = 50)
public final class ConvertHDF52RCFTAction implements ActionListener {

    /**
     * The data object the action was invoked on. Its primary file is the source of the conversion,
     * and that file's parent folder is where the save dialog opens.
     */
    private final HDF5DataObject context;

    public ConvertHDF52RCFTAction(HDF5DataObject context) {
        this.context = context;
    }
    
    private JComponent getMainPanel(){
        return null;
    }
    
    private Frame getFrame(){
        return WindowManager.getDefault().getMainWindow();
    }
    
    
    
    public void actionPerformed(ActionEvent ev) {
        // Ask where to save the file
	File home = FileUtil.toFile(context.getPrimaryFile().getParent());
        // The approver rejects the selection unless exactly one file is chosen and it matches the
        // text/x-rcft MIME type. This blocks multi-selection and other file kinds before anything
        // is written.
        FileChooserBuilder.SelectionApprover sa = new FileChooserBuilder.SelectionApprover () {
            public boolean approve (File[] files) {
                if (files.length != 1) return false;
                return MyRCAUtils.approveFileByMIMEType(files[0], "text/x-rcft");
            }
        };
        // Show a dialog
        final File iFile = new FileChooserBuilder("export-rcft").setSelectionApprover(sa).
                forceUseOfDefaultWorkingDirectory(true).
                setDefaultWorkingDirectory(home).
                setFileFilter(new FileFilter() {
                    public boolean accept(File f) {
                        return MyRCAUtils.approveFileByMIMEType(f, "text/x-rcft");
                    }
                    public String getDescription() {
                        return "RCFT file";
                    }
                }).setApproveText("Export").
                setTitle("Export to RCFT format").showSaveDialog();
        // A null result means the user cancelled the dialog, so nothing happens.
        if (iFile == null) return;
        // Check if the file already exists
        if (iFile.exists()) {
            NotifyDescriptor confirm = new NotifyDescriptor.Confirmation("File "+iFile.getPath()+" already exists.\n\nReplace it?","Export to RCFT", NotifyDescriptor.YES_NO_OPTION);
            DialogDisplayer.getDefault().notify(confirm);
            // Any answer other than YES aborts before conversion starts. This includes NO and
            // closing the dialog.
            if (!confirm.getValue().equals(NotifyDescriptor.YES_OPTION)) return;            
        }
        // And run    
        BaseProgressUtils.showProgressDialogAndRun(
                new Runnable() {
                    public void run() {
                            try {
                                File f = FileUtil.toFile(context.getPrimaryFile());
                                // The complete HDF5 file is parsed into memory first, and then the
                                // family is written to the chosen absolute path.
                                RCAFamily rcaFamily = HDF5Utils.parse(f);
                                MyRCAUtils.writeRCAFamily(rcaFamily, iFile.getAbsolutePath());
                            } catch (Exception ex) {
                                // Parse or write failures are only passed to the platform's
                                // exception reporter. No other message tells the user the export
                                // failed.
                                Exceptions.printStackTrace(ex);
                            }
                    }
                }                
        , "Running conversion");
    }    
}
