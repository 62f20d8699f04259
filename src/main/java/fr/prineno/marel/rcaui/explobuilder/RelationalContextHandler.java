/*
 * Wraps one relational context as a checkable tree item. The enabled flag, fixed at construction,
 * controls everything else. When it is false, the checkbox is disabled, the item reads as
 * unchecked and setSelected cannot turn it on, so isActive is false and ExploBuilderWizardPanel3
 * leaves the relation out.
 */
package fr.prineno.marel.rcaui.explobuilder;

import fr.prineno.marel.rcaui.model.RCAFamily;

import org.openide.explorer.view.CheckableNode;

public class RelationalContextHandler implements CheckableNode {

    private RCAFamily.RelationalContext rc;
    private boolean active = true;
    private boolean enabled = true;

    RelationalContextHandler(RCAFamily.RelationalContext rc, boolean enabled) {
        this.rc = rc;
        this.enabled = enabled;
    }

    public String getName() {
        return rc.getName();        
    }

    public RCAFamily.RelationalContext getRelationalContext() {
        return rc;
    }

    @Override
    public boolean isCheckable() {
        return true;
    }

    @Override
    public boolean isCheckEnabled() {
        return enabled;
    }

    @Override
    public Boolean isSelected() {
        return active && enabled;
    }

    @Override
    public void setSelected(Boolean selected) {
        // Because enabled never changes after construction, active can become true only for an
        // enabled handler.
        active = selected && enabled;
    }

    boolean isActive() {
        return active && enabled;
    }

}
