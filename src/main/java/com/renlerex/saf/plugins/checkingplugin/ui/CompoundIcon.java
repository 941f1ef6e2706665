/*
 * Combines two optional icons into one: its width is the sum of theirs and its height the larger
 * of the two. A null icon takes no space and is not painted.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Two icons painted side by side, vertically centred, the first on the left.
 */
public class CompoundIcon implements Icon
{
    private final Icon first;
    private final Icon second;

    public CompoundIcon(Icon first, Icon second)
    {
        this.first = first;
        this.second = second;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        int height = getIconHeight();
        int offset = 0;
        for (Icon icon : new Icon[] { first, second })
        {
            if (icon != null)
            {
                // Each icon is centred within the taller height. A 16 by 16 first icon and an 8 by
                // 12 second give a 24 by 16 icon, with the second drawn 16 pixels to the right and
                // 2 down.
                icon.paintIcon(c, g, x + offset, y + (height - icon.getIconHeight()) / 2);
                offset += icon.getIconWidth();
            }
        }
    }

    @Override
    public int getIconWidth()
    {
        return width(first) + width(second);
    }

    @Override
    public int getIconHeight()
    {
        return Math.max(first == null ? 0 : first.getIconHeight(), second == null ? 0 : second.getIconHeight());
    }

    private static int width(Icon icon)
    {
        return icon == null ? 0 : icon.getIconWidth();
    }
}
