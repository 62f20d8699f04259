/*
 * Supplies the children of the formal-context tree. There is one String key per formal-context
 * name of the family, and each key becomes a FormalContextHandlerNode around a new handler.
 */
package fr.prineno.marel.rcaui.explobuilder;

import fr.prineno.marel.rcaui.model.RCAFamily;

import java.util.List;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

public class FormalContextHandlerChildFactory extends ChildFactory.Detachable<String> {

    RCAFamily rcf;

    public FormalContextHandlerChildFactory(RCAFamily rcf) {
        this.rcf = rcf;
    }

    @Override
    protected boolean createKeys(List<String> toPopulate) {
        System.out.println("fr.prineno.marel.rcaui.explobuilder.FormalContextHandlerChildFactory.createKeys() rcf=" + rcf);
        for (RCAFamily.FormalContext fc : rcf.getFormalContexts()) {
            toPopulate.add(fc.getContext().getName());
        }
        // Returning true tells the node API the key list is complete.
        return true;
    }

    @Override
    protected Node createNodeForKey(String key) {
        // The context is looked up again by the name used as the key.
        return new FormalContextHandlerNode(new FormalContextHandler(rcf.getFormalContext(key)));
    }
}
