/*
 * Stand-in for the code-generation base class of the rcaexplore library, which is not served.
 * Written from its one caller (GenerateXMLFromConceptOrderFamily). Output goes to a BufferedWriter
 * around the constructor's Writer and reaches that Writer only on flush. Lines end with "\n".
 * generateCode, appendHeader and appendFooter are abstract: the subclass gives all three.
 */
package org.rcaexplore.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

public abstract class GenerateCode {

    /** Buffers the constructor's Writer; subclasses flush it when a part is complete. */
    protected final Writer buffer;

    public GenerateCode(Writer writer) {
        this.buffer = new BufferedWriter(writer);
    }

    /** Writes the body. */
    public abstract void generateCode() throws IOException;

    /** Writes what comes before the body. */
    public abstract void appendHeader() throws IOException;

    /** Writes what comes after the body. */
    public abstract void appendFooter() throws IOException;

    /** Writes the parts one after the other (a null part as "null"). */
    protected void append(String... parts) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        buffer.write(sb.toString());
    }

    /** Writes the parts, then a line end. */
    protected void appendLine(String... parts) throws IOException {
        append(parts);
        buffer.write("\n");
    }

    /** Writes one tab, the parts, then a line end. */
    protected void appendLineWithTab(String... parts) throws IOException {
        appendLineWithTabs(1, parts);
    }

    /** Writes that many tabs, the parts, then a line end. */
    protected void appendLineWithTabs(int tabs, String... parts) throws IOException {
        for (int i = 0; i < tabs; i++) {
            buffer.write("\t");
        }
        appendLine(parts);
    }
}
