/*
 * Stand-in for the id generator of the cogcore library, which is not served; written from the
 * callers (JeuxDeMotsService). The meaning of the flag is not known from them; here it is:
 * false numbers the ids from one counter of this run (prefix + 1, prefix + 2, ...), true
 * appends a random UUID, so the id is also unique across runs.
 */
package fr.prineno.graphik.cogcore.core.util;

import java.util.UUID;

public class IDBuilder {

    private static int counter = 0;

    /** A fresh id starting with the prefix. */
    public static synchronized String generate(String prefix, boolean random) {
        if (random) {
            return prefix + UUID.randomUUID();
        }
        counter++;
        return prefix + counter;
    }
}
