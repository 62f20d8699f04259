/*
 * Stand-in for IHDF5WriterConfigurator of the JHDF5 library, which is not served on Maven Central.
 * Written from the callers (rcaui HDF5Utils and COUtils).
 */
package ch.systemsx.cisd.hdf5;

public interface IHDF5WriterConfigurator {

    /** Names and strings are UTF-8 (always the case here). Returns this configurator. */
    IHDF5WriterConfigurator useUTF8CharacterEncoding();

    /** Opens the file for writing; it is written when the writer is closed. */
    IHDF5Writer writer();
}
