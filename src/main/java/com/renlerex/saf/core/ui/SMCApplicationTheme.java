package com.renlerex.saf.core.ui;

import com.renlerex.sae.util.ColorUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * An application theme class, showing a convenient way to define colors and text color to be used
 * in the panels. The text color is calculated based on the background color. Dark colors get
 * white text, bright colors get black text.
 */
@ExtensionInterface
public final class SMCApplicationTheme implements ApplicationTheme {

    /**
     * Single shared theme; the constructor is private and getInstance is the only way to get it.
     */
    private static final ApplicationTheme instance = new SMCApplicationTheme();

    private Color panelTopColor;
    private Color panelBottomColor;
    private Color topTextColor;
    private Color bottomTextColor;

    public static ApplicationTheme getInstance() {
        return instance;
    }

    private SMCApplicationTheme() {
        this.panelTopColor = Color.WHITE;
        this.panelBottomColor = new Color(0xC3D7FF);
        this.topTextColor = Color.BLACK;
        this.bottomTextColor = Color.BLACK;
    }

    @Override
    public void setPanelTopColor(Color color) {
        panelTopColor = color;
        // Each setter recomputes its text colour, so background and text stay paired. A dark panel
        // gets white text and a light one gets black.
        if (ColorUtils.isDarkColor(color)) {
            topTextColor = Color.WHITE;
        } else {
            topTextColor = Color.BLACK;
        }
    }

    @Override
    public void setPanelBottomColor(Color color) {
        panelBottomColor = color;
        if (ColorUtils.isDarkColor(color)) {
            bottomTextColor = Color.WHITE;
        } else {
            bottomTextColor = Color.BLACK;
        }
    }

    @Override
    public Color getPanelTopColor() {
        return panelTopColor;
    }

    @Override
    public Color getPanelBottomColor() {
        return panelBottomColor;
    }

    /**
     * Updates the component with the default text colors if the default flag is set. Without the
     * default flag a label's text color is interpolated from the panel color of the given level.
     */
    @Override
    public void updateComponent(JComponent c, int level, boolean usesDefault) {
        if (usesDefault) {
            updateComponent(c, level);
        } else {
            if (c instanceof JLabel label) {
                Color color;
                // Level 3 uses the bottom panel colour; every other level uses the top one.
                if (level == 3) {
                    color = getPanelBottomColor();
                } else {
                    color = getPanelTopColor();
                }
                // Below a luminance of 0.5 the text is mixed halfway toward white, otherwise
                // halfway toward black. A pure black panel gives about mid grey text.
                double luminance = ColorUtils.calculateRelativeLuminance(color);
                if (luminance < 0.5) {
                    label.setForeground(ColorUtils.interpolate(color, Color.WHITE, 0.5));
                } else {
                    label.setForeground(ColorUtils.interpolate(color, Color.BLACK, 0.5));
                }
            }
        }
    }

    @Override
    public void updateComponent(JComponent component, int level) {
        // Only labels are recoloured; other components are left unchanged.
        if (component instanceof JLabel label) {
            if (level == 3) {
                label.setForeground(bottomTextColor);
            } else {
                label.setForeground(topTextColor);
            }
        }
    }
}
