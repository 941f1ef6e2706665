/*
 * Paints a fixed-size, pill-shaped on/off switch instead of the normal toggle button look: a solid
 * track with the knob on the right when selected, a vertical gradient track with the knob on the
 * left otherwise. The colors are looked up once, when the class loads.
 */
package com.renlerex.bcf.live.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JToggleButton;

/**
 * Modern toggle button with a rounded switch appearance.
 */
public class ToggleSwitchButton extends JToggleButton {

    private static final long serialVersionUID = 1L;

    private static final Color notSelectedGradientStartColor = Utils.getColor("ToggleSwitchButton.notSelected.gradient.1.background");
    private static final Color notSelectedGradientEndColor = Utils.getColor("ToggleSwitchButton.notSelected.gradient.2.background");
    private static final Color selectedColor = Utils.getColor("ToggleSwitchButton.selected.background");
    private static final Color circleFillColor = Utils.getColor("ToggleSwitchButton.circle.fill.background");

    public ToggleSwitchButton() {
        // Preferred, minimum and maximum size are all 31×18, so layouts keep the switch at that
        // size.
        var size = new Dimension(31, 18);
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }

    @Override
    public void paint(Graphics g) {
        // Nothing is drawn when the graphics object is not a Graphics2D.
        if (g instanceof Graphics2D g2d) {
            g2d.addRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));

            int width = getWidth();
            int height = getHeight();

            // Draw the track (filled rounded rectangle)
            if (isSelected()) {
                g2d.setColor(selectedColor);
                // Using the height as arc width and arc height rounds each end into a full half
                // circle.
                g2d.fillRoundRect(0, 0, width, height, height, height);
            } else {
                // Draw gradient for unselected state
                GradientPaint gradient = new GradientPaint(0, 0, notSelectedGradientStartColor,
                    0, height, notSelectedGradientEndColor);
                g2d.setPaint(gradient);
                g2d.fillRoundRect(0, 0, width, height, height, height);
            }
            // Draw the circle knob
            int circleOffset = 1;
            // At 18 px height the knob is 16 px; selected, its x is 31 - 1 - 16 = 14, leaving a 1
            // px gap on every side, and arcs equal to its size make the rounded rectangle a
            // circle.
            int knobDiameter = height - (circleOffset * 2);
            g2d.setColor(circleFillColor);
            if (isSelected()) {
                // Knob on the right when selected
                g2d.fillRoundRect(width - circleOffset - knobDiameter, circleOffset, knobDiameter, knobDiameter, knobDiameter, knobDiameter);
            } else {
                // Knob on the left when unselected
                g2d.fillRoundRect(circleOffset, circleOffset, knobDiameter, knobDiameter, knobDiameter, knobDiameter);
            }
        }
    }
}
