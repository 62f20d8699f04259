/*
 * Malformed input met by MyParseRcft (and the RCFTAL reader); the message starts with the line
 * number.
 */
package fr.prineno.marel.rcaui.io;

public class MyParserException extends Exception {

    public MyParserException(int line, String message) {
        super("line " + line + ": " + message);
    }
}
