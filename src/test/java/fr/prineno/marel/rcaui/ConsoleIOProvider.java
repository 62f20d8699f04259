/*
 * Supplies output tabs to tests, writing each line to the process console with its tab name in
 * front. getIO and getStdOut both hand out Out writers. Each Out remembers whether it sits at a
 * line start, so the prefix lands only at the start of each line, even when a line arrives over
 * several writes. Input, visibility and closing calls do nothing.
 */
package fr.prineno.marel.rcaui;

import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;

import org.openide.util.lookup.ServiceProvider;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.OutputListener;
import org.openide.windows.OutputWriter;

/**
 * Test-only output tabs. The headless default prints "[tab]  line" to the System.out (err) it
 * found when first used in the JVM, so a test cannot capture a tab once another test has
 * printed. This one prints the same lines to System.out (err) as they are at each print.
 */
@ServiceProvider(service = IOProvider.class)
public final class ConsoleIOProvider extends IOProvider {

    /**
     * Each call makes a new IO; newIO is not looked at, and name becomes the prefix of both of its
     * streams.
     */
    @Override
    public InputOutput getIO(String name, boolean newIO) {
        return new IO(name);
    }

    @Override
    public OutputWriter getStdOut() {
        return new Out("stdout", false);
    }

    private static final class Out extends OutputWriter {

        Out(final String name, final boolean err) {
            super(new Writer() {
                // Starts true so the first character gets the prefix, then after each character
                // holds whether that character was a newline; writing "a\nb" to tab x prints "[x]
                // a\n[x]  b".
                private boolean lineStart = true;

                @Override
                public void write(char[] buf, int off, int len) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = off; i < off + len; i++) {
                        sb.append(lineStart ? "[" + name + "]  " : "").append(buf[i]);
                        lineStart = buf[i] == '\n';
                    }
                    // The stream is picked at every write, so output follows a System.setOut or
                    // System.setErr made after this writer was created.
                    PrintStream s = err ? System.err : System.out;
                    s.print(sb);
                    s.flush();
                }

                // Nothing to flush: each write has already flushed the stream.
                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            });
        }

        /**
         * The listener is dropped; the line is printed like any other.
         */
        @Override
        public void println(String s, OutputListener l) {
            println(s);
        }

        @Override
        public void reset() {
        }
    }

    private static final class IO implements InputOutput {

        private final Out out;
        private final Out err;

        IO(String name) {
            out = new Out(name, false);
            err = new Out(name, true);
        }

        @Override
        public OutputWriter getOut() {
            return out;
        }

        @Override
        public Reader getIn() {
            // No input: each call returns a reader that is already at its end.
            return new StringReader("");
        }

        @Override
        public OutputWriter getErr() {
            return err;
        }

        @Override
        public void closeInputOutput() {
        }

        @Override
        public boolean isClosed() {
            return false;
        }

        @Override
        public void setOutputVisible(boolean value) {
        }

        @Override
        public void setErrVisible(boolean value) {
        }

        @Override
        public void setInputVisible(boolean value) {
        }

        @Override
        public void select() {
        }

        @Override
        public boolean isErrSeparated() {
            return false;
        }

        @Override
        public void setErrSeparated(boolean value) {
        }

        @Override
        public boolean isFocusTaken() {
            return false;
        }

        @Override
        public void setFocusTaken(boolean value) {
        }

        @Override
        @SuppressWarnings("deprecation")
        public Reader flushReader() {
            return getIn();
        }
    }
}
