/*
 * Supplies localized display names for the two HDF5 file wizard iterators by looking up keys of
 * the same name in the package resource bundle.
 */
package fr.prineno.marel.rcaui.new_hdf5_wizard;

import org.openide.util.NbBundle;

class Bundle {

    static String NewHDF5FileWizardIterator_displayName() {
        return NbBundle.getMessage(Bundle.class, "NewHDF5FileWizardIterator_displayName");
    }

    static String NewSample1HDF5FileWizardIterator_displayName() {
        return NbBundle.getMessage(Bundle.class, "NewSample1HDF5FileWizardIterator_displayName");
    }

    /**
     * The private constructor leaves only the static lookups usable.
     */
    private Bundle() {
        // should not be instantiated
    }
}
