/*
 * Typed accessors for the rcftal package's localized strings: each method fetches its own key from
 * this package's Bundle.properties through NbBundle, and a key missing from that file fails only
 * when its accessor is called.
 */
package fr.prineno.marel.rcaui.rcftal;

class Bundle {

    static String CTL_ConvertRCFTAL2HDF5Action() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_ConvertRCFTAL2HDF5Action");
    }

    static String CTL_ConvertRCFTAL2RCFGZAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_ConvertRCFTAL2RCFGZAction");
    }

    static String CTL_ConvertRCFTAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_ConvertRCFTAction");
    }

    static String LBL_RCFTAL_EDITOR() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "LBL_RCFTAL_EDITOR");
    }

    static String LBL_RCFTAL_LOADER() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "LBL_RCFTAL_LOADER");
    }

    static String LBL_RCFTAL_VISUAL() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "LBL_RCFTAL_VISUAL");
    }

    /**
     * Private so that only the static accessors are used and the holder is never instantiated.
     */
    private Bundle() {
    }
}
