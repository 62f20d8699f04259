/*
 * Static accessors for localized labels, each reading the key of the same name from this package's
 * bundle through NbBundle.
 */
package fr.prineno.marel.rcaui.co;

import org.openide.util.NbBundle;

class Bundle {

    /**
     * Private constructor: the class only offers static lookups.
     */
    private Bundle() {
    }

    static String CTL_InspectOrderAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_InspectOrderAction");
    }
    static String LBL_ConceptOrder_EDITOR() {
        return NbBundle.getMessage(Bundle.class, "LBL_ConceptOrder_EDITOR");
    }
    static String LBL_ConceptOrder_LOADER() {
        return NbBundle.getMessage(Bundle.class, "LBL_ConceptOrder_LOADER");
    }
    static String LBL_ConceptOrder_VISUAL() {
        return NbBundle.getMessage(Bundle.class, "LBL_ConceptOrder_VISUAL");
    }

}
