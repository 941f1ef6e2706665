/*
 * Reads the plugin's edge line settings for either orthographic or perspective mode and freezes
 * them into a single object, converting transparency and thickness on the way. The private
 * constructor means create is the only way to get an instance.
 */
package com.renlerex.saf.plugins.java3dplugin;

import java.awt.Color;

/**
 * Contains an immutable snapshot of edge line parameters.
 */
public final class EdgeLineConfig
{
    private final boolean showForAll;
    private final Color color;
    private final float transparency;
    private final float lineWidth;
    private final boolean antialiased;

    public static EdgeLineConfig create(boolean isOrthographic)
    {
        Java3dPlugin plugin = Java3dPlugin.getInstance();

        // The transparency setting is divided by 100, so 50 becomes 0.5, and the thickness setting
        // is halved, so 3 becomes a line width of 1.5.
        return new EdgeLineConfig(
                plugin.getShowComponentEdgeLines().getValue(isOrthographic),
                plugin.getComponentEdgeLineColor(isOrthographic),
                plugin.getComponentEdgeLineTransparency().getValue(isOrthographic) / 100.0f,
                plugin.getComponentEdgeLineThickness().getValue(isOrthographic) * 0.5f,
                plugin.linesAntialiasing.getValue(isOrthographic));
    }

    private EdgeLineConfig(
            boolean showForAll,
            Color color,
            float transparency,
            float lineWidth,
            boolean antialiased)
    {
        this.showForAll = showForAll;
        this.color = color;
        this.transparency = transparency;
        this.lineWidth = lineWidth;
        this.antialiased = antialiased;
    }

    public boolean isShowForAll()
    {
        return showForAll;
    }

    public float getTransparency()
    {
        return transparency;
    }

    public Color getColor()
    {
        return color;
    }

    public float getLineWidth()
    {
        return lineWidth;
    }

    public boolean isAntialiased()
    {
        return antialiased;
    }
}
