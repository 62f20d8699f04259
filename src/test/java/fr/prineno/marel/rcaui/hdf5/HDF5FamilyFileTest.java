/*
 * Exercises an .h5 family file through its HDF5DataObject and the nodes of its contexts: dropping
 * an RCFT file, pasting onto a damaged file, the family analysis text, deleting contexts and
 * renaming them. h5 parses RCFT text with MyParseRcft, writes the family to family.h5, stores that
 * path in the shared file field and returns the data object; tests must call it first. Results are
 * read back with HDF5Utils.parse and compared as text from FamilyFormatsTest.describe, built from
 * FAMILY and the CONTEXTS and RELATION fragments.
 */
package fr.prineno.marel.rcaui.hdf5;

import ch.systemsx.cisd.hdf5.HDF5Factory;
import ch.systemsx.cisd.hdf5.IHDF5Writer;

import fr.prineno.marel.rcaui.MyRCAUtils;
import fr.prineno.marel.rcaui.io.MyParseRcft;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;

import static fr.prineno.marel.rcaui.io.FamilyFormatsTest.FAMILY;
import static fr.prineno.marel.rcaui.io.FamilyFormatsTest.describe;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** An .h5 family file through its data object, its node and the nodes of its contexts. */
public class HDF5FamilyFileTest {

    /**
     * FAMILY's formal contexts as describe prints them (A, B and the empty E); expected texts are
     * built from this.
     */
    private static final String CONTEXTS = "F A p,q,r a1:p,r, a2:q, a3:p,q,r,\nF B s,t b1:s, b2:t,\nF E\n";
    /**
     * The tail of relation r's description, after its name and its source>target pair, so it can
     * follow a changed name or pair.
     */
    private static final String RELATION = " existForallN50.0 b1,b2 a1:b1, a2:b1,b2, a3:\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File file;

    /** The data object of a new .h5 file holding the family of that RCFT text. */
    private HDF5DataObject h5(String rcft) throws Exception {
        // Normalized because FileUtil.toFileObject requires a normalized File.
        file = FileUtil.normalizeFile(new File(tmp.getRoot(), "family.h5"));
        HDF5Utils.write(file, new MyParseRcft().parse(new StringReader(rcft)), false);
        return (HDF5DataObject) DataObject.find(FileUtil.toFileObject(file));
    }

    private static Node child(HDF5DataObject dobj, String name) {
        for (Node n : dobj.getNodeDelegate().getChildren().getNodes(true)) {
            if (n.getName().equals(name)) {
                return n;
            }
        }
        // Fails the test when no child of the node has that name.
        throw new AssertionError("no node " + name);
    }

    /** Pastes (as a drop does) an RCFT file holding that text on the node of dobj. */
    private void paste(HDF5DataObject dobj, String rcft) throws Exception {
        // Created inside the temporary folder so it is deleted with it.
        final File dropped = File.createTempFile("more", ".rcft", tmp.getRoot());
        Files.writeString(dropped.toPath(), rcft);
        // Offers only the file list flavor, as a file dropped from a file manager does.
        Transferable files = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[]{DataFlavor.javaFileListFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return List.of(dropped);
            }
        };
        // paste on the returned PasteType performs the merge; a null drop type would throw here.
        dobj.getNodeDelegate().getDropType(files, 0, 0).paste();
    }

    @Test
    public void droppingAnRcftFileMergesIt() throws Exception {
        // The file starts with a single context A: attribute p, object x1.
        HDF5DataObject dobj = h5("FormalContext A\n||p|\n|x1|x|\n\n");
        paste(dobj, FAMILY);
        // The name A is taken, so the dropped A is added as _A and r is redirected to _A>B, while
        // B and E come in under their own names.
        assertEquals("F A p x1:p,\n" + CONTEXTS.substring(CONTEXTS.indexOf("F B")) + "F _A p,q,r a1:p,r, a2:q, a3:p,q,r,\n"
                + "R r _A>B" + RELATION, describe(HDF5Utils.parse(file)));
    }

    /** A file with a context that cannot be read is left as it was by a paste. */
    @Test
    public void pastingOnAPartlyUnreadableFileKeepsIt() throws Exception {
        HDF5DataObject dobj = h5(FAMILY);
        IHDF5Writer writer = HDF5Factory.configure(file).writer();
        // Deleting B's extents dataset makes B unreadable.
        writer.delete("/formalContexts/B/extents");
        writer.close();
        // Bytes of the damaged file, compared after the paste.
        byte[] before = Files.readAllBytes(file.toPath());
        paste(dobj, "FormalContext C\n||z|\n|c1|x|\n\n");
        // Byte-for-byte equal: the paste wrote nothing.
        assertArrayEquals(before, Files.readAllBytes(file.toPath()));
    }

    /**
     * The text InspectFamilyAction prints, built as it does: the headless output tab keeps the
     * System.out of its first use in the run, so the tab itself cannot be captured reliably.
     */
    @Test
    public void inspectFamilyPrintsSizesAndDensities() throws Exception {
        h5(FAMILY);
        String text = MyRCAUtils.analyse(HDF5Utils.parse(file));
        // A's density is 6 set cells out of 3 x 3 (a1 has 2, a2 1, a3 3); the empty E gives 0.0.
        assertTrue(text, text.contains("name: A\nobjects count: 3\n attribute count: 3\n density: 0.6666666666666666\n"));
        assertTrue(text, text.contains("name: E\nobjects count: 0\n attribute count: 0\n density: 0.0\n"));
        // r links a1 to b1 and a2 to b1, b2: 3 of 3 x 2 pairs, hence 0.5.
        assertTrue(text, text.contains("name: r\nobjects source count: 3\nobject target count: 2\ndensity: 0.5\n"));
    }

    @Test
    public void contextUsedByARelationIsDeletedOnlyAfterTheRelation() throws Exception {
        HDF5DataObject dobj = h5(FAMILY);
        RCAFamily family = child(dobj, "B").getLookup().lookup(RCAFamily.class);
        // Refused while r uses B: the family still holds B and the file is unchanged.
        new DeleteFormalContextAction("B", family, dobj).actionPerformed(null);
        assertNotNull(family.getFormalContext("B"));
        assertEquals(CONTEXTS + "R r A>B" + RELATION, describe(HDF5Utils.parse(file)));

        RCAFamily.RelationalContext r = child(dobj, "r").getLookup().lookup(RCAFamily.RelationalContext.class);
        // Once r is deleted, deleting B succeeds.
        new DeleteRelationalContextAction(r, family, dobj).actionPerformed(null);
        new DeleteFormalContextAction("B", family, dobj).actionPerformed(null);
        String left = "F A p,q,r a1:p,r, a2:q, a3:p,q,r,\nF E\n";
        // Both the in-memory family and the file lose B and r.
        assertEquals(left, describe(family));
        assertEquals(left, describe(HDF5Utils.parse(file)));
    }

    @Test
    public void renamedContextsKeepTheRelation() throws Exception {
        HDF5DataObject dobj = h5(FAMILY);
        Node a = child(dobj, "A");
        a.setName("B"); // taken: refused, the file is left alone
        assertEquals(CONTEXTS + "R r A>B" + RELATION, describe(HDF5Utils.parse(file)));
        // The rename to A2 is accepted, and r, renamed r2 next, keeps its source as A2>B.
        a.setName("A2");
        child(dobj, "r").setName("r2");
        assertEquals(CONTEXTS.replace("F A ", "F A2 ") + "R r2 A2>B" + RELATION, describe(HDF5Utils.parse(file)));
    }
}
