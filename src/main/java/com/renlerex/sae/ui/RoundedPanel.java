/*
 * Panel that paints a filled, outlined rounded rectangle over its normal background. When an outer
 * colour is given, it first fills its whole area with that colour, so the cut-off corners show it.
 */
package com.renlerex.sae.ui;

import com.renlerex.saf.core.ui.Theme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public class RoundedPanel extends JPanel {

    private int cornerRadius = 12;
    private final Color outsideBgColor;
    private final Color bgColor;
    private final Color borderColor;
    /**
     * Instance field initialisers run before the constructor body, so this fallback is ready when
     * a null background is passed.
     */
    private final Color defaultBackgroundColor = Colors.getColor("IntegrationsPanel.IntegrationCard.background");

    public RoundedPanel(LayoutManager layout, Color outsideBgColor, Color bgColor, Color borderColor) {
        super(layout);
        this.outsideBgColor = outsideBgColor;
        this.bgColor = bgColor != null ? bgColor : defaultBackgroundColor;
        this.borderColor = borderColor != null ? borderColor : Theme.getBorderColor();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (g instanceof Graphics2D g2) {
            int w = getWidth();
            int h = getHeight();
            
            if (outsideBgColor != null) {
                g2.setColor(outsideBgColor);
                g2.fillRect(0, 0, w, h);
            }
            
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            g2.setColor(bgColor);
            // Subtracting one from width and height keeps the one-pixel outline inside the bounds;
            // the arc argument is a diameter, so radius 12 gives 24.
            g2.fillRoundRect(0, 0, w - 1, h - 1, cornerRadius*2, cornerRadius*2);

            g2.setColor(borderColor);
            g2.drawRoundRect(0, 0, w - 1, h - 1, cornerRadius*2, cornerRadius*2);
        }
    }

    /**
     * No repaint is requested, so the new radius shows at the next paint.
     */
    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
    }
}
