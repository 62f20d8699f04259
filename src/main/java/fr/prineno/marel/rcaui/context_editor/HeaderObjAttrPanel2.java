/*
 * Builds the corner header cell above the object-name column, with the column label rendered
 * through VerticalTableHeaderCellRenderer on the right and the line label centred at the bottom.
 * Each render call wraps this same panel with a right arrow and a down arrow, pointing toward the
 * attribute columns and the object rows; the value, selection and position passed in are ignored.
 */
package fr.prineno.marel.rcaui.context_editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/** A header panel displaying the line label at its bottom and the column label vertically on its right,
 *  with arrows pointing to the boolean matrix columns and rows
 */
public class HeaderObjAttrPanel2 extends JPanel implements TableCellRenderer{
    
    public HeaderObjAttrPanel2(String colLabel, String lineLabel){
	super(new BorderLayout());

	// The border is cleared so the borrowed label blends into the panel background.
	TableCellRenderer headerRenderer = new VerticalTableHeaderCellRenderer() {
 		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		    super.getTableCellRendererComponent(table, value, isSelected,
							hasFocus, row, column);
		    
		    setBorder(BorderFactory.createEmptyBorder());
		    return this;
		}
	    };
	
	// Called once with a throwaway JTable, only to obtain the styled label for colLabel.
	JLabel label = (JLabel) headerRenderer.getTableCellRendererComponent(new JTable(), colLabel, false, false, 0, 0);

	label.setForeground(BinaryContextEditorTopComponent.HEADER_AO_LABEL_COLOR);
	label.setFont(label.getFont().deriveFont(Font.BOLD));
	add(label, BorderLayout.EAST);
	// The empty centre takes the spare space, pushing the labels to the right and bottom edges.
	add(new JLabel(""), BorderLayout.CENTER);
        
	JLabel objLabel = new JLabel(lineLabel, SwingUtilities.CENTER);
	objLabel.setForeground(BinaryContextEditorTopComponent.HEADER_AO_LABEL_COLOR);
	objLabel.setFont(objLabel.getFont().deriveFont(Font.BOLD));

	add(objLabel, BorderLayout.SOUTH);
        
        setBackground(BinaryContextEditorTopComponent.HEADER_BACKGROUND_COLOR);
	setMinimumSize(new Dimension(100, 100));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, 
						   Object value, 
						   boolean isSelected, 
						   boolean hasFocus, 
						   int row, 
						   int column) {
	JPanel p = new JPanel(new BorderLayout());
	// A Swing component has a single parent, so adding this shared panel to the new wrapper moves
	// it out of the previous one.
	p.add(HeaderObjAttrPanel2.this, BorderLayout.CENTER);
	JLabel right_arrow = new JLabel("\u2192", SwingUtilities.CENTER);
	right_arrow.setForeground(BinaryContextEditorTopComponent.HEADER_ARROW_COLOR);
	p.add(right_arrow, BorderLayout.EAST);
	JLabel down_arrow = new JLabel("\u2193", SwingUtilities.CENTER);
	down_arrow.setForeground(BinaryContextEditorTopComponent.HEADER_ARROW_COLOR);
	p.add(down_arrow, BorderLayout.SOUTH);
	p.setBackground(BinaryContextEditorTopComponent.HEADER_BACKGROUND_COLOR);
	return p;
    }
}
