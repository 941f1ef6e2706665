/*
 * A radio button painted only as a circle centered in its bounds: filled with
 * Theme.SELECTED_BUTTON_COLOR when selected and white otherwise, with a black outline.
 * paintComponent does not call super, so no text, icon or background is drawn. The button starts
 * disabled, so clicks do not toggle it until it is enabled.
 */
package com.renlerex.bcf.live.ui;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

@SuppressFBWarnings(value = "IMC_IMMATURE_CLASS_NO_EQUALS")
public class ActionLabel extends JRadioButton
{
    /**
     * Set as the background but never drawn, since paintComponent fills only the circle and the
     * component is not opaque.
     */
    private static final Color highlightColor = new Color(51, 153, 255);
    private static final long serialVersionUID = 1L;

    /**
     * Used as both the width and the height of the drawn oval.
     */
    private int radius;

    public ActionLabel(final int radius)
    {
        this.radius = radius;
        setBorder(null);
        setBorderPainted(false);
        setFocusPainted(false);
        setOpaque(false);
        setBackground(highlightColor);
        setHorizontalAlignment(SwingConstants.CENTER);
        setEnabled(false);
    }

    @Override
    protected void paintComponent(final Graphics g)
    {
        // Centers the circle: a 20 px wide component with radius 10 gives xPos (20 - 10) / 2 = 5;
        // a radius larger than the component gives a negative offset, and the circle is clipped.
        int xPos = (getWidth() - radius) / 2;
        int yPos = (getHeight() - radius) / 2;

        // A Graphics that is not a Graphics2D draws nothing at all.
        if (g instanceof Graphics2D)
        {
            Graphics2D g2 = (Graphics2D)g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            if (isSelected())
            {
                g2.setColor(Theme.SELECTED_BUTTON_COLOR);
            }
            else
            {
                g2.setColor(Color.WHITE);
            }
            g2.fillOval(xPos, yPos, radius, radius);

            g2.setColor(Color.BLACK);
            g2.drawOval(xPos, yPos, radius, radius);
        }
    }

    public int getRadius()
    {
        return radius;
    }

    public void setRadius(int radius)
    {
        this.radius = radius;
    }
}
