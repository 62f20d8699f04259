/*
 * Writes KnownContext's context to an .h5 file, runs ClarifyAction on the context parsed from it,
 * then parses the file again. It checks that the original context keeps its five objects and that
 * a context named clarified_known is appended. In that context, objects with equal rows and
 * attributes with equal columns are merged into one entry named by its members joined with commas.
 */
package fr.prineno.marel.rcaui.hdf5;

import static org.junit.Assert.assertEquals;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.rcaui.KnownContext;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;

/** Clarify, from a formal context node of an .h5 file. */
public class ClarifyActionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void clarifyAppendsTheClarifiedContextToTheFile() throws Exception {
        // newFile creates the empty file; HDF5Utils.write then fills it.
        File h5 = tmp.newFile("f.h5");
        RCAFamily family = new RCAFamily("fam");
        family.addFormalContext(KnownContext.create(), null);
        HDF5Utils.write(h5, family, false);

        RCAFamily read = HDF5Utils.parse(h5);
        HDF5DataObject dobj = (HDF5DataObject) DataObject.find(FileUtil.toFileObject(h5));
        // The action gets the parsed context and the data object, and its result is read from the
        // file afterwards.
        new ClarifyAction(read.getFormalContext("known").getContext(), dobj).actionPerformed(null);

        RCAFamily after = HDF5Utils.parse(h5);
        // The original context is left at 5 objects.
        assertEquals(5, after.getFormalContext("known").getContext().getObjectCount());
        IBinaryContext c = after.getFormalContext("clarified_known").getContext();
        // o4 merged into o1, d into a; each class in the place of its first member
        assertEquals("known 5x5 -> 4x4", "o1,o4 o2 o3 o5 | a,d b c e",
                names(c) + " | " + c.getAttributeName(0) + " " + c.getAttributeName(1) + " "
                + c.getAttributeName(2) + " " + c.getAttributeName(3));
        assertEquals(4, c.getAttributeCount());
        StringBuilder rows = new StringBuilder();
        for (int o = 0; o < 4; o++) {
            for (int a = 0; a < 4; a++) {
                rows.append(c.get(o, a) ? 'x' : '.');
            }
            rows.append(' ');
        }
        // Row o1,o4 is xx.x: it has a,d and b, not c, and e; the other rows follow the object
        // order o2, o3, o5.
        assertEquals("xx.x x.x. .xx. x... ", rows.toString());
    }

    /**
     * Object names joined by single spaces, so all of them are compared in one assertion.
     */
    private static String names(IBinaryContext c) {
        StringBuilder sb = new StringBuilder();
        for (int o = 0; o < c.getObjectCount(); o++) {
            sb.append(o == 0 ? "" : " ").append(c.getObjectName(o));
        }
        return sb.toString();
    }
}
