/*
 * Shows one translucent, rounded tooltip window below the mouse pointer. It is static, so every
 * listener shares it, and whichever listener showed it last decides its text. Entering a component
 * shows the window with that listener's current text, leaving hides it, and a press toggles it.
 * Each show sets the label, sizes the window to the panel's preferred size and centres it under
 * the pointer. The overridden setSize(Dimension) reshapes the window to match that size.
 */
package com.renlerex.score;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * Shows a shared rounded, semi-transparent tooltip window below the mouse pointer.
 */
final class ToolTipMouseListener extends MouseAdapter
{
    private static final TransparentToolTip toolTip = new TransparentToolTip();
    private String text;

    ToolTipMouseListener(String text)
    {
        this.text = text;
    }

    void setText(String text)
    {
        this.text = text;
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        // Entering already shows the tooltip, so a press right after entering hides it and a
        // second press brings it back.
        if (toolTip.isVisible()) {
            toolTip.setVisible(false);
        } else {
            toolTip.show(text, e);
        }
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
        // Skipping an already visible window keeps its position and text until the pointer leaves.
        if (!toolTip.isVisible()) {
            toolTip.show(text, e);
        }
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        toolTip.setVisible(false);
    }

    private static final class TransparentToolTip extends JWindow
    {

        private static final long serialVersionUID = 1L;

        private static final Insets padding = new Insets(12, 12, 12, 12);

        private final JLabel textLabel = new JLabel();

        private final JPanel panel = new JPanel(new GridBagLayout()) {

            private static final long serialVersionUID = 1L;

            @Override
            protected void paintComponent(Graphics g)
            {
                super.paintComponent(g);

                // These 12-pixel arcs match the window shape built in setSize, so the painted
                // background lines up with the clipped corners.
                Dimension arcs = new Dimension(12, 12);
                Graphics2D graphics = (Graphics2D) g;
                graphics.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
                graphics.setColor(ChartColors.chartBackground);
                graphics.fillRoundRect(0, 0, getWidth(), getHeight(), arcs.width, arcs.height);
            }
        };

        @SuppressFBWarnings(value = {"S508C_NO_SETSIZE", "SIC_INNER_SHOULD_BE_STATIC"})
        private TransparentToolTip()
        {
            GridBagConstraints constraints =
                new GridBagConstraints(
                    0,
                    0,
                    1,
                    1,
                    0,
                    0,
                    GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH,
                    padding,
                    0,
                    0);
            panel.add(textLabel, constraints);
            // The panel is not in the content pane yet at this point, so this size is provisional;
            // show resizes from the panel's own preferred size.
            Dimension preferredSize = getPreferredSize();
            setOpacity(0.9f);
            getContentPane().add(panel);
            setSize(preferredSize);
        }

        @SuppressFBWarnings(value = "S508C_NO_SETSIZE")
        private void show(String text, MouseEvent e)
        {
            textLabel.setText(text);
            Dimension preferredSize = panel.getPreferredSize();
            setSize(preferredSize);

            Point point = e.getLocationOnScreen();
            // Centres the window horizontally on the pointer: with the pointer at x=500 and a
            // width of 120, the left edge lands at 440.
            point.x -= preferredSize.width / 2;
            point.y += 10;
            setLocation(point);
            setVisible(true);
        }

        @Override
        public void setSize(Dimension size)
        {
            // The shape is rebuilt on each resize, so the rounded clip keeps matching the window's
            // bounds.
            setShape(new RoundRectangle2D.Double(0, 0, size.getWidth(), size.getHeight(), 12d, 12d));

            super.setSize(size);
        }
    }
}
