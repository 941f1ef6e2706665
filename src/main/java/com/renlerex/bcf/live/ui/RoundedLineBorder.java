/*
 * Paints a rounded-corner line border and can first fill the area outside the rounded outline with
 * a background color. With a background color set, four edge strips and four quarter arcs are
 * painted in it, then the rounded outline is drawn in the border color. The graphics color is
 * restored afterwards, and the reported insets are 1 pixel on every side.
 */
package com.renlerex.bcf.live.ui;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * Creates a border with rounded edges and line in the given color.
 */
public class RoundedLineBorder extends AbstractBorder
{
    private static final long serialVersionUID = 1L;
    private final Color borderColor;
    private final Color backgroundColor;
    /**
     * Stays 0 with the first two constructors, which also leave the background null, so only the
     * outline is painted.
     */
    private int extraThickness;

    public RoundedLineBorder()
    {
        backgroundColor = null;
        borderColor = Theme.VIEW_BORDER_COLOR;
    }

    public RoundedLineBorder(Color color)
    {
        backgroundColor = null;
        borderColor = color;
    }

    public RoundedLineBorder(Color backgroundColor, Color borderColor, int extraThickness)
    {
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.extraThickness = extraThickness;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        // Anti-aliasing is turned on only when the Graphics supports it; the hint is left set on
        // the Graphics after painting.
        if (g instanceof Graphics2D)
        {
            Graphics2D g2d = (Graphics2D) g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }

        // The incoming color is restored at the end so later painting with this Graphics is
        // unchanged.
        Color prev = g.getColor();

        final int ARC_RECT_SIZE = Theme.LINE_BORDER_ROUNDING;
        int curveSize = ARC_RECT_SIZE;

        if (backgroundColor != null)
        {
            // Fill background of the curves with given color.
            int padding = ARC_RECT_SIZE / 2 + extraThickness;
            g.setColor(backgroundColor);
            // The top, right, bottom and left strips stop half a corner short of each end. The
            // quarter arcs below fill the corners, starting at 90, 0, 180 and 270 degrees.
            g.fillRect(x + curveSize / 2, y, width - curveSize, padding);
            g.fillRect(x + width - padding, y + curveSize / 2, padding, height - curveSize);
            g.fillRect(x + curveSize / 2, y + height - padding, width - curveSize, padding);
            g.fillRect(x, y + curveSize / 2, padding, height - curveSize);

            g.fillArc(x, y, curveSize, curveSize, 90, 90);
            g.fillArc(x + width - curveSize, y, curveSize, curveSize, 0, 90);
            g.fillArc(x, y + height - curveSize, curveSize, curveSize, 180, 90);
            g.fillArc(x + width - curveSize, y + height - curveSize, curveSize, curveSize, 270, 90);
        }

        g.setColor(borderColor);
        // Width and height are reduced by 1 because the outline is drawn one pixel inside the
        // right and bottom edges.
        g.drawRoundRect(x, y, width - 1, height - 1, ARC_RECT_SIZE, ARC_RECT_SIZE);

        g.setColor(prev);
    }

    /**
     * reinitializes the insets parameter with this Border's current Insets.
     */
    @Override
    @SuppressFBWarnings(value = "CFS_CONFUSING_FUNCTION_SEMANTICS",
            justification = "Done as Swing specifies this method to work.")
    public Insets getBorderInsets(Component c, Insets newInsets)
    {
        // The same 1-pixel insets are reported whatever the extra thickness, so background strips
        // wider than that lie under the component's content area.
        newInsets.set(1, 1, 1, 1);
        return newInsets;
    }

    @Override
    public boolean isBorderOpaque()
    {
        return true;
    }
}
