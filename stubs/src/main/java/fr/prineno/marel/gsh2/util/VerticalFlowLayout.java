/*
 * Stand-in for the vertical layout manager of the gsh2 library, which is not served anywhere.
 * Written from the callers in fr.prineno.marel.rcaui (wizard panels). Stacks the visible
 * children top to bottom at their preferred heights, vgap apart and vgap from the top and
 * bottom edges, hgap from the left and right edges. hfill stretches each child to the width
 * (else it keeps its preferred width, on the left); vfill gives the last child the remaining
 * height; otherwise align (SwingConstants.TOP, CENTER or BOTTOM) places the column
 * vertically. The no-argument layout is (TOP, 5, 5, true, false).
 */
package fr.prineno.marel.gsh2.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import javax.swing.SwingConstants;

public class VerticalFlowLayout implements LayoutManager {

    private final int align;
    private final int hgap;
    private final int vgap;
    private final boolean hfill;
    private final boolean vfill;

    public VerticalFlowLayout() {
        this(SwingConstants.TOP, 5, 5, true, false);
    }

    public VerticalFlowLayout(int align, int hgap, int vgap, boolean hfill, boolean vfill) {
        this.align = align;
        this.hgap = hgap;
        this.vgap = vgap;
        this.hfill = hfill;
        this.vfill = vfill;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        Insets in = parent.getInsets();
        int w = 0;
        int h = vgap;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                w = Math.max(w, d.width);
                h += d.height + vgap;
            }
        }
        return new Dimension(w + 2 * hgap + in.left + in.right, h + in.top + in.bottom);
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int x = in.left + hgap;
        int width = parent.getWidth() - x - in.right - hgap;
        int bottom = parent.getHeight() - in.bottom - vgap;
        int y = in.top + vgap;
        if (!vfill) {
            int extra = parent.getHeight() - preferredLayoutSize(parent).height;
            if (extra > 0 && align == SwingConstants.CENTER) {
                y += extra / 2;
            } else if (extra > 0 && align == SwingConstants.BOTTOM) {
                y += extra;
            }
        }
        Component last = null;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                last = c;
            }
        }
        for (Component c : parent.getComponents()) {
            if (!c.isVisible()) {
                continue;
            }
            Dimension d = c.getPreferredSize();
            int w = hfill ? width : Math.min(d.width, width);
            int h = (vfill && c == last) ? Math.max(d.height, bottom - y) : d.height;
            c.setBounds(x, y, w, h);
            y += h + vgap;
        }
    }
}
