/*
 * Exports the HDF5 file behind a data object to an RCFTAL text file picked by the user. A save
 * dialog restricted to the text/x-rcftal MIME type chooses the target, and an existing file is
 * replaced only after the user confirms. The family parsed from HDF5 is then written by
 * RCFTALWriter while a progress dialog is shown.
 */
package fr.prineno.marel.rcaui.hdf5;

import fr.prineno.marel.rcaui.MyRCAUtils;
import fr.prineno.marel.rcaui.model.RCAFamily;
import fr.prineno.marel.rcaui.tools.RCFTALWriter;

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
    id = "fr.prineno.marel.rcaui.hdf5.ConvertHDF52RCFTALAction"
)
@ActionRegistration(
    iconBase = "fr/prineno/marel/rcaui/rcft/convert.png",
    displayName = "#CTL_ConvertHDF52RCFTALAction"
)
@ActionReference(path = "Loaders/application/x-hdf5/Actions", position = 60)
public final class ConvertHDF52RCFTALAction implements ActionListener {

  private final HDF5DataObject context;

  public ConvertHDF52RCFTALAction(HDF5DataObject context) {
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
    // Default folder for the dialog: the directory containing the HDF5 file.
    File home = FileUtil.toFile(context.getPrimaryFile().getParent());

    // Approves a selection only when it is a single file of MIME type text/x-rcftal.
    FileChooserBuilder.SelectionApprover sa = new FileChooserBuilder.SelectionApprover() {
      @Override
      public boolean approve(File[] files) {
        if (files.length != 1) {
          return false;
        }
        return MyRCAUtils.approveFileByMIMEType(files[0], "text/x-rcftal");
      }
    };

    // With the default directory forced, the dialog opens in home every time instead of in the
    // folder last remembered under the export-rcftal key.
    File iFile = new FileChooserBuilder("export-rcftal").setSelectionApprover(sa).forceUseOfDefaultWorkingDirectory(true).setDefaultWorkingDirectory(home).setFileFilter(new FileFilter() {
      @Override
      public boolean accept(File f) {
        return MyRCAUtils.approveFileByMIMEType(f, "text/x-rcftal");
      }

      @Override
      public String getDescription() {
        return "RCFTAL file";
      }
    }).setApproveText("Export").setTitle("Export to RCFTAL format").showSaveDialog();
    // A null file means the dialog was cancelled, so nothing is written.
    if (iFile == null) {
      return;
    }
    if (iFile.exists()) {
      NotifyDescriptor confirm = new NotifyDescriptor.Confirmation(
              "File " + iFile.getPath() + " already exists.\n\nReplace it?",
              "Export to RCFTAL",
              NotifyDescriptor.YES_NO_OPTION);
      DialogDisplayer.getDefault().notify(confirm);
      // Only an explicit Yes proceeds; No or closing the confirmation aborts the export.
      if (!confirm.getValue().equals(NotifyDescriptor.YES_OPTION)) {
        return;
      }
    }

    // The parse and the write run off the event thread behind a progress dialog, so a large file
    // does not freeze the window.
    BaseProgressUtils.showProgressDialogAndRun(new Runnable() {
      @Override
      public void run() {
        try {
          File f = FileUtil.toFile(context.getPrimaryFile());

          RCAFamily rcaFamily = HDF5Utils.parse(f);
          RCFTALWriter.write(rcaFamily, iFile.getAbsolutePath());

        } catch (Exception e) {
          // Exceptions go to the platform's exception reporter instead of propagating, and the
          // progress dialog then closes.
          Exceptions.printStackTrace(e);
        }
      }
    }, "Running conversion");
  }
}
