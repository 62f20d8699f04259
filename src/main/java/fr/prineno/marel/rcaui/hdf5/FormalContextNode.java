/*
 * Shows one formal context of an HDF5-backed RCA family as a leaf in the explorer tree. The node's
 * Lookup carries the HDF5 data object and the shared RCAFamily. The default action, the context
 * menu and renaming all fetch both from it, so they work on the same family instance. Renaming
 * changes the family first, then rewrites the HDF5 file and updates the tree label.
 */
package fr.prineno.marel.rcaui.hdf5;

import fr.prineno.marel.rcaui.aocposetbuilder.BuildAOCPosetWizardAction;
import fr.prineno.marel.rcaui.jeuxdemots.CompleteWithJeuxDeMotsAction;
import fr.prineno.marel.rcaui.latticebuilder.BuildLatticeWizardAction;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.awt.Image;

import javax.swing.Action;

import org.netbeans.api.project.FileOwnerQuery;
import org.netbeans.api.project.Project;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.FilterNode;
import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;

public class FormalContextNode extends AbstractNode {

    private final RCAFamily.FormalContext fc;

    public FormalContextNode(RCAFamily.FormalContext fc, Lookup lookup) {
        // LEAF gives this node no children. The lookup passed in is what the actions below rely on
        // for the data object and family.
        super(FilterNode.Children.LEAF, lookup);
        this.fc = fc;
        setDisplayName(fc.getName());

    }
    

    @Override
    public String getName() {
        return fc.getName();
    }

    @Override
    public String getHtmlDisplayName() {
        // For a context with 5 objects and 3 attributes, the label reads as the name in bold blue
        // followed by " (5x3)" in grey italics.
        String sizeString = "<font color='AAAAAA'><i> (";
        sizeString += fc.getContext().getObjectCount() + "x" + fc.getContext().getAttributeCount();
        sizeString += ")       </i></font>";
        String label = fc.getName();
        return "<b><font color='#0000FF'>" + label + "</font></b>" + sizeString;
    }

    @Override
    public Action getPreferredAction() {
        // Double-click opens the context editor with the same arguments as the first menu entry.
        DataObject dobj = getLookup().lookup(DataObject.class);
        RCAFamily family = getLookup().lookup(RCAFamily.class);
        return new OpenContextAction(fc, family, (HDF5DataObject) dobj, "Attributes", "Objects");
    }

    @Override
    public Action[] getActions(boolean b) {
        DataObject dobj = getLookup().lookup(DataObject.class);
        RCAFamily family = getLookup().lookup(RCAFamily.class);
        // The owning project is passed to the lattice and AOC poset wizards. FileOwnerQuery
        // returns null when the file belongs to no project.
        Project prj = FileOwnerQuery.getOwner(dobj.getPrimaryFile());

        // The null entries act as menu separators, splitting the menu into viewing, building,
        // editing and deleting groups.
        return new Action[]{
                    new OpenContextAction(fc, family, (HDF5DataObject) dobj, "Attributes", "Objects"),
                    new AttributesAction(fc.getContext(), (HDF5DataObject) dobj),
                    new ObjectsAction(fc.getContext(), (HDF5DataObject) dobj), null,
                    new BuildLatticeWizardAction(prj, fc.getContext()),
                    new BuildAOCPosetWizardAction(prj, fc.getContext()), null,
                    new ClarifyAction(fc.getContext(), (HDF5DataObject) dobj),
                    new CompleteWithJeuxDeMotsAction(fc.getContext(), (HDF5DataObject) dobj), null,
                    new DeleteFormalContextAction(fc.getName(), family, (HDF5DataObject) dobj)
                };
    }

    @Override
    public boolean canRename() {
        return true;
    }

    @Override
    public void setName(String s) {
        String oldValue = fc.getContext().getName();
        // An empty name or an unchanged name is ignored, so no file write happens.
        if (s.isEmpty() || s.equals(oldValue)) return;
        DataObject dobj = getLookup().lookup(DataObject.class);
        RCAFamily family = getLookup().lookup(RCAFamily.class);
        // The file is rewritten only if the family accepts the new name. The display change is
        // fired with the old name and the new one.
        if (family.renameFormalContext(fc, s)) {
            HDF5Utils.write(FileUtil.toFile(dobj.getPrimaryFile()), family, false);
            fireDisplayNameChange(oldValue, s);
        }
    }

    @Override
    public Image getIcon(int type) {
        // The same icon is returned for every requested icon type.
        return ImageUtilities.loadImageIcon("fr/prineno/marel/rcaui/hdf5/fc.png", false).getImage();
    }
}
