/*
 * Stand-in for HDF5Factory of the JHDF5 library, which is not served on Maven Central.
 * Written from the callers (rcaui HDF5Utils and COUtils); the work is done by jhdf in HDF5Tree.
 * A writer loads the existing file (if any) into memory and rewrites it on close();
 * a reader loads the whole file at once.
 */
package ch.systemsx.cisd.hdf5;

import java.io.File;

public final class HDF5Factory {

    private HDF5Factory() {
    }

    /** A configurator whose writer() opens the file for writing, creating it if missing. */
    public static IHDF5WriterConfigurator configure(final File file) {
        return new IHDF5WriterConfigurator() {
            @Override
            public IHDF5WriterConfigurator useUTF8CharacterEncoding() {
                return this; // jhdf always writes names and strings as UTF-8
            }

            @Override
            public IHDF5Writer writer() {
                return (file.exists() ? HDF5Tree.load(file) : new HDF5Tree()).writer(file);
            }
        };
    }

    /** Reads the whole file into memory; the file itself is closed before this returns. */
    public static IHDF5Reader openForReading(File file) {
        return HDF5Tree.load(file).reader();
    }
}
