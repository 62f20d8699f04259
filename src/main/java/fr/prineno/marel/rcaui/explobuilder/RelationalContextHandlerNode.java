/*
 * Presents one relational context handler as a leaf in a NetBeans node tree, with a read-only
 * property sheet. The handler travels in the node's fixed lookup and is fetched back when the
 * sheet is built. The RCA family kept in a field resolves the source and target formal contexts of
 * the handler's relational context. Each property computes its text on every read, so the sheet
 * shows the family's state at the time it is displayed.
 */
package fr.prineno.marel.rcaui.explobuilder;

import fr.prineno.marel.rcaui.model.RCAFamily;

import java.awt.Image;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.ImageUtilities;
import org.openide.util.lookup.Lookups;

public class RelationalContextHandlerNode extends AbstractNode {

    /**
     * Family used to find the source and target contexts of the handler's relational context; set
     * once in the constructor.
     */
    private RCAFamily rcf;

    public RelationalContextHandlerNode(RCAFamily rcf, RelationalContextHandler rHandler) {

        // Children.LEAF gives the node no children; the fixed lookup holds just the handler, which
        // createSheet retrieves by class.
        super(Children.LEAF, Lookups.fixed(rHandler));
        this.rcf = rcf;
    }

    @Override
    public Image getIcon(int type) {

        return ImageUtilities.loadImage("fr/prineno/marel/rcaui/explobuilder/transparent.png");
    }

    protected Sheet createSheet() {

        Sheet sheet = Sheet.createDefault();
        Sheet.Set set = Sheet.createPropertiesSet();
        final RelationalContextHandler rHandler = getLookup().lookup(RelationalContextHandler.class);
        Node.Property<String> nameProp = new PropertySupport.ReadOnly<String>("name", String.class, ("Name"), null) {

            @Override
            public String getValue() throws IllegalAccessException, InvocationTargetException {
                return rHandler.getName();
            }
        };
        Node.Property<String> sourceProp = new PropertySupport.ReadOnly<String>("source", String.class, ("Source"), null) {

            @Override
            public String getValue() throws IllegalAccessException, InvocationTargetException {
                return rcf.getSourceOf(rHandler.getRelationalContext()).getContext().getName();
            }
        };
        Node.Property<String> targetProp = new PropertySupport.ReadOnly<String>("target", String.class, ("Target"), null) {

            @Override
            public String getValue() throws IllegalAccessException, InvocationTargetException {
                return rcf.getTargetOf(rHandler.getRelationalContext()).getContext().getName();
            }
        };
        // Shows the source object count by the target object count; for example, a source with 12
        // objects and a target with 5 gives "12 x 5".
        Node.Property<String> infoProp = new PropertySupport.ReadOnly<String>("info", String.class, ("Size (Obj/Obj)"), null) {

            @Override
            public String getValue() throws IllegalAccessException, InvocationTargetException {
                return ""+rcf.getSourceOf(rHandler.getRelationalContext()).getContext().getObjectCount()
                    + " x " + rcf.getTargetOf(rHandler.getRelationalContext()).getContext().getObjectCount();
            }
        };

        set.put(nameProp);
        set.put(sourceProp);
        set.put(targetProp);
        set.put(infoProp);

        sheet.put(set);
        return sheet;
    }

    @Override
    public Action[] getActions(boolean popup) {

        // An empty array leaves the node without popup actions.
        return new Action[0];
    }
}
