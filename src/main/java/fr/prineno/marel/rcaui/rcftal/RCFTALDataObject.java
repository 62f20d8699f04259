/*
 * Makes the platform treat .rcftal files as text/x-rcftal documents with their own node, icon,
 * editor tab and context menu. The MIME resolver maps the extension to the type, and the
 * data-object registration creates this class for files of that type. The action references put
 * standard file actions into Loaders/text/x-rcftal/Actions. The package's three convert actions
 * join the same folder, and the menu sorts all entries by position. The constructor registers the
 * MIME type's multiview editor, and createEditor provides its text tab.
 */
package fr.prineno.marel.rcaui.rcftal;

import java.io.IOException;

import org.netbeans.core.spi.multiview.MultiViewElement;
import org.netbeans.core.spi.multiview.text.MultiViewEditorElement;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionReferences;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.MIMEResolver;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * Maps the rcftal extension to text/x-rcftal; the DataObject registration below must name the same
 * type for these files to load as this class.
 */
@MIMEResolver.ExtensionRegistration(
        displayName = "#LBL_RCFTAL_LOADER",
        mimeType = "text/x-rcftal",
        extension = {"rcftal"}
)
@DataObject.Registration(
        mimeType = "text/x-rcftal",
        iconBase = "fr/prineno/marel/rcaui/rcft/rcftal_icon.png",
        displayName = "#LBL_RCFTAL_LOADER",
        position = 300
)
@ActionReferences({
    // Standard entries for the rcftal menu; their positions interleave with the convert actions at
    // 150, 200 and 250, and separatorAfter puts a divider at the position it names.
    @ActionReference(
            path = "Loaders/text/x-rcftal/Actions",
            id = @ActionID(category = "System", id = "org.openide.actions.OpenAction"),
            position = 100,
            separatorAfter = 200
    )
    ,
    @ActionReference(
            path = "Loaders/text/x-rcftal/Actions",
            id = @ActionID(category = "Edit", id = "org.openide.actions.CutAction"),
            position = 300
    )
    ,
    @ActionReference(
            path = "Loaders/text/x-rcftal/Actions",
            id = @ActionID(category = "Edit", id = "org.openide.actions.CopyAction"),
            position = 400,
            separatorAfter = 500
    )
    ,
    @ActionReference(
            path = "Loaders/text/x-rcftal/Actions",
            id = @ActionID(category = "Edit", id = "org.openide.actions.DeleteAction"),
            position = 600
    )
    ,
    @ActionReference(
            path = "Loaders/text/x-rcftal/Actions",
            id = @ActionID(category = "System", id = "org.openide.actions.RenameAction"),
            position = 700,
            separatorAfter = 800
    )
    ,
    @ActionReference(
            path = "Loaders/text/x-rcftal/Actions",
            id = @ActionID(category = "System", id = "org.openide.actions.SaveAsTemplateAction"),
            position = 900,
            separatorAfter = 1000
    )
    ,
    @ActionReference(
            path = "Loaders/text/x-rcftal/Actions",
            id = @ActionID(category = "System", id = "org.openide.actions.FileSystemAction"),
            position = 1100,
            separatorAfter = 1200
    )
    ,
    @ActionReference(
            path = "Loaders/text/x-rcftal/Actions",
            id = @ActionID(category = "System", id = "org.openide.actions.ToolsAction"),
            position = 1300
    )
    ,
    @ActionReference(
            path = "Loaders/text/x-rcftal/Actions",
            id = @ActionID(category = "System", id = "org.openide.actions.PropertiesAction"),
            position = 1400
    )
})
public class RCFTALDataObject extends MultiDataObject {

    // Invoked by the platform's loader for each resolved .rcftal file; DataObjectExistsException
    // signals that the file already has a data object.
    public RCFTALDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException, IOException {
        super(pf, loader);
        // Passing true registers the text/x-rcftal editor as a multiview, which the element from
        // createEditor fills.
        registerEditor("text/x-rcftal", true);
    }

    // Returning 1 selects MultiDataObject's lookup-based association level in place of the default
    // 0.
    @Override
    protected int associateLookup() {
        return 1;
    }

    // Registers a text editor tab for text/x-rcftal; PERSISTENCE_ONLY_OPENED restores the window
    // in a later session only if it was open, and preferredID names the window.
    @MultiViewElement.Registration(
            displayName = "#LBL_RCFTAL_EDITOR",
            iconBase = "fr/prineno/marel/rcaui/rcft/rcftal_icon.png",
            mimeType = "text/x-rcftal",
            persistenceType = TopComponent.PERSISTENCE_ONLY_OPENED,
            preferredID = "rcftal",
            position = 1000
    )
    public static MultiViewEditorElement createEditor(Lookup lkp) {
        // Built on the opened file's lookup, so the editor works on this data object's document.
        return new MultiViewEditorElement(lkp);
    }
}
