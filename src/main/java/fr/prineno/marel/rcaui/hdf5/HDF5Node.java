/*
 * Node for an HDF5 file that accepts files pasted or dropped onto it and merges their contents
 * into the file. Files are recognised by MIME type as RCFT text, RCFTAL, gzip-compressed RCFT or
 * HDF5. The paste first checks every file, then parses each into an RCAFamily, reparses the
 * target, adds each parsed family to it, and writes the result back to the same file.
 */
package fr.prineno.marel.rcaui.hdf5;

import fr.prineno.marel.rcaui.MyRCAUtils;
import fr.prineno.marel.rcaui.io.MyParseRcft;
import fr.prineno.marel.rcaui.model.RCAFamily;
import fr.prineno.marel.rcaui.tools.RCFTALReader;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataNode;
import org.openide.nodes.Children;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.datatransfer.PasteType;

public class HDF5Node extends DataNode { 

    
    public HDF5Node(HDF5DataObject obj, Children ch, Lookup lookup) {
        super(obj, ch, lookup);
    }

    @Override
    protected void createPasteTypes(Transferable t, List<PasteType> s) {
        // Keeps the default paste types and adds the file-list import, if the transfer offers one.
        super.createPasteTypes(t, s);
        
        // getDropType ignores the action and index arguments, so zeros are passed here.
        PasteType p = getDropType(t, 0, 0);
	if (p != null)
	    s.add(p);
    }

    @Override
    public PasteType getDropType(final Transferable t, int action, int index) {
	// Only file-list transfers get a paste type. Anything else returns null, and no drop is
	// offered.
	if(t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
	    return new PasteType() {
		public java.awt.datatransfer.Transferable paste() throws IOException {
                    try {
                        List<File> list = (List<File>)t.getTransferData(DataFlavor.javaFileListFlavor);
                        // check if some import file is not a supported format
                        for (File f : list) {
                            if (MyRCAUtils.approveFileByMIMEType(f, "text/x-rcft")) continue;
                            if (MyRCAUtils.approveFileByMIMEType(f, "text/x-rcftal")) continue;
                            if (MyRCAUtils.approveFileByMIMEType(f, "application/rcft+gzip")) continue;
                            if (MyRCAUtils.approveFileByMIMEType(f, "application/x-hdf5")) continue;
                            // A single unsupported file cancels the whole import before any file
                            // is parsed. A mixed drop of two RCFT files and one image imports
                            // nothing.
                            return null;
                        }
                        // All sources are parsed before the target is touched. An exception on any
                        // source skips the write and leaves the target file unchanged.
                        ArrayList<RCAFamily> families = new ArrayList<RCAFamily>();
                        for (File f:list) {
                            RCAFamily import_family = null;
                            if (MyRCAUtils.approveFileByMIMEType(f, "text/x-rcft")) {
                                MyParseRcft parser = new MyParseRcft();
                                try (FileReader reader = new FileReader(f)) {
                                    import_family = parser.parse(reader);
                                }
                            } else if (MyRCAUtils.approveFileByMIMEType(f, "text/x-rcftal")) {
                                import_family = RCFTALReader.read(f.getAbsolutePath());
                            } else if (MyRCAUtils.approveFileByMIMEType(f, "application/rcft+gzip")) {
                                MyParseRcft parser = new MyParseRcft();
                                try (FileInputStream in = new FileInputStream(f);
                                        Reader reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(in)))) {
                                    import_family = parser.parse(reader);
                                }
                            } else if (MyRCAUtils.approveFileByMIMEType(f, "application/x-hdf5")) {
                                import_family = HDF5Utils.parse(f);
                            }
                            // Sources whose reader returns null are skipped rather than merged.
                            if (import_family != null) families.add(import_family);
                        }
                        FileObject fObj = getDataObject().getPrimaryFile();
                        // Write the family
                        RCAFamily rcf = HDF5Utils.parse(FileUtil.toFile(fObj));
                        for(RCAFamily addedFamily: families) rcf.addFamily(addedFamily);
                        HDF5Utils.write(FileUtil.toFile(fObj), rcf, false);
                    } catch (Exception ex) {
                        Exceptions.printStackTrace(ex);
                    }
                    // Returning null from paste leaves the clipboard contents as they were.
                    return null;
		}
	    };
	}
	else return null;
    }
}
