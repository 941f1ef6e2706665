/*
 * Draws optional debug text onto an AWT component with Java2D: a large frame-rate number near the
 * bottom-left corner and, above it, four lines of graphics driver details plus the GPU culling
 * state. Each overlay has its own on/off flag, read from a system property once when the class
 * loads.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.renlerex.saf.plugins.java3dplugin.DisplayInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * Helper class for drawing various debugging information to the renderer surface.
 */
final class DebugOverlay
{
    /**
     * Boolean.getBoolean is true only when the system property is set to the text true, ignoring
     * case; any other value or an absent property leaves the overlay off.
     */
    private static final boolean fpsEnabled = Boolean.getBoolean("paint-3d-fps");

    private static final boolean displayInfoEnabled = Boolean.getBoolean("paint-3d-display-info");

    private static final Font fpsFont;

    private static final Font infoFont;

    static
    {
        // Both fonts are derived from the default Swing label font, so their family follows the
        // current look and feel.
        Font defaultFont = new JLabel().getFont();

        fpsFont = defaultFont.deriveFont(Font.BOLD, 30f);

        // Lines of this font are drawn 13 pixels apart
        infoFont = defaultFont.deriveFont(Font.PLAIN, 10f);

    }

    static boolean isFpsEnabled()
    {
        return fpsEnabled;
    }

    static boolean isDisplayInfoEnabled()
    {
        return displayInfoEnabled;
    }

    static void drawDisplayInfo(Graphics2D g2, Component component, DisplayInfo displayInfo)
    {
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setColor(Color.BLACK);
        g2.setFont(infoFont);

        // The four lines, 13 pixels apart, start 106 pixels above the bottom edge, so the last
        // baseline sits at height minus 67, above the FPS number drawn at height minus 15.
        int y = component.getHeight() - 15 - 91;
        int x = 15;
        g2.drawString(displayInfo.getVendor(), x, y);
        y += 13;
        g2.drawString(displayInfo.getRenderer(), x, y);
        y += 13;
        g2.drawString(displayInfo.getVersion(), x, y);
        y += 13;
        g2.drawString("GPU Culling: " + (ContributionRenderer.getInstance().isEnabled() ? "ON" : "OFF"), x, y);
    }

    static void drawFps(Graphics2D g2, Component component, int fps)
    {
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setColor(Color.BLACK);
        g2.setFont(fpsFont);
        int x = 15;
        int y = component.getHeight() - 15;
        g2.drawString(Integer.toString(fps), x, y);
    }
}
