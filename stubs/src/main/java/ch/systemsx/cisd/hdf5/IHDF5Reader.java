/*
 * Stand-in for IHDF5Reader of the JHDF5 library, which is not served on Maven Central.
 * Written from the callers (rcaui HDF5Utils and COUtils). The file was read whole when the reader
 * was opened. Paths with or without a leading "/" are from the root. A missing or wrongly typed
 * path throws IllegalArgumentException.
 */
package ch.systemsx.cisd.hdf5;

import java.util.BitSet;
import java.util.List;

public interface IHDF5Reader {

    /** Reads a scalar string dataset. */
    String readString(String path);

    String[] readStringArray(String path);

    int[] readIntArray(String path);

    /**
     * The names of the members of a group, in String natural order (the order the HDF5 C library
     * gives). Throws IllegalArgumentException if the path is not a group.
     */
    List<String> getGroupMembers(String groupPath);

    /** False for a dataset and for a missing path. */
    boolean isGroup(String path);

    BooleanReader bool();

    IntReader int32();

    void close();

    interface BooleanReader {
        BitSet[] readBitFieldArray(String path);
    }

    interface IntReader {
        int getAttr(String objectPath, String name);
    }
}
