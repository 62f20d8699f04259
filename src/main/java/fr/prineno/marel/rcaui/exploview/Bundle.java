/*
 * Static lookups of the exploration window's action label, title and tooltip, each read through
 * NbBundle from this package's bundle under the key matching the method name.
 */
package fr.prineno.marel.rcaui.exploview;

import org.openide.util.NbBundle;

class Bundle {

    static String CTL_ExplorationAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ExplorationAction");
    }

    static String CTL_ExplorationTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_ExplorationTopComponent");
    }

    static String HINT_ExplorationTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_ExplorationTopComponent");
    }
    private Bundle() {
    }
}
