/*
 * Wraps one formal context of an RCA family as a checkable item in the explorer tree. Its check
 * state starts true and doubles as the active flag that ExploBuilderWizardPanel2 reads to decide
 * which contexts to keep.
 */
package fr.prineno.marel.rcaui.explobuilder;

import fr.prineno.marel.rcaui.model.RCAFamily;

import org.openide.explorer.view.CheckableNode;

public class FormalContextHandler implements CheckableNode {

    private RCAFamily.FormalContext fc;
    private boolean active = true;

    FormalContextHandler(RCAFamily.FormalContext fc) {
        this.fc = fc;
    }

    /**
     * This name of the underlying context is also the key FormalContextHandlerChildFactory uses to
     * look it up.
     */
    public String getName() {
        return fc.getContext().getName();
    }

    public RCAFamily.FormalContext getFormalContext() {
        return fc;
    }

    @Override
    public boolean isCheckable() {
        return true;
    }

    @Override
    public boolean isCheckEnabled() {
        return true;
    }

    @Override
    public Boolean isSelected() {
        return active;
    }

    @Override
    public void setSelected(Boolean selected) {
        // Unboxes the argument, so a null value throws a NullPointerException.
        active = selected;
    }

    boolean isActive() {
        return active;
    }
    
}
