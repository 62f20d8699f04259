package fr.prineno.marel.rcaui.context_editor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table header renderer that draws the column name vertically, read from bottom to top, in the
 * header colours of the context editor. The text starts at the bottom of the cell and is centred
 * across its width; a name longer than the cell height ends with "...".
 * The preferred size is the one of a plain label turned by a quarter turn.
 */
public class VerticalTableHeaderCellRenderer extends DefaultTableCellRenderer {

    public VerticalTableHeaderCellRenderer() {
        setHorizontalAlignment(SwingConstants.LEADING);
        setVerticalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (table != null && table.getTableHeader() != null) {
            setFont(table.getTableHeader().getFont());
        }
        setBackground(BinaryContextEditorTopComponent.HEADER_BACKGROUND_COLOR);
        setForeground(BinaryContextEditorTopComponent.HEADER_FOREGROUND_COLOR);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }

    /** Width and height of the horizontal label, swapped; the insets stay where they are. */
    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        Dimension d = super.getPreferredSize();
        Insets in = getInsets();
        int textWidth = d.width - in.left - in.right;
        int textHeight = d.height - in.top - in.bottom;
        return new Dimension(textHeight + in.left + in.right, textWidth + in.top + in.bottom);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        String text = getText();
        if (text == null || text.isEmpty()) {
            return;
        }
        Insets in = getInsets();
        // In the turned frame the text runs along the height of the cell and its lines along the width.
        Rectangle view = new Rectangle(0, 0,
                getHeight() - in.top - in.bottom, getWidth() - in.left - in.right);
        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();
        FontMetrics fm = getFontMetrics(getFont());
        String clipped = SwingUtilities.layoutCompoundLabel(this, fm, text, null,
                getVerticalAlignment(), getHorizontalAlignment(),
                SwingConstants.CENTER, SwingConstants.TRAILING,
                view, iconRect, textRect, 0);

        Graphics2D g2 = (Graphics2D) g.create();
        // Same text antialiasing as the other labels of the desktop
        Map<?, ?> hints = (Map<?, ?>) Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
        if (hints != null) {
            g2.addRenderingHints(hints);
        }
        g2.translate(in.left, getHeight() - in.bottom);
        g2.rotate(-Math.PI / 2);
        g2.setFont(getFont());
        g2.setColor(getForeground());
        g2.drawString(clipped, textRect.x, textRect.y + fm.getAscent());
        g2.dispose();
    }
}
