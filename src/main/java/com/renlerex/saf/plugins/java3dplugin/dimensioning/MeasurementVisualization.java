package com.renlerex.saf.plugins.java3dplugin.dimensioning;

import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.visualizationplugin.Visualizable;

import java.awt.Font;

public abstract class MeasurementVisualization implements Visualizable
{
    /**
     * Font constant, please note that the final size of the text will be modified
     * by {@link #getCompatibilityTextSize(double)}.
     */
    public static final Font FONT = new Font(Font.DIALOG, Font.BOLD, 76);

    /**
     * Computes a text height from the given extent, scaled by a fixed factor and limited
     * to the interval [{@code dimTextHeightMin}, {@code dimTextHeightMax}] from the
     * {@code RenderingSettings}.
     *
     * @param extent Extent of the model.
     * @return Recalculated text height.
     */
    protected static double
    getCompatibilityTextSize(double extent)
    {
        final Java3dPlugin plugin   = Java3dPlugin.getInstance();
        final RenderingSettings rs  = plugin.getRenderingSettings();
        final double dimTextHeightMin = rs.getDimensionTextSizeMin();
        final double dimTextHeightMax = rs.getDimensionTextSizeMax();
        // 8% of the extent, clamped to the settings' range. For example, an extent of 10000 gives
        // 800 before clamping. If the minimum exceeds the maximum, the maximum wins.
        final double textHeight       = extent * 0.08;
        return Math.min(Math.max(textHeight, dimTextHeightMin), dimTextHeightMax);
    }

    private String key;

    public MeasurementVisualization(MeasurementType type)
    {
        // Every visualization gets a fresh key at construction. setKey replaces it, and entities
        // tagged afterwards carry the new key.
        this.key = type.createKey("");
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }
}
