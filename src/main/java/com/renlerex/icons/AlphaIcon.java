/*
 * Wraps another Icon and paints it at a fixed opacity, reporting the wrapped icon's own width and
 * height so that layout is unaffected.
 */
package com.renlerex.icons;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * An Icon implementation that modifies the alpha value of an Icon.
 */
class AlphaIcon implements Icon {

    private final Icon icon;
    private final float alpha;

    AlphaIcon(Icon icon, double alpha) {
        this.icon = icon;
        this.alpha = (float) alpha;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Painting goes through a copy of the Graphics, so the alpha composite does not stay on
        // the caller's context; dispose releases that copy afterwards.
        Graphics2D g2d = (Graphics2D) g.create();
        Composite composite = AlphaComposite.SrcAtop.derive(alpha);
        g2d.setComposite(composite);
        icon.paintIcon(c, g2d, x, y);
        g2d.dispose();
    }

    @Override
    public int getIconWidth() {
        return icon.getIconWidth();
    }

    @Override
    public int getIconHeight() {
        return icon.getIconHeight();
    }
}
