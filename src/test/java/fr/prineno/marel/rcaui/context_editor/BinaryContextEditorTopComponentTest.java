/*
 * Writes a family with formal context A (two objects with no attribute set, attributes x and y)
 * and a relation r from A to A into an .h5 file, then opens A, parsed from that file, in a
 * BinaryContextEditorTopComponent. The test drives the editor's two Swing tables directly: the
 * main table holds the incidence cells and the row-header table the object names. It checks that
 * edits stay in memory until the Savable found in the component's lookup is saved, and that saving
 * writes names and cells while the relation stays unchanged.
 */
package fr.prineno.marel.rcaui.context_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.rcaui.KnownContext;
import fr.prineno.marel.rcaui.hdf5.HDF5DataObject;
import fr.prineno.marel.rcaui.hdf5.HDF5Utils;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.actions.Savable;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;

public class BinaryContextEditorTopComponentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Edits in the tables (toggle a cell, rename an object in the fixed column, add an object)
     * show in the editor, make it savable, and Save writes them; the relation stays as it was.
     */
    @Test
    public void editsAreShownAndSaved() throws Exception {
        File file = new File(tmp.getRoot(), "fam.h5");
        RCAFamily family = new RCAFamily("fam");
        // Both rows are empty, so every cell starts false; the assertFalse on cell (0, 1) after
        // saving relies on that.
        family.addFormalContext(KnownContext.of("A", "xy", "", ""), null);
        // Only the second object of r has attribute 1; get(1, 0) still true after saving shows the
        // relation came through the save unchanged.
        family.addRelationalContext(KnownContext.of("r", "12", "", "1"), "A", "A", "existForallN100.0");
        HDF5Utils.write(file, family, false);

        HDF5DataObject dobj = (HDF5DataObject) DataObject.find(FileUtil.toFileObject(file));
        // The editor works on its own freshly parsed family, while dobj stands for the file it
        // saves to.
        RCAFamily parsed = HDF5Utils.parse(file);
        BinaryContextEditorTopComponent tc = new BinaryContextEditorTopComponent(
                parsed.getFormalContext("A"), parsed, dobj, "Attributes", "Objects");
        // The first child is a scroll pane whose viewport shows the cell table and whose row
        // header shows the fixed name column; these casts fail if that layout changes.
        JScrollPane scroll = (JScrollPane) tc.getComponent(0);
        JTable main = (JTable) scroll.getViewport().getView();
        JTable fixed = (JTable) scroll.getRowHeader().getView();
        assertEquals(2, main.getColumnCount());
        assertEquals(1, fixed.getColumnCount());
        // No Savable before any edit: the component offers saving only once modified.
        assertNull(tc.getLookup().lookup(Savable.class));

        // Sets object 1, attribute 1 (y) to true, checked in the file after saving.
        main.setValueAt(Boolean.TRUE, 1, 1);
        fixed.setValueAt("second", 1, 0);
        assertEquals("second", fixed.getValueAt(1, 0));
        ((JMenuItem) main.getComponentPopupMenu().getComponent(1)).doClick(); // Add object
        // The added object becomes a third row with the default name newObject.
        assertEquals(3, main.getRowCount());
        assertEquals("newObject", fixed.getValueAt(2, 0));
        // The file still has 2 objects, so edits are not written before the save.
        assertEquals(2, HDF5Utils.parse(file).getFormalContext("A").getContext().getObjectCount());

        // Saving writes the file and removes the Savable from the lookup, which the next assertion
        // checks.
        tc.getLookup().lookup(Savable.class).save();
        assertNull(tc.getLookup().lookup(Savable.class));
        RCAFamily back = HDF5Utils.parse(file);
        IBinaryContext saved = back.getFormalContext("A").getContext();
        assertEquals("second", saved.getObjectName(1));
        assertEquals("newObject", saved.getObjectName(2));
        assertTrue(saved.get(1, 1));
        assertFalse(saved.get(0, 1));
        assertTrue(back.getRelationalContexts().get(0).getContext().get(1, 0));
    }
}
