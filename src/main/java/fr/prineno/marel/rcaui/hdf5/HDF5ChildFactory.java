/*
 * Builds the children of an HDF5 file node from the file's contents. createKeys parses the file
 * into an RCAFamily and lists its formal contexts followed by its relational contexts.
 * createNodeForKey turns each key into the matching node. The parsed family is kept in rcf and
 * placed in every child's Lookup, so all child actions share that instance. fireFileChanged
 * triggers a new parse, which replaces the family.
 */
package fr.prineno.marel.rcaui.hdf5;

import fr.prineno.marel.rcaui.model.RCAFamily;

import java.util.List;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;
import org.openide.util.lookup.Lookups;

public class HDF5ChildFactory extends ChildFactory<RCAFamily.FRContext>{

    private final HDF5DataObject dObj;
    /**
     * Set by createKeys and read by createNodeForKey, so nodes can only be built after a parse.
     * Each refresh replaces it with a new instance.
     */
    private RCAFamily rcf;
    
    
    public HDF5ChildFactory(final HDF5DataObject dObj) {
        this.dObj = dObj;
    }


    @Override
    protected boolean createKeys(List<RCAFamily.FRContext> list) {
        FileObject fObj = dObj.getPrimaryFile();
        try {
            rcf = HDF5Utils.parse(FileUtil.toFile(fObj));
            // Formal contexts come before relational ones, which fixes their order in the tree.
            list.addAll(rcf.getFormalContexts());
            list.addAll(rcf.getRelationalContexts());
        } catch (Exception ex) {
            // In case of some error fallback to show no children
        }
        // True marks the key list as complete. After a parse failure the list is empty.
        return true;
    }

    @Override
    protected Node createNodeForKey(RCAFamily.FRContext key) {
        // Any key that is not a formal context is treated as relational, matching the two kinds of
        // key added in createKeys.
        if (key instanceof RCAFamily.FormalContext) {
            return new FormalContextNode((RCAFamily.FormalContext) key, Lookups.fixed(dObj, rcf, key));
        } else {
            return new RelationalContextNode((RCAFamily.RelationalContext) key, Lookups.fixed(dObj, rcf, key));
        }
    }
    
    /**
     * Recomputes the keys, and so re-reads the file. Passing true asks the platform to do this
     * synchronously.
     */
    void fireFileChanged(boolean immediate) {
        refresh(immediate);
    }

}
