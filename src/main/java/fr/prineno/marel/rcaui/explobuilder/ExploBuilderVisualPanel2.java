/*
 * Swing panel that shows formal contexts as a tree table: an OutlineView with a narrow icon-headed
 * node column, a Name column and a size column. The view draws its nodes from the ExplorerManager
 * this panel exposes as ExplorerManager.Provider, which OutlineView finds by searching its parent
 * components.
 */
package fr.prineno.marel.rcaui.explobuilder;

import fr.prineno.marel.gsh2.util.VerticalFlowLayout;

import javax.swing.JPanel;
import javax.swing.table.TableColumnModel;

import org.netbeans.swing.etable.ETableColumn;
import org.netbeans.swing.outline.Outline;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.view.OutlineView;
import org.openide.util.ImageUtilities;

public final class ExploBuilderVisualPanel2 extends JPanel implements ExplorerManager.Provider {

    /**
     * The table shows whatever root context is set on this manager; transient keeps it out of
     * serialized panel state.
     */
    private final transient ExplorerManager em = new ExplorerManager();

    public ExploBuilderVisualPanel2() {
        initComponents();
        // This replaces the GroupLayout set by initComponents, so the generated layout is
        // discarded.
        this.setLayout(new VerticalFlowLayout(0, 0, 1, true, true));
        OutlineView ov = new OutlineView();
        // Entries pair a node property with its header: name shows as Name, and info shows as Size
        // (Obj/Attr).
        ov.setPropertyColumns(new String[]{"name", "Name", "info", "Size (Obj/Attr)"});
        Outline outline = ov.getOutline();
        outline.setRootVisible(false);
        TableColumnModel columnModel = outline.getColumnModel();
        // Column 0 is the tree column; it gets the var.png icon as header, no text and a fixed
        // width of 35 pixels.
        ETableColumn column = (ETableColumn) columnModel.getColumn(0);
        column.setCustomIcon(ImageUtilities.loadImageIcon("fr/prineno/marel/rcaui/explobuilder/var.png", true));
        column.setHeaderValue("");
        column.setPreferredWidth(35);
        column.setResizable(false);
        column.setMaxWidth(35);
        ETableColumn column1 = (ETableColumn) columnModel.getColumn(1);
        column1.setPreferredWidth(80);
        ETableColumn column2 = (ETableColumn) columnModel.getColumn(2);
        column2.setPreferredWidth(30);
        add(ov);
    }

    /**
     * The title is a constant, so setName has no effect on what getName returns.
     */
    @Override
    public String getName() {
        return "Select Formal Contexts";
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
          layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
          layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGap(0, 300, Short.MAX_VALUE)
        );
    }
    // </editor-fold>

    /**
     * @return the explorerManager
     */
    @Override
    public ExplorerManager getExplorerManager() {
        return em;
    }
}
