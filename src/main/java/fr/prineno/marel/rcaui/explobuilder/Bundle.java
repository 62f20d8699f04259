/*
 * Looks up the localized display name of the saturation action in the package's message bundle.
 */
package fr.prineno.marel.rcaui.explobuilder;

import org.openide.util.NbBundle;

class Bundle {

    static String CTL_ExploBuilderAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ExploBuilderAction");
    }
    private Bundle() {
    }
}
