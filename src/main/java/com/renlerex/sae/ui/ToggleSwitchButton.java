/*
 * Draws a compact on/off switch in place of the normal toggle-button look, at a fixed 28x16 size.
 * The track is filled by state: a disabled colour, a solid selected colour, or a vertical gradient
 * when unselected. A round knob sits at the right end when selected and at the left end otherwise.
 * All colours are looked up by key once, when the class loads.
 */
package com.renlerex.sae.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Action;
import javax.swing.JToggleButton;

public class ToggleSwitchButton extends JToggleButton
{
    /**
     * These lookups run once in static initialisation, so a colour changed later through the same
     * keys is not picked up by this class.
     */
    private static final Color unselectedGradientStart = Colors.getColor(
        "ToggleSwitchButton.notSelected.gradient.1.background");
    private static final Color unselectedGradientEnd = Colors.getColor(
        "ToggleSwitchButton.notSelected.gradient.2.background");
    private static final Color selectedBackground = Colors.getColor(
        "ToggleSwitchButton.selected.background");
    private static final Color circleFillBackground = Colors.getColor(
        "ToggleSwitchButton.circle.fill.background");
    private static final Color disabledBackground = Colors.getColor(
        "ToggleSwitchButton.disabled.background");
    private static final Color disabledCircleFillBackground = Colors.getColor(
        "ToggleSwitchButton.disabled.circle.fill.background");

    public ToggleSwitchButton(Action action)
    {
        // Runs the no-argument constructor first so the fixed size is in place before the action
        // is attached.
        this();
        setAction(action);
    }

    public ToggleSwitchButton()
    {
        // The same value as preferred, minimum and maximum size keeps layout managers from
        // stretching or shrinking the switch.
        Dimension buttonDimension = new Dimension(28, 16);
        setPreferredSize(buttonDimension);
        setMinimumSize(buttonDimension);
        setMaximumSize(buttonDimension);
    }

    /**
     * Replaces all painting without calling super, so no label, border or default look is drawn; a
     * non-Graphics2D context gets nothing painted.
     */
    @Override
    public void paint(Graphics g)
    {
        if (g instanceof Graphics2D g2d) {
            g2d.addRenderingHints(new RenderingHints(
                RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));
            int width = getWidth();
            int height = getHeight();

            // Draw the background according to the switch state
            if (!isEnabled()) {
                g2d.setColor(disabledBackground);
                // An arc width and height equal to the height turns both ends into full
                // semicircles, giving the pill shape.
                g2d.fillRoundRect(0, 0, width, height, height, height);
            } else if (isSelected()) {
                g2d.setColor(selectedBackground);
                g2d.fillRoundRect(0, 0, width, height, height, height);
            } else {
                // Draw gradient only when not selected
                GradientPaint gp = new GradientPaint(
                    0f, 0f, unselectedGradientStart, 0f, height, unselectedGradientEnd);
                // The gradient runs from the top edge to the bottom edge, the start colour at y 0
                // and the end colour at y height.
                g2d.setPaint(gp);
                g2d.fillRoundRect(0, 0, width, height, height, height);
            }

            // Draw the circle with smaller diameter than the background
            int offset = 1;
            // At the default height of 16 the knob is 14 pixels wide, leaving a 1-pixel band of
            // track around it.
            int dotDiameter = height - 2 * offset;
            g2d.setColor(isEnabled() ? circleFillBackground : disabledCircleFillBackground);

            // Draw the circle in the correct position according to the switch state
            if (isSelected()) {
                // Places the knob against the right edge; at width 28 its x is 28 - 1 - 14 = 13.
                g2d.fillRoundRect(width - offset - dotDiameter, offset, dotDiameter, dotDiameter, dotDiameter, dotDiameter);
            } else {
                g2d.fillRoundRect(offset, offset, dotDiameter, dotDiameter, dotDiameter, dotDiameter);
            }
        }
    }
}
