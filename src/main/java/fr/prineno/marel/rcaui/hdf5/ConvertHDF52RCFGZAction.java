/*
 * Converts the HDF5 file behind a data object into a compressed RCFT file chosen by the user. A
 * save dialog limited to that MIME type picks the target, and the user is asked before an existing
 * file is replaced. The HDF5 file is then parsed into an RCAFamily and written out while a
 * progress dialog is shown.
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
    id = "fr.prineno.marel.rcaui.hdf5.ConvertHDF52RCFGZAction"
)
@ActionRegistration(
    iconBase = "fr/prineno/marel/rcaui/rcft/convert.png",
    displayName = "#CTL_ConvertHDF52RCFGZAction"
)
@ActionReference(path = "Loaders/application/x-hdf5/Actions", position = 70, separatorAfter = 99)
public final class ConvertHDF52RCFGZAction implements ActionListener {

  private final HDF5DataObject context;

  public ConvertHDF52RCFGZAction(HDF5DataObject context) {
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
    // The chooser starts in the folder holding the HDF5 file.
    File home = FileUtil.toFile(context.getPrimaryFile().getParent());

    // Accepts exactly one selected file, and only if its MIME type is application/rcft+gzip.
    FileChooserBuilder.SelectionApprover sa = new FileChooserBuilder.SelectionApprover() {
      @Override
      public boolean approve(File[] files) {
        if (files.length != 1) {
          return false;
        }
        return MyRCAUtils.approveFileByMIMEType(files[0], "application/rcft+gzip");
      }
    };

    // Forcing the default working directory makes the dialog open in home each time, rather than
    // in the last folder remembered under the export-rcfgz key.
    File iFile = new FileChooserBuilder("export-rcfgz").setSelectionApprover(sa).forceUseOfDefaultWorkingDirectory(true).setDefaultWorkingDirectory(home).setFileFilter(new FileFilter() {
      @Override
      public boolean accept(File f) {
        return MyRCAUtils.approveFileByMIMEType(f, "application/rcft+gzip");
      }

      @Override
      public String getDescription() {
        return "RCFT compressed file";
      }
    }).setApproveText("Export").setTitle("Export to RCFGZ format").showSaveDialog();
    // Null means the user cancelled the dialog.
    if (iFile == null) {
      return;
    }
    if (iFile.exists()) {
      NotifyDescriptor confirm = new NotifyDescriptor.Confirmation(
              "File " + iFile.getPath() + " already exists.\n\nReplace it?",
              "Export to RCFGZ",
              NotifyDescriptor.YES_NO_OPTION);
      DialogDisplayer.getDefault().notify(confirm);
      // Any answer but Yes, closing the dialog included, leaves the existing file untouched.
      if (!confirm.getValue().equals(NotifyDescriptor.YES_OPTION)) {
        return;
      }
    }

    // Runs the parse and the write off the event thread, behind a progress dialog titled Running
    // conversion.
    BaseProgressUtils.showProgressDialogAndRun(new Runnable() {
      @Override
      public void run() {
        try {
          File f = FileUtil.toFile(context.getPrimaryFile());

          RCAFamily rcaFamily = HDF5Utils.parse(f);
          MyRCAUtils.writeRCAFamily(rcaFamily, iFile.getAbsolutePath(), true);

        } catch (Exception e) {
          // Failures are reported through the platform's exception handler and not rethrown, so
          // the progress dialog still closes.
          Exceptions.printStackTrace(e);
        }
      }
    }, "Running conversion");
  }
}
