/*
 * Registers files ending in .h5 as MIME type application/x-hdf5, gives them this data object and
 * an icon, and lists the platform actions of their context menu. The constructor listens on the
 * primary file and calls fireFileChanged(false) on the shared child factory on each change. The
 * node delegate takes its children from that same factory, so file changes reach the node that is
 * shown.
 */
package fr.prineno.marel.rcaui.hdf5;

import java.io.IOException;

import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionReferences;
import org.openide.filesystems.FileChangeAdapter;
import org.openide.filesystems.FileEvent;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.MIMEResolver;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * Data object for HDF5 family files. Its node lists the family's contexts and is rebuilt each
 * time the file changes.
 */
@MIMEResolver.ExtensionRegistration(
    displayName = "#LBL_HDF5_LOADER",
    mimeType = "application/x-hdf5",
    extension = {"h5"},
    position = 310
)
@DataObject.Registration(
    mimeType = "application/x-hdf5",
    iconBase = "fr/prineno/marel/rcaui/hdf5/fc.png",
    displayName = "#LBL_HDF5_LOADER",
    position = 310
)
@ActionReferences({
    // Positions order the menu entries; each separatorAfter value puts a separator after the entry
    // at that position, splitting open, edit, rename, template, file system, tools and properties
    // into groups.
    @ActionReference(
        path = "Loaders/application/x-hdf5/Actions",
        id = @ActionID(category = "System", id = "org.openide.actions.OpenAction"),
        position = 100,
        separatorAfter = 200
    )
    ,
    @ActionReference(
        path = "Loaders/application/x-hdf5/Actions",
        id = @ActionID(category = "Edit", id = "org.openide.actions.CutAction"),
        position = 300
    ),
    @ActionReference(
        path = "Loaders/application/x-hdf5/Actions",
        id = @ActionID(category = "Edit", id = "org.openide.actions.CopyAction"),
        position = 400
    ),
    @ActionReference(
        path = "Loaders/application/x-hdf5/Actions",
        id = @ActionID(category = "Edit", id = "org.openide.actions.PasteAction"),
        position = 450,
        separatorAfter = 500
    ),
    @ActionReference(
        path = "Loaders/application/x-hdf5/Actions",
        id = @ActionID(category = "Edit", id = "org.openide.actions.DeleteAction"),
        position = 600
    ),
    @ActionReference(
        path = "Loaders/application/x-hdf5/Actions",
        id = @ActionID(category = "System", id = "org.openide.actions.RenameAction"),
        position = 700,
        separatorAfter = 800
    ),
    @ActionReference(
        path = "Loaders/application/x-hdf5/Actions",
        id = @ActionID(category = "System", id = "org.openide.actions.SaveAsTemplateAction"),
        position = 900,
        separatorAfter = 1000
    ),
    @ActionReference(
        path = "Loaders/application/x-hdf5/Actions",
        id = @ActionID(category = "System", id = "org.openide.actions.FileSystemAction"),
        position = 1100,
        separatorAfter = 1200
    ),
    @ActionReference(
        path = "Loaders/application/x-hdf5/Actions",
        id = @ActionID(category = "System", id = "org.openide.actions.ToolsAction"),
        position = 1300
    ),
    @ActionReference(
        path = "Loaders/application/x-hdf5/Actions",
        id = @ActionID(category = "System", id = "org.openide.actions.PropertiesAction"),
        position = 1400
    )
})

public class HDF5DataObject extends MultiDataObject {

    // Built at field initialisation, before the constructor body runs, so it exists when the file
    // listener below is added; the listener and the node's children share this one instance.
    private final HDF5ChildFactory factory = new HDF5ChildFactory(this);

    public HDF5DataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException, IOException {
        super(pf, loader);
        // fileChanged is called when the content of the primary file is modified, not on rename or
        // delete.
        pf.addFileChangeListener(new FileChangeAdapter() {
            @Override
            public void fileChanged(FileEvent fe) {
                factory.fireFileChanged(false);
            }
        });
    }

    @Override
    protected int associateLookup() {
        // Returning 1 selects the lookup-based mode of MultiDataObject, in which getLookup()
        // returns the data object's own lookup, as passed to the node below.
        return 1;
    }

    @Override
    protected Node createNodeDelegate() {
        // With true, Children.create computes the children from the factory on a background
        // thread, so opening the node does not block the UI while the file is read.
        return new HDF5Node(this, Children.create(factory, true), getLookup());
    }
}
