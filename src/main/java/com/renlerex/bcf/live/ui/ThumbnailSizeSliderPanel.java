/*
 * Lets the user pick a thumbnail size with a slider whose integer positions are ThumbnailSize
 * ordinals from S to XXL, flanked by two icons that jump to either end. Callers read the slider
 * and attach listeners through getSlider. A custom slider UI draws an 11-pixel round thumb on a
 * thin grey line.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.icons.BLCIcons;
import com.renlerex.saf.plugins.presentationplugin.ThumbnailSize;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.plaf.SliderUI;
import javax.swing.plaf.basic.BasicSliderUI;

class ThumbnailSizeSliderPanel
    extends JPanel
{
    private static final long serialVersionUID = 1L;
    private static final Color THUMB_COLOR = Utils.getColor("ThumbnailSizeSliderPanel.Thumb.color");

    private final JSlider slider;

    ThumbnailSizeSliderPanel(ThumbnailSize thumbnailSize)
    {
        super(new GridBagLayout());

        slider = createSlider(thumbnailSize);

        JLabel smallIcon = new JLabel(BLCIcons.getIcon("small_thumbnails_16x16.png"));
        smallIcon.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseReleased(MouseEvent e)
            {
                // Setting the value fires the slider's change listeners just as a drag would.
                slider.setValue(ThumbnailSize.S.ordinal());
            }
        });

        JLabel bigIcon = new JLabel(BLCIcons.getIcon("large_thumbnails_16x16.png"));
        bigIcon.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseReleased(MouseEvent e)
            {
                slider.setValue(ThumbnailSize.XXL.ordinal());
            }
        });

        // Columns are the small-thumbnails icon, slider, large-thumbnails icon and an empty
        // filler. GridBagLayout copies constraints and their insets on each add, so setting
        // insets.left to 5 later leaves the first icon at 10.
        Insets insets = new Insets(10, 10, 10, 0);
        GridBagConstraints constraints;
        constraints = new GridBagConstraints(0, 0, 1, 1, 0, 1, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, insets, 0, 0);
        add(smallIcon, constraints);
        constraints.gridx++;

        constraints.insets.left = 5;
        add(slider, constraints);
        constraints.gridx++;

        add(bigIcon, constraints);
        constraints.gridx++;

        // Only the filler takes extra width, keeping the three controls packed at the left.
        constraints.weightx = 1;
        add(new JPanel(), constraints);
    }

    JSlider getSlider()
    {
        return slider;
    }

    private static JSlider createSlider(ThumbnailSize thumbnailSize)
    {
        // Runs from S's ordinal to XXL's, starting at the given size's ordinal; major spacing 1
        // puts a tick at every step.
        JSlider result = new JSlider(ThumbnailSize.S.ordinal(), ThumbnailSize.XXL.ordinal(),
            thumbnailSize.ordinal());
        result.setUI(createSliderUI(result));
        result.setMajorTickSpacing(1);
        result.setPaintLabels(false);
        result.setPaintTicks(true);
        // Not focusable, so arrow keys never reach it.
        result.setFocusable(false);
        result.setPreferredSize(new Dimension(150, 16));
        return result;
    }

    private static SliderUI createSliderUI(JSlider slider)
    {
        return new BasicSliderUI(slider)
        {
            private final int thumbSize = 11;

            @Override
            public void paintThumb(Graphics g)
            {
                if (g instanceof Graphics2D)
                {
                    Graphics2D g2 = (Graphics2D) g;
                    g2.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                }
                int x = thumbRect.x;
                // Bottom-aligns the circle in thumbRect: with y 0 and height 16 it spans y 5 to
                // 16.
                int y = thumbRect.y + thumbRect.height - thumbSize;
                g.setColor(THUMB_COLOR);
                g.fillOval(x, y, thumbSize, thumbSize);
            }

            @Override
            public void paintTrack(Graphics g)
            {
                if (g instanceof Graphics2D)
                {
                    Graphics2D g2 = (Graphics2D) g;
                    g2.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                }
                final int xStart = trackRect.x;
                // Runs the line through about the thumb's centre: y 0 and height 16 give 16 - 5 -
                // 1 = 10, against a circle centre at 10.5.
                final int yStart = thumbRect.y + thumbRect.height - thumbSize / 2 - 1;
                g.setColor(Color.GRAY);
                g.drawLine(xStart, yStart, xStart + trackRect.width - 1,
                    yStart);
            }
        };
    }
}
