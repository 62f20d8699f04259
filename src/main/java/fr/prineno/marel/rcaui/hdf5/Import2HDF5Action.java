/*
 * Imports a formal context from a text or XML file into the family held by an HDF5 data object. It
 * opens a file chooser in the HDF5 file's folder that approves only a single regular file with a
 * supported extension. Under a progress dialog it reads that file with the reader for its
 * extension, parses the family, and adds the context under a name not already used. It then
 * rewrites the whole HDF5 file. Both extension switches must list the same extensions, or an
 * approved file would import nothing.
 */
package fr.prineno.marel.rcaui.hdf5;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.util.Utils;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.filechooser.FileNameExtensionFilter;

import org.netbeans.api.progress.BaseProgressUtils;
import org.openide.filesystems.FileChooserBuilder;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;

@ActionID(
    category = "Tools",
    id = "fr.prineno.marel.rcaui.hdf5.Import2HDF5Action"
)
@ActionRegistration(
    displayName = "#CTL_Import2HDF5Action"
)
@ActionReference(path = "Loaders/application/x-hdf5/Actions", position = 20)
public final class Import2HDF5Action implements ActionListener {

    private final HDF5DataObject context;

    public Import2HDF5Action(final HDF5DataObject context) {
		this.context = context;
    }

    @Override
    public void actionPerformed(final ActionEvent ev) {
		final File home = FileUtil.toFile(context.getPrimaryFile().getParent());
		// Approves only when exactly one regular file is selected and its lower-cased extension is
		// one the import switch below can read; every other selection returns false.
		final FileChooserBuilder.SelectionApprover sa = new FileChooserBuilder.SelectionApprover() {
			@Override
			public boolean approve(File[] files) {
				if(files.length == 1 && files[0].isFile()) {
					final FileObject importFile = FileUtil.toFileObject(files[0]);
					
					switch(importFile.getExt().toLowerCase()) {
						case "txt":
						case "csv":
						case "basenum":
						case "ibm":
						case "slf":
						case "galicia":
						case "xml":
						case "adj":
							return true;
							
						default:
							// nothing to do
					}
				}
				
				return false;
			}
		};
		final FileChooserBuilder fcb = new FileChooserBuilder("export-rcft")
											.setSelectionApprover(sa)
											.forceUseOfDefaultWorkingDirectory(true)
											.setDefaultWorkingDirectory(home)
											.setApproveText("Import")
											.setTitle("Import formal context")
											.setAcceptAllFileFilterUsed(true)
											.addFileFilter(new FileNameExtensionFilter("CSV document (*.csv)", "txt","csv"))
											.addFileFilter(new FileNameExtensionFilter("IBM document (*.ibm)", "basenum","ibm"))
											.addFileFilter(new FileNameExtensionFilter("SLF document (*.slf)", "slf"))
											.addFileFilter(new FileNameExtensionFilter("Galicia XML (*.xml)", "galicia","xml"))
											.addFileFilter(new FileNameExtensionFilter("Adjacency matrix (*.adj)", "adj"));
		// Returns null when the dialog is cancelled, and nothing is imported then.
		final File iFile = fcb.showOpenDialog();

		if(iFile == null) {
			return ;
		}

		// The import runs under a progress dialog titled "Running import".
		BaseProgressUtils.showProgressDialogAndRun(new Runnable() {
			@Override
			public void run() {
				try {
					final FileObject importFile = FileUtil.toFileObject(iFile);
					IBinaryContext mbc = null;

					// The extension is lower-cased, so "DATA.CSV" is read by the CSV reader.
					switch(importFile.getExt().toLowerCase()) {
						case "txt":
						case "csv":
							mbc = Utils.readCSV(iFile, true);
							break;
						case "basenum":
						case "ibm":
							mbc = Utils.readIBM(iFile, true);
							break;
						case "slf":
							mbc = Utils.readSLF(iFile, true, false);
							break;
						case "galicia":
						case "xml":
							mbc = Utils.readGaliciaXML(iFile, true);
							break;
						case "adj":
							mbc = Utils.readAdjacencyMatrix(iFile, true);
							break;

						default:
							// nothing to do

					}

					// mbc stays null only when the extension matched no case, and the file is then
					// left untouched.
					if(mbc != null) {
						final File f = FileUtil.toFile(context.getPrimaryFile());
						final RCAFamily rcaFamily = HDF5Utils.parse(f);
						// A blank context name is replaced by the file name with its extension,
						// for example "data.csv".
						if(mbc.getName().isBlank()) {
							mbc.setName(iFile.getName());
						}

						// Prefixes underscores until no formal context has that name; if
						// "data.csv" already exists, the new one becomes "_data.csv", or
						// "__data.csv" when that is taken too.
						while (rcaFamily.getFormalContext(mbc.getName()) != null) {
							mbc.setName("_" + mbc.getName());
						}
						rcaFamily.addFormalContext(mbc, null);

						// append false deletes the file and rewrites it from the parsed family
						// plus the new context.
						HDF5Utils.write(f, rcaFamily, false);
					}
				} catch (Exception e) {
					// A failure in reading, parsing or writing is printed, and the HDF5 file is
					// changed only if the write was reached.
					Exceptions.printStackTrace(e);
				}
			}
		}, "Running import");
    }
}
