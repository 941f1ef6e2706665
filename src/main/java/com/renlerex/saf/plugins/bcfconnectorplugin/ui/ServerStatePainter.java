/*
 * Keeps the last server state set on it and, on each paint, draws an 8-pixel anti-aliased dot in
 * that state's colour inside the given component.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.ui;

import com.renlerex.saf.plugins.bcfconnectorplugin.BCFServerState;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * Paints the state of a server as a coloured dot at the right end of its table cell: green when
 * connected, red after an error, orange when set up but not connected, grey when not set up.
 */
final class ServerStatePainter
{
    private static final int SIZE = 8;

    /**
     * Starts as not set up, so a painter used before setState draws the grey dot.
     */
    private BCFServerState state = BCFServerState.SETUP_NOT_DONE;

    void setState(BCFServerState state)
    {
        this.state = state;
    }

    void paint(JComponent component, Graphics2D graphics)
    {
        Color color;
        switch (state) {
            case OK -> color = new Color(0x2E, 0xA0, 0x43);
            case ERROR -> color = new Color(0xD0, 0x30, 0x30);
            case SETUP_DONE -> color = new Color(0xF0, 0x9A, 0x20);
            default -> color = Color.GRAY;
        }
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setColor(color);
        // The dot's left edge sits two sizes in from the right edge, and the dot is centred
        // vertically. A 100 by 20 component gets the dot at x 84, y 6, leaving an 8-pixel gap on
        // the right.
        graphics.fillOval(component.getWidth() - 2 * SIZE, (component.getHeight() - SIZE) / 2, SIZE, SIZE);
    }
}
