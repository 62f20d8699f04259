/*
 * Wizard step that lists the formal contexts of an RCA family as checkable nodes and passes on the
 * checked ones. readSettings builds the explorer tree once, from FormalContextHandlerChildFactory.
 * storeSettings walks the tree's nodes and stores the active handlers under "FormalContexts" and
 * the family itself under "rcf"; ExploBuilderWizardPanel3 reads both.
 */
package fr.prineno.marel.rcaui.explobuilder;

import fr.prineno.marel.rcaui.model.RCAFamily;

import java.util.ArrayList;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

public class ExploBuilderWizardPanel2 implements WizardDescriptor.Panel<WizardDescriptor> {

    /**
     * Stays true until the first readSettings; afterwards the tree is not rebuilt, so the user's
     * checkbox choices survive going back to this step.
     */
    boolean init = true;
    private RCAFamily rcaFamily;
    private ExploBuilderVisualPanel2 component;

    public ExploBuilderWizardPanel2(RCAFamily rcaFamily) {
        this.rcaFamily = rcaFamily;
    }

    // The visual component is created lazily, only when it is first needed.
    @Override
    public ExploBuilderVisualPanel2 getComponent() {
        if (component == null) {
            component = new ExploBuilderVisualPanel2();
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
        if (init) {
            init = false;
            // The false flag makes the children compute synchronously, so the nodes exist as soon
            // as the root is set.
            final Children kids = org.openide.nodes.Children.create(new FormalContextHandlerChildFactory(rcaFamily), false);
            Node rootNode = new org.openide.nodes.AbstractNode(kids);
            // This uses the component field directly, so getComponent must already have been
            // called.
            component.getExplorerManager().setRootContext(rootNode);
        }

    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        // Child nodes without a FormalContextHandler in their lookup are skipped.
        Children children = component.getExplorerManager().getRootContext().getChildren();
        ArrayList<FormalContextHandler> list = new ArrayList<>();
        for (Node node : children.getNodes()) {
            FormalContextHandler h = node.getLookup().lookup(FormalContextHandler.class);
            if (h != null) {
                if (h.isActive()) {
                    list.add(h);
                }
            }
        }
        // The list is empty if every context was unchecked.
        wiz.putProperty("FormalContexts", list);
        wiz.putProperty("rcf", rcaFamily);
    }
}
