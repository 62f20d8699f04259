/*
 * Static helpers around a family of formal and relational contexts. They convert a family file
 * from one format to another, give plain-text statistics on a concept order or a family, and
 * switch the set implementation of every context. They also write a family back out as
 * pipe-delimited tables. writeRCAFamily writes all formal contexts first and then the relational
 * ones, through writeFC and writeRC, which lay out cells the same way. The other methods turn file
 * paths into paths relative to a NetBeans project directory, test file names against a MIME type's
 * extensions and escape XML text.
 */
package fr.prineno.marel.rcaui;

import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.rcaui.io.MyParseRcft;
import fr.prineno.marel.rcaui.model.RCAFamily;
import fr.prineno.marel.rcaui.tools.RCFTALWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.zip.GZIPOutputStream;

import org.netbeans.api.project.FileOwnerQuery;
import org.netbeans.api.project.Project;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.util.NbPreferences;

public class MyRCAUtils {

    /**
     * Parses the file with MyParseRcft and hands the resulting family to RCFTALWriter. An
     * exception from either step is printed through Exceptions.printStackTrace and not rethrown,
     * so the caller returns normally either way.
     */
    public static void rcft2rcftal(String rcftFilePath, String outputPath) {
        try {
            MyParseRcft parser = new MyParseRcft();
            RCAFamily rcf = parser.parse(rcftFilePath);
            RCFTALWriter.write(rcf, outputPath);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
    public static String analyse(ConceptOrder order) {
        StringBuffer bf = new StringBuffer();

        bf.append("concept order " + order.getId() + "\n");
        bf.append("context: " + order.getContext().getName()
                + " (" + order.getContext().getObjectCount() + " x " + order.getContext().getAttributeCount() + ")\n");
        bf.append("built with algo: " + order.getAlgoName() + "\n");
        bf.append("concepts count: " + order.getConceptCount() + "\n");
        bf.append("maximals: " + order.getMaximals().cardinality() + "\n");
        bf.append("minimals: " + order.getMinimals().cardinality() + "\n");

        // Both maxima start at 0 and are raised while scanning every concept, so an order with no
        // concepts reports 0 for each. Example: in-degrees 0, 1 and 2 give a maximum of 2.
        int maxInDegree = 0;
        int maxOutDegree = 0;

        Iterator<Integer> it = order.getBasicIterator();
        while (it.hasNext()) {
            int concept = it.next();
            int inDegree = order.inDegreeOf(concept);
            if (inDegree > maxInDegree) {
                maxInDegree = inDegree;
            }

            int outDegree = order.outDegreeOf(concept);
            if (outDegree > maxOutDegree) {
                maxOutDegree = outDegree;
            }
        }

        bf.append("edges count: " + order.getEdgeCount() + "\n");
        bf.append("max incoming degree: " + maxInDegree + "\n");
        bf.append("max outgoing degree: " + maxOutDegree + "\n");

        return bf.toString();
    }

    public static String analyse(RCAFamily family) {
        StringBuffer bf = new StringBuffer();

        bf.append("formal contexts\n");
        for (RCAFamily.FormalContext fc : family.getFormalContexts()) {
            bf.append("name: " + fc.getName() + "\n");
            bf.append("objects count: " + fc.getContext().getObjectCount() + "\n");
            bf.append(" attribute count: " + fc.getContext().getAttributeCount() + "\n");
            bf.append(" density: " + fc.getContext().getDensity() + "\n");
            bf.append(" data complexity: " + fc.getContext().getDataComplexity() + "\n");
            bf.append("\n");
        }

        bf.append("relational contexts\n");
        // Each relational context's object count is printed as the source count and its attribute
        // count as the target count, so its columns are reported as target objects.
        for (RCAFamily.RelationalContext rc : family.getRelationalContexts()) {
            bf.append("relational context\nname: " + rc.getName() + "\n");
            bf.append("objects source count: " + rc.getContext().getObjectCount() + "\n");
            bf.append("object target count: " + rc.getContext().getAttributeCount() + "\n");
            bf.append("density: " + rc.getContext().getDensity() + "\n");
            bf.append("data complexity: " + rc.getContext().getDataComplexity() + "\n\n");
        }

        return bf.toString();
    }

    /**
     * Every formal and every relational context gets the same IMySet implementation, so the whole
     * family ends up on one set representation.
     */
    public static void changeImplementation(RCAFamily family, IMySet.Impl impl) {
        for (RCAFamily.FormalContext fc : family.getFormalContexts()) {
            fc.getContext().changeImplementation(impl);
        }

        for (RCAFamily.RelationalContext rc : family.getRelationalContexts()) {
            rc.getContext().changeImplementation(impl);
        }
    }

    public static File writeRCAFamily(RCAFamily rcf, String outputPath) throws IOException{
        // Writes uncompressed text; see the three-argument overload.
        return MyRCAUtils.writeRCAFamily(rcf, outputPath, false);
    }
    
    /**
     * Truncates any existing file at outputPath. With compressed true the bytes go through a
     * GZIPOutputStream, so the file holds gzip data and not plain text. Both writers use the
     * platform default charset.
     */
    public static File writeRCAFamily(RCAFamily rcf, String outputPath, boolean compressed) throws IOException {
        File f = new File(outputPath);
        Writer fw;
        if (compressed) {
            fw = new BufferedWriter(new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(f))));
        } else {
            fw = new BufferedWriter(new FileWriter(f, false));
        }

        // The finally closes the writer even if a context fails to write. Closing the outer
        // BufferedWriter also finishes the gzip stream and writes its trailer, without which the
        // compressed file would be cut short.
        try {
            for (RCAFamily.FormalContext fc : rcf.getFormalContexts()) {
                writeFC(fw, fc.getContext());
            }

            // Each relational block names its source and its target formal context, taken from the
            // family through getSourceOf and getTargetOf.
            for (RCAFamily.RelationalContext rc : rcf.getRelationalContexts()) {
                writeRC(fw, rc.getContext(), rc.getRelationName(), rc.getOperator().getName(), rcf.getSourceOf(rc).getName(), rcf.getTargetOf(rc).getName());
            }
        } finally {
            fw.close();
        }
        return f;
    }

    /**
     * Writes one block. It starts with a header line and a row of "||" followed by each attribute
     * name and a "|", then has one row per object and ends with a blank line. Example: attributes
     * a and b, and an object o that has only b, give the rows "||a|b|" and "|o||x|".
     */
    private static void writeFC(Writer writer, IBinaryContext context) throws IOException {
        int numobj;
        int numattr;
        writer.write("FormalContext " + context.getName() + "\n||");
        for (numattr = 0; numattr < context.getAttributeCount(); ++numattr) {
            writer.write(context.getAttributeName(numattr) + "|");
        }
        writer.write("\n");
        for (numobj = 0; numobj < context.getObjectCount(); ++numobj) {
            String ret = "|";
            ret = ret + context.getObjectName(numobj) + "|";
            for (numattr = 0; numattr < context.getAttributeCount(); ++numattr) {
                // A set cell adds "x|" and an empty one adds only "|", so every row has exactly
                // one closing "|" per attribute. For o: "|o|" becomes "|o||" after a, then
                // "|o||x|" after b.
                if (context.get(numobj, numattr)) {
                    ret = ret + "x|";
                    continue;
                }
                ret = ret + "|";
            }
            ret = ret + "\n";
            writer.write(ret);
        }
        writer.write("\n");
    }

    private static void writeRC(Writer writer, IBinaryContext context, String rname, String op, String source, String target) throws IOException {
        int numattr;
        // The header gives the relation name, the source and target context names and the scaling
        // operator name, one per line. The same "||" column row as in writeFC follows.
        writer.write("RelationalContext " + rname + "\nsource " + source + "\ntarget " + target + "\nscaling " + op + "\n||");
        for (numattr = 0; numattr < context.getAttributeCount(); ++numattr) {
            writer.write(context.getAttributeName(numattr) + "|");
        }
        writer.write("\n");
        // Object rows are gathered in a buffer and written in one call. The output is the same as
        // writing row by row.
        StringBuffer buffer = new StringBuffer();
        for (int numobj = 0; numobj < context.getObjectCount(); ++numobj) {
            String ret = "|";
            ret = ret + context.getObjectName(numobj) + "|";
            for (numattr = 0; numattr < context.getAttributeCount(); ++numattr) {
                if (context.get(numobj, numattr)) {
                    ret = ret + "x|";
                    continue;
                }
                ret = ret + "|";
            }
            ret = ret + "\n";
            buffer.append(ret);
        }
        writer.write(buffer.toString());
        writer.write("\n");
    }

    /** The name with the XML entities for the characters that markup would read. */
    public static String escapeXML(String name) {
        // "&" is replaced first; if it came later, the "&" of an already written "&lt;" would
        // become "&amp;lt;". Apostrophes are left unchanged.
        return name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static boolean approveFileByMIMEType(File f, String mime_type) {
        // The test is a case-insensitive suffix match of the file name against each extension
        // registered for the type. A type with no registered extensions approves no file.
        List<String> exts = FileUtil.getMIMETypeExtensions(mime_type);
        for (String ext : exts) {
            if (f.getName().toLowerCase().endsWith(ext.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public static String getRelativePath(Project prj, String absPath) {
        // Compared with a trailing "/" so that "/p2/a" does not count as lying under "/p".
        if (!(absPath + "/").startsWith(prj.getProjectDirectory().getPath() + "/")) {
            System.err.println("absPath=" + absPath);
            System.err.println("project path=" + prj.getProjectDirectory().getPath());
            // Not under the project directory: there is no relative path, the path stays as given.
            return absPath;
        }
        // A path equal to the project directory maps to the empty string. Otherwise the directory
        // prefix and the "/" after it are cut off. Example: project "/p" and "/p/data/f.rcft" give
        // len 2, so substring(3) is "data/f.rcft".
        if (absPath.equals(prj.getProjectDirectory().getPath())) {
            return "";
        }
        int len = prj.getProjectDirectory().getPath().length();
        return absPath.substring(len + 1);
    }

    public static String getRelativePath(FileObject fo) {
        // The owner found by FileOwnerQuery is used without a null check, so fo has to lie in a
        // project.
        Project prj = FileOwnerQuery.getOwner(fo);
        return getRelativePath(prj, fo.getPath());
    }

    /**
     * Valid means only that Paths.get accepts the string on the default file system; whether the
     * file exists is not checked. A null path counts as invalid.
     */
    public static boolean isValidPath(String path) {
        try {
            Paths.get(path);
        } catch (InvalidPathException | NullPointerException ex) {
            return false;
        }
        return true;
    }

    public static Path getRelativePath(File file, Project prj) {
        return getRelativePath(file.getPath(), prj);
    }

    public static Path getRelativePath(String filename, Project prj) {
        // A relative filename is resolved under the project directory, while an absolute one
        // replaces it. Path.startsWith compares whole name elements, so "/p2/x" is not under "/p".
        // Example: "/p/x/y.dot" becomes "x/y.dot", and an absolute path elsewhere comes back
        // unchanged and absolute.
        File projectDir = FileUtil.toFile(prj.getProjectDirectory());
        Path path = Paths.get(projectDir.getPath()).resolve(filename);
        if (path.startsWith(Paths.get(projectDir.getPath()))) {
            path = Paths.get(projectDir.getPath()).relativize(path);
        }
        return path;
    }

    public static Path getDotProgramPath() {
        Preferences pref;
        try {
            pref = NbPreferences.root().node("net/claribole/zgrviewer/ConfigManager");
            pref.get("directories.dot", "??");
            for (String s : pref.childrenNames()) {
                System.out.println(s);
            }
            for (String s : pref.keys()) {
                System.out.println(s);
            }
            Preferences pref2 = Preferences.userRoot().node("net");
            pref2 = pref2.node("claribole");
            pref2 = pref2.node("zgrviewer");
            pref2 = pref2.node("ConfigManager");
            String path = pref2.get("directories.dot", "?");
            System.out.println(path);
        } catch (BackingStoreException ex) {
            Exceptions.printStackTrace(ex);
        }
        return null;
    }

}
