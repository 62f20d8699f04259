/*
 * Wizard step that lists the relational contexts of the family as checkable nodes. readSettings
 * takes "rcf" and "FormalContexts" from ExploBuilderWizardPanel2 and collects the names of the
 * chosen formal contexts. It then rebuilds the tree on every call, so changes made in the previous
 * step show up here. storeSettings stores the active relational handlers under
 * "RelationalContexts".
 */
package fr.prineno.marel.rcaui.explobuilder;

import fr.prineno.marel.rcaui.model.RCAFamily;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

public class ExploBuilderWizardPanel3 implements WizardDescriptor.Panel<WizardDescriptor> {

    private ExploBuilderVisualPanel3 component;

    // The visual component is created lazily, only when it is first needed.
    @Override
    public ExploBuilderVisualPanel3 getComponent() {
        if (component == null) {
            component = new ExploBuilderVisualPanel3();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isValid() {
        // It is always OK to press Next or Finish.
        return true;
    }

    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(WizardDescriptor wiz) {
        RCAFamily rcf = (RCAFamily) wiz.getProperty("rcf");
        // Raw cast of the list stored by the previous step's storeSettings; the step relies on
        // that property being present.
        List<FormalContextHandler> fHandlers = (List) wiz.getProperty("FormalContexts");
        // Only names are kept, so each relation can be matched to its source and target contexts
        // by name.
        Set<String> formalContextNames = new HashSet<>();
        for (FormalContextHandler fHandler : fHandlers) {
            formalContextNames.add(fHandler.getName());
        }
        // Unlike the formal-context step, this tree is rebuilt on each visit, so checkbox choices
        // made here are not kept across visits.
        final Children kids = org.openide.nodes.Children.create(new RelationalContextHandlerChildFactory(rcf, formalContextNames), false);
        Node rootNode = new org.openide.nodes.AbstractNode(kids);
        component.getExplorerManager().setRootContext(rootNode);
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {

        // A handler whose relation has an endpoint outside the chosen formal contexts reports
        // itself inactive, so it never reaches the list.
        Children children = component.getExplorerManager().getRootContext().getChildren();
        ArrayList<RelationalContextHandler> list = new ArrayList<>();
        for (Node node : children.getNodes()) {
            RelationalContextHandler h = node.getLookup().lookup(RelationalContextHandler.class);
            if (h != null) {
                if (h.isActive()) {
                    list.add(h);
                }
            }
        }
        wiz.putProperty("RelationalContexts", list);
    }
}
