/*
 * Static accessors for the HDF5 module's localized texts: the labels of the convert, import and
 * inspect actions and the HDF5 loader name, each fetched through NbBundle under the key equal to
 * its method name.
 */
package fr.prineno.marel.rcaui.hdf5;

import org.openide.util.NbBundle;

class Bundle {

    static String CTL_ConvertHDF52RCFGZAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ConvertHDF52RCFGZAction");
    }

    static String CTL_ConvertHDF52RCFTALAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ConvertHDF52RCFTALAction");
    }

    static String CTL_ConvertHDF52RCFTAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ConvertHDF52RCFTAction");
    }

    static String CTL_Import2HDF5Action() {
        return NbBundle.getMessage(Bundle.class, "CTL_Import2HDF5Action");
    }

    static String CTL_InspectFamilyAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_InspectFamilyAction");
    }

    static String LBL_HDF5_LOADER() {
        return NbBundle.getMessage(Bundle.class, "LBL_HDF5_LOADER");
    }
    /**
     * No instances; callers use the static methods.
     */
    private Bundle() {
    }
}
