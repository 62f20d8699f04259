/*
 * Looks up the localized label for the new-formal-context wizard action in the package resource
 * bundle through NbBundle.
 */
package fr.prineno.marel.rcaui.new_fc_wizard;

import org.openide.util.NbBundle;

class Bundle {

    static String CTL_NewFormalContextWizardAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_NewFormalContextWizardAction");
    }

    private Bundle() {
        // should not be instantiated
    }
}
