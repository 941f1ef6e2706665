/*
 * A FlowLayout whose size calculation wraps components into rows at the container's current width,
 * so the preferred height grows with the number of rows. Preferred and minimum sizes both come
 * from computeLayoutSize, which walks the visible components and folds each finished row into the
 * result through addRow. The actual placement is left to FlowLayout.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * FlowLayout subclass that fully supports wrapping of components.
 */
@ExtensionInterface
public class WrapLayout
    extends FlowLayout
{
    private static final long serialVersionUID = 1L;

    public WrapLayout()
    {
        super();
    }

    public WrapLayout(int align)
    {
        super(align);
    }

    public WrapLayout(int align, int hgap, int vgap)
    {
        super(align, hgap, vgap);
    }

    @Override
    public Dimension preferredLayoutSize(Container target)
    {
        return computeLayoutSize(target, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container target)
    {
        Dimension minimum = computeLayoutSize(target, false);
        // The minimum is made one pixel narrower than the width minus the horizontal gap.
        minimum.width -= getHgap() + 1;
        return minimum;
    }

    private Dimension computeLayoutSize(Container target, boolean preferred)
    {
        synchronized (target.getTreeLock()) {
            int targetWidth = target.getSize().width;

            // A container that has not been sized yet is treated as unbounded, so every component
            // lands on one row.
            if (targetWidth == 0)
                targetWidth = Integer.MAX_VALUE;

            int hgap = getHgap();
            int vgap = getVgap();
            Insets insets = target.getInsets();
            int horizontalInsetsAndGap = insets.left + insets.right + hgap * 2;
            // The usable width excludes both insets and a gap on each side.
            int maxWidth = targetWidth - horizontalInsetsAndGap;
            Dimension dim = new Dimension(0, 0);
            int rowWidth = 0;
            int rowHeight = 0;
            int nmembers = target.getComponentCount();

            for (int i = 0; i < nmembers; i++) {
                Component m = target.getComponent(i);

                if (m.isVisible()) {
                    Dimension d = preferred ? m.getPreferredSize() : m.getMinimumSize();

                    // The wrap test ignores the gap that would be added. For example, with
                    // maxWidth 100 and hgap 5, components 60 and 35 share a row, giving a row
                    // width of 100, while 60 and 50 wrap.
                    if (rowWidth + d.width > maxWidth) {
                        addRow(dim, rowWidth, rowHeight);
                        rowWidth = 0;
                        rowHeight = 0;
                    }
                    if (rowWidth != 0) {
                        rowWidth += hgap;
                    }
                    rowWidth += d.width;
                    rowHeight = Math.max(rowHeight, d.height);
                }
            }
            // The last row is added after the loop. With no visible components it adds nothing,
            // leaving only insets and gaps.
            addRow(dim, rowWidth, rowHeight);
            dim.width += horizontalInsetsAndGap;
            dim.height += insets.top + insets.bottom + vgap * 2;

            // Inside a scroll pane the preferred size must be less than the
            // size of the target container so shrinking the container works.
            // Removing the horizontal gap is an easy way to do this.

            Container scrollPane = SwingUtilities.getAncestorOfClass(JScrollPane.class, target);

            if (scrollPane != null) {
                // For example, with hgap 5 the width shrinks by 6.
                dim.width -= (hgap + 1);
            }
            return dim;
        }
    }

    private void addRow(Dimension dim, int rowWidth, int rowHeight)
    {
        // The width is the widest row. The vertical gap goes only between rows, never before the
        // first.
        dim.width = Math.max(dim.width, rowWidth);

        if (dim.height > 0) {
            dim.height += getVgap();
        }
        dim.height += rowHeight;
    }
}
