/*
 * Stand-in for IHDF5Writer of the JHDF5 library, which is not served on Maven Central.
 * Written from the callers (rcaui HDF5Utils and COUtils). Paths with or without a leading "/" are
 * from the root; missing parent groups are created and an existing path is overwritten (its
 * attributes go with it). Nothing reaches the file before close(). Errors are unchecked
 * (IllegalArgumentException for a missing or wrongly typed path, UncheckedIOException on I/O).
 */
package ch.systemsx.cisd.hdf5;

import java.util.BitSet;

public interface IHDF5Writer {

    StringWriter string();

    BooleanWriter bool();

    TimeWriter time();

    IntWriter int32();

    /** Writes a scalar string dataset. */
    void writeString(String path, String value);

    void writeStringArray(String path, String[] data);

    void writeIntArray(String path, int[] data);

    /** Deletes a dataset, or a group with all it holds; a missing path throws. */
    void delete(String path);

    /** Writes the whole file (through a temporary file moved over the target). */
    void close();

    interface StringWriter {
        void write(String path, String value);
    }

    interface BooleanWriter {
        /** Sets a boolean attribute on an existing group or dataset. */
        void setAttr(String objectPath, String name, boolean value);

        /** Writes the sets as a bit field array: one row of 64-bit words per set. */
        void writeBitFieldArray(String path, BitSet[] data, HDF5IntStorageFeatures features);
    }

    interface TimeWriter {
        /** Sets a time stamp attribute (milliseconds since the epoch, int64). */
        void setAttr(String objectPath, String name, long timeInMillis);
    }

    interface IntWriter {
        void setAttr(String objectPath, String name, int value);
    }
}
