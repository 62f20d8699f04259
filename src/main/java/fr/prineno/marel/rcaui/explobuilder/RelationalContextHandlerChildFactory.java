/*
 * Supplies the children of the relational-context tree. Every relational context of the family
 * becomes a key, and each node's handler is enabled only when both ends of its relation are among
 * the formal contexts chosen in the previous step.
 */
package fr.prineno.marel.rcaui.explobuilder;

import fr.prineno.marel.rcaui.model.RCAFamily;

import java.util.List;
import java.util.Set;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

public class RelationalContextHandlerChildFactory extends ChildFactory.Detachable<RCAFamily.RelationalContext> {

    RCAFamily rcf;
    Set<String> formalContextNames;

    public RelationalContextHandlerChildFactory(RCAFamily rcf, Set<String> formalContextNames) {
        this.rcf = rcf;
        this.formalContextNames = formalContextNames;
    }

    @Override
    protected boolean createKeys(List<RCAFamily.RelationalContext> toPopulate) {
        // Disabled relations are listed too, so they appear in the tree with their checkbox
        // disabled instead of being hidden.
        for (RCAFamily.RelationalContext rc : rcf.getRelationalContexts()) {
            toPopulate.add(rc);
        }
        return true;
    }

    @Override
    protected Node createNodeForKey(RCAFamily.RelationalContext key) {
        // For a relation from A to B, chosen names {A} give a disabled handler because B is
        // missing, while {A, B} give an enabled one.
        boolean enabled = (formalContextNames.contains(rcf.getSourceOf(key).getName()) && formalContextNames.contains(rcf.getTargetOf(key).getName()));
        return new RelationalContextHandlerNode(rcf, new RelationalContextHandler(key, enabled));
    }
}
