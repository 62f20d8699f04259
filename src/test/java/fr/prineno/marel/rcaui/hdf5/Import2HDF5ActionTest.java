/*
 * Checks that each of the five context formats the action accepts is imported into an existing
 * family file. The test reaches the action's anonymous approver and import Runnable and drives
 * them the way the action does: the approver must accept the chosen file, and then a Runnable
 * built for the action and that file performs the import. At the end the file is parsed back, and
 * every stored context is compared through a one-line description.
 */
package fr.prineno.marel.rcaui.hdf5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.rcaui.KnownContext;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.filesystems.FileChooserBuilder;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;

/**
 * Import formal context. The action first shows a file chooser; what follows the choice lives in
 * two anonymous classes of the action (the chooser's approver and the import Runnable), which
 * are run here on the chosen file as the action runs them.
 */
public class Import2HDF5ActionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The anonymous class of the action implementing type, made for the action (and file). */
    private static <T> T inner(Class<T> type, Object... args) throws Exception {
        // The loop has no exit condition. It ends either by returning the first numbered nested
        // class assignable to type, or by Class.forName throwing ClassNotFoundException once the
        // numbering runs past the last class.
        for (int i = 1;; i++) {
            Class<?> c = Class.forName(Import2HDF5Action.class.getName() + "$" + i);
            if (type.isAssignableFrom(c)) {
                // An anonymous class has exactly one constructor, so index 0 is it. Its parameters
                // take the enclosing action first and then any captured values, which is why the
                // Runnable is built with (action, in).
                Constructor<?> k = c.getDeclaredConstructors()[0];
                k.setAccessible(true);
                return type.cast(k.newInstance(args));
            }
        }
    }

    @Test
    public void eachOfTheFiveFormatsIsImportedIntoTheFile() throws Exception {
        File h5 = tmp.newFile("f.h5");
        RCAFamily family = new RCAFamily("fam");
        // The expected set below shows this context as "ctx: o1=a", so every import that is also
        // named ctx clashes with it.
        family.addFormalContext(KnownContext.of("ctx", "a", "a"), null);
        HDF5Utils.write(h5, family, false);
        Import2HDF5Action action = new Import2HDF5Action((HDF5DataObject) DataObject.find(FileUtil.toFileObject(h5)));
        FileChooserBuilder.SelectionApprover approver = inner(FileChooserBuilder.SelectionApprover.class, action);

        String[][] files = {
            {"ctx.csv", "x;a;b\no1;1;0\no2;1;1\n"},
            {"ctx.ibm", "1 3\n2\n"},
            {"ctx.slf", "[Lattice]\n2\n2\n[Objects]\np\nq\n[Attributes]\na\nb\n[relation]\n1 0\n0 1\n"},
            {"ctx.xml", "<Galicia_Document><BinaryContext numberObj=\"2\" numberAtt=\"2\"><Name>gal</Name>"
                + "<Object>g1</Object><Object>g2</Object><Attribute>x</Attribute><Attribute>y</Attribute>"
                + "<BinRel idObj=\"1\" idAtt=\"0\"/><BinRel idObj=\"1\" idAtt=\"1\"/></BinaryContext></Galicia_Document>"},
            {"ctx.adj", "n1 n2 n3\n0 1 0\n0 0 1\n1 0 0\n"}};
        for (String[] f : files) {
            File in = tmp.newFile(f[0]);
            Files.write(in.toPath(), f[1].getBytes(StandardCharsets.UTF_8));
            assertTrue(f[0], approver.approve(new File[]{in}));
            // Each import runs right after its file is approved, in list order. So the clashing
            // names get one more "_" each time: csv becomes _ctx and adj becomes ____ctx.
            inner(Runnable.class, action, in).run();
        }
        // The approver is expected to accept a .txt name too, for an empty file.
        assertTrue(approver.approve(new File[]{tmp.newFile("ctx.txt")}));

        // a name already in the file gets a leading "_"; Galicia XML names its context
        TreeSet<String> contexts = new TreeSet<String>();
        for (RCAFamily.FormalContext fc : HDF5Utils.parse(h5).getFormalContexts()) {
            contexts.add(describe(fc.getContext()));
        }
        // Worked example for the csv entry: its header "x;a;b" names attributes a and b, and row
        // o2 "1;1" yields "o2=ab". For the xml entry, BinRel indices are 0-based, so both pairs
        // fall on g2 and give x and y, while g1 stays empty.
        assertEquals("[____ctx: n1=n2 n2=n3 n3=n1, ___ctx: p=a q=b, __ctx: o1=13 o2=2, _ctx: o1=a o2=ab,"
                + " ctx: o1=a, gal: g1= g2=xy]", contexts.toString());
    }

    /**
     * Attribute names are concatenated with no separator, so numeric names run together, as with
     * "o1=13" from the ibm input.
     */
    private static String describe(IBinaryContext c) {
        StringBuilder sb = new StringBuilder(c.getName()).append(':');
        for (int o = 0; o < c.getObjectCount(); o++) {
            sb.append(' ').append(c.getObjectName(o)).append('=');
            for (int a : c.getIntent(o)) {
                sb.append(c.getAttributeName(a));
            }
        }
        return sb.toString();
    }
}
