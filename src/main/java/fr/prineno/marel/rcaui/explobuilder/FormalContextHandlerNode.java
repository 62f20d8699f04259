/*
 * Leaf node that shows one FormalContextHandler in the explorer view. The handler lives in the
 * node's fixed lookup, which is how the wizard panels and this node's property sheet retrieve it.
 * The sheet offers two read-only properties: the context's name and its size as objects by
 * attributes.
 */
package fr.prineno.marel.rcaui.explobuilder;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.ImageUtilities;
import org.openide.util.lookup.Lookups;

public class FormalContextHandlerNode extends AbstractNode {

    public FormalContextHandlerNode(FormalContextHandler cHandler) {
        // Children.LEAF gives the node no children to expand, and Lookups.fixed holds the handler
        // for the node's whole life.
        super(Children.LEAF, Lookups.fixed(cHandler));
    }

    @Override
    public Image getIcon(int type) {
        // Every node returns the same image, whatever icon type is requested.
        return ImageUtilities.loadImage("fr/prineno/marel/rcaui/explobuilder/transparent.png");
    }

    @Override
    protected Sheet createSheet() {
        Sheet sheet = Sheet.createDefault();
        Sheet.Set set = Sheet.createPropertiesSet();

        FormalContextHandler cHandler = getLookup().lookup(FormalContextHandler.class);

        // Both property values are computed on each read, so they reflect the context's current
        // state.
        Node.Property<String> nameProp = new PropertySupport.ReadOnly<String>("name", String.class, "Name", null) {
            @Override
            public String getValue() throws IllegalAccessException, InvocationTargetException {
                return cHandler.getName();
            }
        };
        Node.Property<String> infoProp = new PropertySupport.ReadOnly<String>("info", String.class, "Size (Objects/Attributes)", null) {
            @Override
            public String getValue() throws IllegalAccessException, InvocationTargetException {
                // A context with 12 objects and 5 attributes shows "12 x 5".
                return "" + cHandler.getFormalContext().getContext().getObjectCount() + " x " + cHandler.getFormalContext().getContext().getAttributeCount();
            }
        };
        set.put(nameProp);
        set.put(infoProp);
        sheet.put(set);
        return sheet;
    }

    @Override
    public Action[] getActions(boolean popup) {
        return new Action[]{new AbstractAction("Toggle selection") {
                @Override
                public void actionPerformed(ActionEvent e) {

                }
            }
        };
    }
}
