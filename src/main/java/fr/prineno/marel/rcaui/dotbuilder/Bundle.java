/*
 * Supplies the localized display name of the DOT builder action from this package's resource
 * bundle.
 */
package fr.prineno.marel.rcaui.dotbuilder;

import org.openide.util.NbBundle;

class Bundle {
    static String CTL_DOTBuilderWizardAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_DOTBuilderWizardAction");
    }
    private Bundle() {
    }
}
