/*
 * Checks that an .h5 file opens as an HDF5DataObject whose node has one child per formal context,
 * and that the children follow when the file is rewritten. The children are refreshed after
 * fo.refresh rather than at once, so the test polls for the new list.
 */
package fr.prineno.marel.rcaui.hdf5;

import static org.junit.Assert.assertEquals;

import fr.prineno.marel.rcaui.KnownContext;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;

public class HDF5DataObjectTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The node lists the family's contexts and follows a rewrite of the file. */
    @Test
    public void nodeChildrenFollowAWrite() throws Exception {
        File file = new File(tmp.getRoot(), "fam.h5");
        RCAFamily family = new RCAFamily("fam");
        family.addFormalContext(KnownContext.of("A", "a", "a"), null);
        HDF5Utils.write(file, family, false);

        FileObject fo = FileUtil.toFileObject(file);
        DataObject dobj = DataObject.find(fo);
        assertEquals(HDF5DataObject.class, dobj.getClass());
        Node node = dobj.getNodeDelegate();
        assertEquals("[A]", names(node));

        Thread.sleep(20); // a later modification time
        family.addFormalContext(KnownContext.of("B", "a", "a"), null);
        HDF5Utils.write(file, family, false);
        // Makes the file system see the change written outside it.
        fo.refresh();
        String names = null;
        // Polls up to 100 times every 50 ms, about 5 seconds, stopping once both names show; the
        // last list read is what the assertion reports.
        for (int i = 0; i < 100 && !"[A, B]".equals(names); i++) {
            Thread.sleep(50);
            names = names(node);
        }
        assertEquals("[A, B]", names);
    }

    private static String names(Node node) {
        List<String> names = new ArrayList<>();
        // getNodes(true) waits for children that are computed lazily.
        for (Node n : node.getChildren().getNodes(true)) {
            names.add(n.getName());
        }
        return names.toString();
    }
}
