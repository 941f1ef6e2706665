/*
 * Reads the annotation line settings from the plugin singleton once and freezes them into a
 * record, so that drawing code works on consistent values.
 */
package com.renlerex.saf.plugins.java3dplugin;

import java.awt.Color;

/**
 * Contains an immutable snapshot of annotation line parameters.
 */
public record AnnotationConfig(boolean showLines, Color lineColor, float lineTransparency, float lineWidth,
                               boolean antialiased)
{
    /**
     * Values are read once, as in {@link EdgeLineConfig#create(boolean)}: transparency is divided
     * by 100 and thickness halved.
     */
    public static AnnotationConfig create(boolean isOrthographic)
    {
        // The plugin must already be initialised when this runs.
        Java3dPlugin plugin = Java3dPlugin.getInstance();

        // Each setting holds a value per projection, and the one for isOrthographic is taken; for
        // example, transparency 40 gives 0.4 and thickness 3 gives a width of 1.5.
        return new AnnotationConfig(
                plugin.getShowAnnotationLines().getValue(isOrthographic),
                plugin.getAnnotationLineColor(isOrthographic),
                plugin.getAnnotationLineTransparency().getValue(isOrthographic) / 100.0f,
                plugin.getAnnotationLineThickness().getValue(isOrthographic) * 0.5f,
                plugin.linesAntialiasing.getValue(isOrthographic));
    }
}
