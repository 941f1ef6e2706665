/*
 * Paints a row of colored swatches, one for each entry in colorNames, with each entry's localized
 * name centered below its swatch. Each swatch's hue comes from the parent tools panel, and its
 * saturation and brightness are shared values from the same panel. The parent is queried on every
 * repaint, so after its values change, a repaint shows the new colors; the panel keeps no colors
 * of its own. Font metrics taken when the panel is built set the strip height and place the
 * labels. A label wider than its swatch is cut to the longest prefix that fits.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Panel for displaying fuzzy values visualization colors
 * 
 */
@ExtensionInterface
public class VisualizationColorPanel extends JPanel {

    /**
     * Source of the hue array, saturation and brightness, read on every paint, so it has to be set
     * before the panel is first painted.
     */
    FuzzyValuesVisualizationToolsPanel parentPanel = null;
    LocalizedString[] colorNames;
    /**
     * Taken once from the panel's font while the object is built, so later font changes alter
     * neither sizing nor label placement.
     */
    FontMetrics fontMetrics = getFontMetrics(getFont());

    public VisualizationColorPanel(FuzzyValuesVisualizationToolsPanel parentPanel, LocalizedString[] colorNames) {
        this.parentPanel = parentPanel;
        this.colorNames = colorNames;
        updatePreferredSize();
    }

    private void updatePreferredSize() {
        // The 3.5 lines of height hold the 1.5-line swatch, the label baseline at 3 lines and half
        // a line below it. Width is 0 here because no bounds are set yet, so only the height
        // constrains layout.
        Dimension preferredSize = new Dimension(getWidth(), (int) (3.5 * fontMetrics.getHeight()));
        setPreferredSize(preferredSize);
        setMinimumSize(preferredSize);
    }

    @Override
    protected void paintComponent(Graphics g) {
        double[] hueValues = parentPanel.getHueValues();
        float saturation = parentPanel.getSaturation();
        float brightness = parentPanel.getBrightness();
        int colors = hueValues.length;
        // Hues and names are paired by index, so a length mismatch paints nothing rather than
        // mislabelling swatches.
        if (colors != colorNames.length) {
            return;
        }
        // Integer division: with a 205-pixel panel and 4 colors, each swatch is 51 wide and the
        // last pixel column stays unpainted.
        int colorWidth = getWidth() / colors;
        int colorHeight = (int) (1.5 * fontMetrics.getHeight());
        for (int i = 0; i < colors; i++) {
            String colorName = colorNames[i].getValue();
            int x = i * colorWidth;
            int y = 0;
            int width = colorWidth;
            int height = colorHeight;
            int labelWidth = fontMetrics.stringWidth(colorName);
            int xTxt = (i * colorWidth) + (colorWidth - labelWidth) / 2;
            int yTxt = 3 * fontMetrics.getHeight();

            // Hues are in degrees, while HSB expects a 0 to 1 fraction, so 120 becomes 0.333. The
            // color is then lightened twice with brighter().
            Color color = Color.getHSBColor((float) hueValues[i] / 360f, saturation, brightness);
            color = color.brighter().brighter();
            g.setColor(color);
            g.fillRect(x, y, width, height);
            g.setColor(Color.black);
            g.drawRect(x, y, width, height);
            if (labelWidth > colorWidth) {
                // crop the label until it fits into the color box
                int len = colorName.length();
                int limit = len - 1;
                // Tries prefixes from one character shorter down to empty and draws the first one
                // that fits, which is the longest.
                for (int cl = limit; cl >= 0; cl--) {
                    String croppedEntry = colorName.substring(0, cl);
                    if (fontMetrics.stringWidth(croppedEntry) <= colorWidth) {
                        g.drawChars(croppedEntry.toCharArray(), 0, croppedEntry.length(), xTxt, yTxt);
                        break;
                    }
                }

            } else {
                g.drawChars(colorName.toCharArray(), 0, colorName.length(), xTxt, yTxt);
            }
        }
    }
}
