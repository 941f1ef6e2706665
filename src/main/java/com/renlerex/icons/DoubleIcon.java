/*
 * Paints two icons side by side on one row, starting the second after the first's width plus a
 * pixel gap, and reports the combined size.
 */
package com.renlerex.icons;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An Icon implementation that combines two icons into one.
 */
public class DoubleIcon implements Icon {

    private final Icon first;
    private final Icon second;
    private final int gap;

    public DoubleIcon(Icon first, Icon second) {
        this(first, second, 2);
    }

    public DoubleIcon(Icon first, Icon second, int gap) {
        this.first = first;
        this.second = second;
        this.gap = gap;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        first.paintIcon(c, g, x, y);
        // With two 16-wide icons and the default gap of 2, the second is drawn at x + 18 and
        // getIconWidth returns 34.
        second.paintIcon(c, g, x + first.getIconWidth() + gap, y);
    }

    @Override
    public int getIconWidth() {
        return first.getIconWidth() + second.getIconWidth() + gap;
    }

    @Override
    public int getIconHeight() {
        return Math.max(first.getIconHeight(), second.getIconHeight());
    }
}
