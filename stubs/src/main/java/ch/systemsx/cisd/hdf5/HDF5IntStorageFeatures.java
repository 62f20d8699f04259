/*
 * Stand-in for HDF5IntStorageFeatures of the JHDF5 library, which is not served on Maven Central.
 * Written from the callers (rcaui HDF5Utils and COUtils). Compression is a storage matter only:
 * jhdf writes uncompressed data, so the request is recorded and the data read back is the same.
 */
package ch.systemsx.cisd.hdf5;

public final class HDF5IntStorageFeatures {

    private final boolean compress;

    private HDF5IntStorageFeatures(boolean compress) {
        this.compress = compress;
    }

    /** Builds storage features. */
    public static class HDF5IntStorageFeatureBuilder {

        private boolean compress;

        public HDF5IntStorageFeatureBuilder() {
        }

        public HDF5IntStorageFeatureBuilder compress(boolean compress) {
            this.compress = compress;
            return this;
        }

        public HDF5IntStorageFeatures features() {
            return new HDF5IntStorageFeatures(compress);
        }
    }
}
