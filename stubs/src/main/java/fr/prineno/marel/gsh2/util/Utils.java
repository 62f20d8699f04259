/*
 * Stand-in for the context readers of the gsh2 library, which is not served anywhere. Written
 * from the caller in fr.prineno.marel.rcaui (hdf5/Import2HDF5Action, which passes true to every
 * flag but the second of readSLF). Each reader returns a MyBinaryContext named after the file's
 * base name (the name less its last extension), unless the format holds a name (Galicia XML).
 * Text files are read as UTF-8; blank lines are skipped. Objects and attributes without a name
 * in the file are named o<i> and a<i> (i from 0). The formats and the flags:
 * - CSV: rows of cells separated by ';' if the first line holds one, else by ','; a cell may
 *   be quoted with '"' ("" inside a quoted cell is one quote). A cell is a cross when it is
 *   neither empty nor "0". Flag names: the first row holds the attribute names (its first cell
 *   is ignored) and the first cell of each other row the object name.
 * - IBM (basenum, the transaction format): one line per object listing the numbers of its
 *   attributes, separated by blanks. Attribute k is the number k; attributes are named by their
 *   number and objects by their line number. Flag fromOne: numbers (and lines) count from 1,
 *   else from 0.
 * - SLF: "[Lattice]", the object count, the attribute count, "[Objects]" one name a line,
 *   "[Attributes]" one name a line, "[relation]" one row of 0/1 separated by blanks per object.
 *   Flag names: take the names of the file (else o<i>/a<i>); flag transpose: swap objects and
 *   attributes.
 * - Galicia XML: the first BinaryContext element of the document,
 *   {@code <BinaryContext numberObj=".." numberAtt=".."><Name>..</Name><Object>..</Object>..
 *   <Attribute>..</Attribute>..<BinRel idObj=".." idAtt=".."/>..</BinaryContext>}, ids from 0.
 *   Flag names: take the names of the file (else o<i>/a<i>).
 * - Adjacency matrix: a square matrix of 0/1 values separated by blanks, ',' or ';', one row a
 *   line; cell (i, j) is a cross when it is not "0". Objects and attributes are the same nodes
 *   and bear the same names. Flag names: the first line lists the node names (separated the
 *   same way), else the nodes are named n<i>.
 */
package fr.prineno.marel.gsh2.util;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.MyBinaryContext;
import fr.prineno.marel.gsh2.core.MySetWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Utils {

    public static IBinaryContext readCSV(File file, boolean names) throws IOException {
        List<String> lines = readLines(file);
        String sep = !lines.isEmpty() && lines.get(0).contains(";") ? ";" : ",";
        List<String> objNames = new ArrayList<String>();
        List<String> attrNames = new ArrayList<String>();
        List<BitSet> rows = new ArrayList<BitSet>();
        int attrCount = 0;
        for (int l = 0; l < lines.size(); l++) {
            List<String> cells = splitCSV(lines.get(l), sep.charAt(0));
            if (names && l == 0) {
                for (String a : cells.subList(1, cells.size())) {
                    attrNames.add(a.trim());
                }
                continue;
            }
            int first = names ? 1 : 0;
            objNames.add(names ? cells.get(0).trim() : "o" + rows.size());
            BitSet row = new BitSet();
            for (int i = first; i < cells.size(); i++) {
                String v = cells.get(i).trim();
                if (!v.isEmpty() && !v.equals("0")) {
                    row.set(i - first);
                }
            }
            attrCount = Math.max(attrCount, cells.size() - first);
            rows.add(row);
        }
        for (int a = attrNames.size(); a < attrCount; a++) {
            attrNames.add("a" + a);
        }
        return build(baseName(file), objNames, attrNames, rows);
    }

    public static IBinaryContext readIBM(File file, boolean fromOne) throws IOException {
        int base = fromOne ? 1 : 0;
        List<String> objNames = new ArrayList<String>();
        List<BitSet> rows = new ArrayList<BitSet>();
        int attrCount = 0;
        for (String line : readLines(file)) {
            BitSet row = new BitSet();
            for (String t : line.trim().split("\\s+")) {
                row.set(Integer.parseInt(t) - base);
            }
            attrCount = Math.max(attrCount, row.length());
            objNames.add("o" + (rows.size() + base));
            rows.add(row);
        }
        List<String> attrNames = new ArrayList<String>();
        for (int a = 0; a < attrCount; a++) {
            attrNames.add(Integer.toString(a + base));
        }
        return build(baseName(file), objNames, attrNames, rows);
    }

    public static IBinaryContext readSLF(File file, boolean names, boolean transpose) throws IOException {
        List<Integer> counts = new ArrayList<Integer>();
        List<String> objNames = new ArrayList<String>();
        List<String> attrNames = new ArrayList<String>();
        List<BitSet> rows = new ArrayList<BitSet>();
        String section = "";
        for (String line : readLines(file)) {
            String t = line.trim();
            if (t.startsWith("[") && t.endsWith("]")) {
                section = t.toLowerCase();
            } else if (section.equals("[lattice]")) {
                counts.add(Integer.parseInt(t));
            } else if (section.equals("[objects]")) {
                objNames.add(t);
            } else if (section.equals("[attributes]")) {
                attrNames.add(t);
            } else if (section.equals("[relation]")) {
                BitSet row = new BitSet();
                String[] cells = t.split("\\s+");
                for (int i = 0; i < cells.length; i++) {
                    if (cells[i].equals("1")) {
                        row.set(i);
                    }
                }
                rows.add(row);
            }
        }
        int nObj = counts.get(0);
        int nAttr = counts.get(1);
        if (!names) {
            objNames = generatedNames("o", nObj);
            attrNames = generatedNames("a", nAttr);
        }
        if (transpose) {
            List<BitSet> cols = new ArrayList<BitSet>();
            for (int a = 0; a < nAttr; a++) {
                BitSet col = new BitSet();
                for (int o = 0; o < nObj; o++) {
                    if (rows.get(o).get(a)) {
                        col.set(o);
                    }
                }
                cols.add(col);
            }
            return build(baseName(file), attrNames.subList(0, nAttr), objNames.subList(0, nObj), cols);
        }
        return build(baseName(file), objNames.subList(0, nObj), attrNames.subList(0, nAttr), rows.subList(0, nObj));
    }

    public static IBinaryContext readGaliciaXML(File file, boolean names) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // a DOCTYPE naming a DTD that is not at hand must not stop the reading
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc = factory.newDocumentBuilder().parse(file);
        Element bc = (Element) doc.getElementsByTagName("BinaryContext").item(0);
        String name = baseName(file);
        List<String> objNames = new ArrayList<String>();
        List<String> attrNames = new ArrayList<String>();
        List<int[]> pairs = new ArrayList<int[]>();
        NodeList children = bc.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node n = children.item(i);
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element e = (Element) n;
            String text = e.getTextContent().trim();
            switch (e.getTagName()) {
                case "Name":
                    if (!text.isEmpty()) {
                        name = text;
                    }
                    break;
                case "Object":
                    objNames.add(text);
                    break;
                case "Attribute":
                    attrNames.add(text);
                    break;
                case "BinRel":
                    pairs.add(new int[]{Integer.parseInt(e.getAttribute("idObj").trim()),
                        Integer.parseInt(e.getAttribute("idAtt").trim())});
                    break;
                default:
                    // other elements carry nothing for the context
            }
        }
        int nObj = bc.hasAttribute("numberObj") ? Integer.parseInt(bc.getAttribute("numberObj").trim()) : objNames.size();
        int nAttr = bc.hasAttribute("numberAtt") ? Integer.parseInt(bc.getAttribute("numberAtt").trim()) : attrNames.size();
        if (!names) {
            objNames = generatedNames("o", nObj);
            attrNames = generatedNames("a", nAttr);
        }
        List<BitSet> rows = new ArrayList<BitSet>();
        for (int o = 0; o < nObj; o++) {
            rows.add(new BitSet());
        }
        for (int[] p : pairs) {
            rows.get(p[0]).set(p[1]);
        }
        return build(name, objNames.subList(0, nObj), attrNames.subList(0, nAttr), rows);
    }

    public static IBinaryContext readAdjacencyMatrix(File file, boolean names) throws IOException {
        List<String> lines = readLines(file);
        List<String> nodeNames = new ArrayList<String>();
        List<BitSet> rows = new ArrayList<BitSet>();
        int first = 0;
        if (names && !lines.isEmpty()) {
            for (String t : lines.get(0).trim().split("[\\s,;]+")) {
                nodeNames.add(t);
            }
            first = 1;
        }
        for (int l = first; l < lines.size(); l++) {
            String[] cells = lines.get(l).trim().split("[\\s,;]+");
            BitSet row = new BitSet();
            for (int i = 0; i < cells.length; i++) {
                if (!cells[i].equals("0")) {
                    row.set(i);
                }
            }
            rows.add(row);
        }
        if (!names) {
            nodeNames = generatedNames("n", rows.size());
        }
        return build(baseName(file), nodeNames, nodeNames, rows);
    }

    /** The context of these names whose object o has the attributes set in rows.get(o). */
    private static MyBinaryContext build(String name, List<String> objNames, List<String> attrNames, List<BitSet> rows) {
        MyBinaryContext ctx = new MyBinaryContext(objNames.size(), attrNames.size(), name);
        for (String a : attrNames) {
            ctx.addAttribute(a, new MySetWrapper(0));
        }
        for (int o = 0; o < objNames.size(); o++) {
            MySetWrapper intent = new MySetWrapper(attrNames.size());
            BitSet row = rows.get(o);
            for (int a = row.nextSetBit(0); a >= 0 && a < attrNames.size(); a = row.nextSetBit(a + 1)) {
                intent.add(a);
            }
            ctx.addObject(objNames.get(o), intent);
        }
        return ctx;
    }

    private static List<String> generatedNames(String prefix, int n) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            l.add(prefix + i);
        }
        return l;
    }

    private static String baseName(File file) {
        String n = file.getName();
        int dot = n.lastIndexOf('.');
        return dot > 0 ? n.substring(0, dot) : n;
    }

    /** The non-blank lines of the file, a leading byte order mark removed. */
    private static List<String> readLines(File file) throws IOException {
        List<String> lines = new ArrayList<String>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (lines.isEmpty() && line.startsWith("\uFEFF")) {
                    line = line.substring(1);
                }
                if (!line.trim().isEmpty()) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    /** The cells of a CSV line; a quoted cell may hold the separator, "" is a quote. */
    private static List<String> splitCSV(String line, char sep) {
        List<String> cells = new ArrayList<String>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char ch = line.charAt(i);
            if (quoted) {
                if (ch == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    cell.append('"');
                    i++;
                } else if (ch == '"') {
                    quoted = false;
                } else {
                    cell.append(ch);
                }
            } else if (ch == '"') {
                quoted = true;
            } else if (ch == sep) {
                cells.add(cell.toString());
                cell.setLength(0);
            } else {
                cell.append(ch);
            }
        }
        cells.add(cell.toString());
        return cells;
    }
}
