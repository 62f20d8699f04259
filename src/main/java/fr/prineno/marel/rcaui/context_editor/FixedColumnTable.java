package fr.prineno.marel.rcaui.context_editor;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Keeps the first columns of the table shown in a scroll pane in place while the other columns
 * scroll horizontally. Those columns (with their renderers and editors) are moved into a second
 * table that shares the model and the row selection of the main table; that table becomes the
 * row header of the scroll pane and its header the upper left corner.
 * Neither table creates its columns from the model any more: the owner of the main table
 * re-adds the columns it wants after a structure change, and the fixed columns stay.
 */
public class FixedColumnTable {

    private final JTable fixed;
    private final JScrollPane scrollPane;

    public FixedColumnTable(int fixedColumns, JScrollPane scrollPane) {
        this.scrollPane = scrollPane;

        JTable main = (JTable) scrollPane.getViewport().getView();
        main.setAutoCreateColumnsFromModel(false);

        fixed = new JTable();
        fixed.setAutoCreateColumnsFromModel(false);
        fixed.setModel(main.getModel());
        fixed.setSelectionModel(main.getSelectionModel());
        fixed.setGridColor(main.getGridColor());
        fixed.setRowHeight(main.getRowHeight());

        // Move the first columns from the main table to the fixed one
        TableColumnModel columnModel = main.getColumnModel();
        int width = 0;
        for (int i = 0; i < fixedColumns; i++) {
            TableColumn column = columnModel.getColumn(0);
            columnModel.removeColumn(column);
            fixed.getColumnModel().addColumn(column);
            width += column.getPreferredWidth();
        }

        fixed.setPreferredScrollableViewportSize(
                new Dimension(width, fixed.getPreferredScrollableViewportSize().height));
        scrollPane.setRowHeaderView(fixed);
        scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, fixed.getTableHeader());

        // The scroll pane moves the row header with the main view; this moves the main view
        // when the fixed table scrolls itself (e.g. to show a row being edited).
        scrollPane.getRowHeader().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                JViewport viewport = FixedColumnTable.this.scrollPane.getViewport();
                Point p = viewport.getViewPosition();
                int y = ((JViewport) e.getSource()).getViewPosition().y;
                if (p.y != y) {
                    viewport.setViewPosition(new Point(p.x, y));
                }
            }
        });
    }

    /** The table holding the fixed columns. */
    public JTable getFixedTable() {
        return fixed;
    }
}
