package fr.prineno.marel.rcaui.hdf5;

import fr.prineno.marel.rcaui.model.RCAFamily;

import java.awt.Image;

import javax.swing.Action;

import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.FilterNode;
import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;

public class RelationalContextNode extends AbstractNode
{
    private RCAFamily.RelationalContext rc;
    private RCAFamily.FormalContext source ;
    private RCAFamily.FormalContext target ;

    /**
     * source and target are set only when the lookup holds an RCAFamily; the display name and
     * actions below rely on them.
     */
    public RelationalContextNode(final RCAFamily.RelationalContext rc, Lookup lookup)
    {
        super(FilterNode.Children.LEAF, lookup);
        this.rc=rc;
        this.setDisplayName(rc.getName()+" ("+rc.getOperator().getName()+")");
        RCAFamily rcf = lookup.lookup(RCAFamily.class);
        if (rcf != null) {
        	source = rcf.getSourceOf(rc);
        	target = rcf.getTargetOf(rc);
        }
    }

    @Override
    public String getName()
    {
        return rc.getRelationName();
    }

    /**
     * Example: operator "op", relation "r", source A, target B gives "op: r (A,B)", with r in blue
     * and "(A,B)" in grey italics.
     */
    public String getHtmlDisplayName()
    {
    	String signString = "<font color='AAAAAA'><i> (";
    	signString = signString + source.getName() + "," +target.getName();
    	signString += ")       </i></font>";

    	String label = rc.getRelationName();

    	return rc.getOperator().getName() +": <font color='#0000FF'>" + label + "</font>" + signString;
    }

    @Override
    public Action getPreferredAction()
    {
        DataObject dobj=getLookup().lookup(DataObject.class);
        RCAFamily family= getLookup().lookup(RCAFamily.class);
        // Target names the columns and source names the rows, matching the editor's colLabel,
        // lineLabel order.
        return new OpenContextAction(rc, family, (HDF5DataObject)dobj, target.getName(), source.getName());
    }

    @Override
    public Action[] getActions(boolean b)
    {
        DataObject dobj=getLookup().lookup(DataObject.class);
        RCAFamily family = getLookup().lookup(RCAFamily.class);
        // The null entry is drawn as a separator between edit and delete.
        return new Action[] {
            new OpenContextAction(rc, family, (HDF5DataObject)dobj, target.getName(), source.getName()),
            null,
            new DeleteRelationalContextAction(rc, family, (HDF5DataObject)dobj),
        };
    }

    @Override
    public boolean canRename()
    {
        return true;
    }

    @Override
    public void setName(String s)
    {
        String oldValue = rc.getContext().getName();
        // Empty and unchanged names are ignored; the file is rewritten and the display updated
        // only when the family accepts the rename.
        if (!s.isEmpty() && !s.equals(oldValue)) {
        	DataObject dobj=getLookup().lookup(DataObject.class);
	        RCAFamily family= getLookup().lookup(RCAFamily.class);
			if (family.renameRelationalContext(rc, s)) {
	        	HDF5Utils.write(FileUtil.toFile(dobj.getPrimaryFile()), family, false);
	            fireDisplayNameChange(oldValue, s);
			}
        }
    }

    public Image getIcon(int type)
    {
        return ImageUtilities.loadImageIcon("fr/prineno/marel/rcaui/hdf5/rc.png",false).getImage();
    }

}
