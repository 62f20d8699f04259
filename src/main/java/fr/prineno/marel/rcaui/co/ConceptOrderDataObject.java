/*
 * Registers files with the co extension as the concept-order MIME type, and attaches this data
 * object and the standard file actions to them. The node built for each file parses it whenever
 * its actions are requested. It puts Attributes and Objects submenus over the parsed context ahead
 * of the registered actions. The inspect and analyse actions elsewhere are attached to the same
 * MIME path and receive this object.
 */
package fr.prineno.marel.rcaui.co;

import fr.prineno.marel.gsh2.core.IBinaryContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;

import org.netbeans.core.spi.multiview.text.MultiViewEditorElement;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionReferences;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.MIMEResolver;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataNode;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;

/**
 * Data object for concept order files.
 *
 */
@MIMEResolver.ExtensionRegistration(
    displayName = "#LBL_ConceptOrder_LOADER",
    mimeType = "application/x-concept-order",
    extension = {"co"},
    position = 330
)
@DataObject.Registration(
    mimeType = "application/x-concept-order",
    displayName = "#LBL_ConceptOrder_LOADER",
    position = 330
)
@ActionReferences({
    // The standard actions sit at positions 100 to 1400, after the order-specific actions
    // registered at 10 and 30 on the same path.
    @ActionReference(
        path = "Loaders/application/x-concept-order/Actions",
        id = @ActionID(category = "System", id = "org.openide.actions.OpenAction"),
        position = 100,
        separatorAfter = 200
    )
    ,
    @ActionReference(
        path = "Loaders/application/x-concept-order/Actions",
        id = @ActionID(category = "Edit", id = "org.openide.actions.CutAction"),
        position = 300
    ),
    @ActionReference(
        path = "Loaders/application/x-concept-order/Actions",
        id = @ActionID(category = "Edit", id = "org.openide.actions.CopyAction"),
        position = 400,
        separatorAfter = 500
    ),
    @ActionReference(
        path = "Loaders/application/x-concept-order/Actions",
        id = @ActionID(category = "Edit", id = "org.openide.actions.DeleteAction"),
        position = 600
    ),
    @ActionReference(
        path = "Loaders/application/x-concept-order/Actions",
        id = @ActionID(category = "System", id = "org.openide.actions.RenameAction"),
        position = 700,
        separatorAfter = 800
    ),
    @ActionReference(
        path = "Loaders/application/x-concept-order/Actions",
        id = @ActionID(category = "System", id = "org.openide.actions.SaveAsTemplateAction"),
        position = 900,
        separatorAfter = 1000
    ),
    @ActionReference(
        path = "Loaders/application/x-concept-order/Actions",
        id = @ActionID(category = "System", id = "org.openide.actions.FileSystemAction"),
        position = 1100,
        separatorAfter = 1200
    ),
    @ActionReference(
        path = "Loaders/application/x-concept-order/Actions",
        id = @ActionID(category = "System", id = "org.openide.actions.ToolsAction"),
        position = 1300
    ),
    @ActionReference(
        path = "Loaders/application/x-concept-order/Actions",
        id = @ActionID(category = "System", id = "org.openide.actions.PropertiesAction"),
        position = 1400
    )
})

public class ConceptOrderDataObject extends MultiDataObject {

    public ConceptOrderDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException, IOException {
        super(pf, loader);
    }

    // Returning 1 makes the data object supply its own lookup, which getLookup() then passes to
    // the node below.
    @Override
    protected int associateLookup() {
        return 1;
    }

    /**
     * The node adds the Attributes and Objects submenus, over the context read from the order.
     */
    @Override
    protected Node createNodeDelegate() {
        // Children.LEAF gives the node no children.
        return new DataNode(this, Children.LEAF, getLookup()) {
            @Override
            public Action[] getActions(boolean context) {
                // The inherited actions are copied into an ArrayList because the list from
                // Arrays.asList is fixed-size and addAll on it would throw.
                List<Action> actions = new ArrayList<>(Arrays.asList(super.getActions(context)));
                try {
                    // The file is parsed in full on every call, so the submenus reflect its
                    // current contents. Each popup pays the cost of a full parse.
                    IBinaryContext ctx = COUtils.parse(FileUtil.toFile(getPrimaryFile())).getContext();
                    // Inserting at index 0 puts both submenus first. The trailing null is rendered
                    // by the platform as a separator before the inherited actions.
                    actions.addAll(0, Arrays.asList(new COAttributesAction(ctx, ConceptOrderDataObject.this),
                            new COObjectsAction(ctx, ConceptOrderDataObject.this), null));
                } catch (Exception ex) {
                    // If parsing fails, the error is reported and only the inherited actions are
                    // returned.
                    Exceptions.printStackTrace(ex);
                }
                return actions.toArray(new Action[0]);
            }
        };
    }


    // Factory for a multiview text editor element over the given lookup.
    public static MultiViewEditorElement createEditor(Lookup lkp) {
        return new MultiViewEditorElement(lkp);
    }

}
