/*
 * Runs the JeuxDeMots completion action on one context of an HDF5 family, using a small lexical
 * file located through the "jdm.file" system property. The test then parses the family again and
 * checks that the original context is unchanged and that a completed copy was added next to it.
 */
package fr.prineno.marel.rcaui.jeuxdemots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.rcaui.KnownContext;
import fr.prineno.marel.rcaui.hdf5.HDF5DataObject;
import fr.prineno.marel.rcaui.hdf5.HDF5Utils;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;

public class CompleteWithJeuxDeMotsActionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each object gets the attributes its attributes lead to in the lexical file, through every
     * level (ISO-8859-1, lines on other words ignored); the completed context is appended to the
     * file.
     */
    @Test
    public void appendsTheCompletedContext() throws Exception {
        File jdm = tmp.newFile("jdm.txt");
        // ISO-8859-1 encodes "é" as one byte, matching the encoding the existing comment says the
        // file is read in. The line for z relates a word that is not in the context.
        Files.write(jdm.toPath(), "c;é;6;\no;a;6;\né;a;6;\nz;a;6;\nbad line\n".getBytes(StandardCharsets.ISO_8859_1));
        File file = new File(tmp.getRoot(), "fam.h5");
        RCAFamily family = new RCAFamily("fam");
        // Attribute indices are c=0, é=1, o=2 and a=3. Two of the eight cells are set, which gives
        // the density of 0.25 checked below.
        family.addFormalContext(KnownContext.of("pets", "céoa", "c", "o"), null);
        HDF5Utils.write(file, family, false);

        HDF5DataObject dobj = (HDF5DataObject) DataObject.find(FileUtil.toFileObject(file));
        // The property is cleared in finally, so a failing action cannot leave the path behind for
        // later tests in the same JVM.
        System.setProperty("jdm.file", jdm.getPath());
        try {
            new CompleteWithJeuxDeMotsAction(HDF5Utils.parse(file).getFormalContext("pets").getContext(), dobj)
                    .actionPerformed(null);
        } finally {
            System.clearProperty("jdm.file");
        }

        RCAFamily back = HDF5Utils.parse(file);
        assertEquals(2, back.getFormalContexts().size());
        IBinaryContext before = back.getFormalContext("pets").getContext();
        // The completed context is stored under the name jdm_R6_pets, built on the source
        // context's name.
        IBinaryContext after = back.getFormalContext("jdm_R6_pets").getContext();
        assertEquals(0.25, before.getDensity(), 1e-9);
        assertTrue(after.getDensity() > before.getDensity());
        // This shows the chain is followed for more than one level: c leads to é through "c;é",
        // and é leads on to a through "é;a".
        assertTrue(after.get(0, 0) && after.get(0, 1) && after.get(0, 3)); // o1: c, so é, so a
        assertTrue(after.get(1, 2) && after.get(1, 3)); // o2: o, so a
        assertFalse(after.get(1, 0) || after.get(1, 1));
    }
}
