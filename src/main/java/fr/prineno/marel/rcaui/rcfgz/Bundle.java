/*
 * Gives typed access to localized strings: each method fetches, through NbBundle, the key of the
 * same name from this package's bundle, and the action and loader registrations refer to the same
 * keys as "#..." display names.
 */
package fr.prineno.marel.rcaui.rcfgz;

import org.openide.util.NbBundle;

class Bundle {
    static String CTL_ConvertRCFTGZ2HDF5Action() {
        return NbBundle.getMessage(Bundle.class, "CTL_ConvertRCFTGZ2HDF5Action");
    }
    static String CTL_ConvertRCFTGZ2RCFTAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ConvertRCFTGZ2RCFTAction");
    }
    static String CTL_ConvertRCFTGZ2RCFTALAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ConvertRCFTGZ2RCFTALAction");
    }
    static String LBL_RCFGZ_LOADER() {
        return NbBundle.getMessage(Bundle.class, "LBL_RCFGZ_LOADER");
    }
    static String LBL_RCFGZ_VISUAL() {
        return NbBundle.getMessage(Bundle.class, "LBL_RCFGZ_VISUAL");
    }
    private Bundle() {
    }
}
