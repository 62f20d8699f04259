/*
 * Typed accessors for this package's localized strings: each method looks up its own key in the
 * package's Bundle.properties through NbBundle, so a key missing from that file only fails when
 * its accessor is called, with a MissingResourceException.
 */
package fr.prineno.marel.rcaui.rcft;

class Bundle {

    static String CTL_ConvertRCFT2HDF5Action() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_ConvertRCFT2HDF5Action");
    }

    static String CTL_ConvertRCFT2RCFGZAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_ConvertRCFT2RCFGZAction");
    }

    static String CTL_ConvertRCFTALAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_ConvertRCFTALAction");
    }

    static String LBL_RCFT_EDITOR() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "LBL_RCFT_EDITOR");
    }

    static String LBL_RCFT_LOADER() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "LBL_RCFT_LOADER");
    }

    static String LBL_RCFT_VISUAL() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "LBL_RCFT_VISUAL");
    }

    /**
     * Private so the holder is never instantiated; callers use only the static lookups.
     */
    private Bundle() {
    }
}
