/*
 * Paints a toolbar separator as a single light gray line through the middle of its area, then
 * restores the previous graphics color.
 */
package com.renlerex.bcf.live.ui;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JToolBar;

public class CustomSeparator
    extends JToolBar.Separator
{
    private static final long serialVersionUID = 1L;

    private static final Insets separatorInsets = new Insets(3, 3, 3, 3);

    @SuppressFBWarnings("S508C_SET_COMP_COLOR")
    @Override
    public void paint(Graphics g)
    {
        boolean vertical = getOrientation() == VERTICAL;
        Dimension size = getSize();
        Color savedColor = g.getColor();
        Color shadow = Color.LIGHT_GRAY;
        Insets insets = separatorInsets;

        if (vertical) {
            // draw a line in the middle of the toolbar, with
            // space at the top and bottom.
            int x = size.width / 2 - 1;
            g.setColor(shadow);
            // With insets of 3, the line stops 3 pixels short of each end, so a vertical separator
            // 10 wide and 30 high is drawn from (4,3) to (4,27).
            g.drawLine(x, Math.max(2, insets.top), x, size.height - Math.max(2, insets.bottom));
        } else {
            int y = size.height / 2 - 1;
            g.setColor(shadow);
            g.drawLine(Math.max(2, insets.left), y, size.width - Math.max(2, insets.right), y);
        }

        g.setColor(savedColor);
    }
}
