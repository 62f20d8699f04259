/*
 * Makes ".rcfgz" files a distinct file type in the NetBeans platform. The extension is mapped to
 * the MIME type application/rcft+gzip, and that type is bound to this data object class. The class
 * also fills the type's context menu with the standard file actions, which the conversion actions
 * join through the same "Loaders/application/rcft+gzip/Actions" folder. The class adds nothing
 * beyond the constructor and a lookup setting.
 */
package fr.prineno.marel.rcaui.rcfgz;

import java.io.IOException;

import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionReferences;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.MIMEResolver;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;

/**
 * Maps the rcfgz extension to application/rcft+gzip, and position 320 orders this resolver among
 * the others; the DataObject registration below creates this class for files of that type.
 */
@MIMEResolver.ExtensionRegistration(
    displayName = "#LBL_RCFGZ_LOADER",
    mimeType = "application/rcft+gzip",
    extension = {"rcfgz"},
    position = 320
)
@DataObject.Registration(
    mimeType = "application/rcft+gzip",
    displayName = "#LBL_RCFGZ_LOADER",
    position = 320
)
@ActionReferences({
    // Positions order the menu, so the conversions at 80 to 95 come first, followed by Open at
    // 100, then Cut, Copy, Delete, Rename and the remaining system actions up to 1400. Each
    // separatorAfter value falls between two items to draw a divider there.
    @ActionReference(
        path = "Loaders/application/rcft+gzip/Actions",
        id = @ActionID(category = "System", id = "org.openide.actions.OpenAction"),
        position = 100,
        separatorAfter = 200
    )
    ,
    @ActionReference(
        path = "Loaders/application/rcft+gzip/Actions",
        id = @ActionID(category = "Edit", id = "org.openide.actions.CutAction"),
        position = 300
    ),
    @ActionReference(
        path = "Loaders/application/rcft+gzip/Actions",
        id = @ActionID(category = "Edit", id = "org.openide.actions.CopyAction"),
        position = 400,
        separatorAfter = 500
    ),
    @ActionReference(
        path = "Loaders/application/rcft+gzip/Actions",
        id = @ActionID(category = "Edit", id = "org.openide.actions.DeleteAction"),
        position = 600
    ),
    @ActionReference(
        path = "Loaders/application/rcft+gzip/Actions",
        id = @ActionID(category = "System", id = "org.openide.actions.RenameAction"),
        position = 700,
        separatorAfter = 800
    ),
    @ActionReference(
        path = "Loaders/application/rcft+gzip/Actions",
        id = @ActionID(category = "System", id = "org.openide.actions.SaveAsTemplateAction"),
        position = 900,
        separatorAfter = 1000
    ),
    @ActionReference(
        path = "Loaders/application/rcft+gzip/Actions",
        id = @ActionID(category = "System", id = "org.openide.actions.FileSystemAction"),
        position = 1100,
        separatorAfter = 1200
    ),
    @ActionReference(
        path = "Loaders/application/rcft+gzip/Actions",
        id = @ActionID(category = "System", id = "org.openide.actions.ToolsAction"),
        position = 1300
    ),
    @ActionReference(
        path = "Loaders/application/rcft+gzip/Actions",
        id = @ActionID(category = "System", id = "org.openide.actions.PropertiesAction"),
        position = 1400
    )
})

public class RCFGZDataObject extends MultiDataObject {
    
    // The loader calls this constructor for each primary file it recognizes, and construction
    // fails with DataObjectExistsException if that file already has a data object.
    public RCFGZDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException, IOException {
        super(pf, loader);
    }

    // Returning 1 instead of the default 0 selects the lookup association that MultiDataObject
    // offers for newer data objects.
    @Override
    protected int associateLookup() {
        return 1;
    }
}
