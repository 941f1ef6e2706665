/*
 * Paints a fixed image into a panel of any size, scaled and centred so that its aspect ratio is
 * kept. The image is letterboxed on whichever axis has spare room. Nothing is painted outside the
 * image rectangle.
 */
package com.renlerex.bcf.live.action;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Panel for the image popup. Shows the image scaled to the panel, keeping its aspect ratio.
 */
public class ImagePanel extends JPanel
{
    /** Generated serial UID*/
    private static final long serialVersionUID = 1L;
    @SuppressFBWarnings("SE_BAD_FIELD")
    private final BufferedImage bufferedImage;

    /**
     * Creates the panel for the given image.
     */
    public ImagePanel(BufferedImage bufferedImage)
    {
        this.bufferedImage = bufferedImage;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        // With a Graphics object that is not a Graphics2D, nothing is painted at all.
        if (g instanceof Graphics2D g2d) {
        double panelAspectRatio = getPanelAspectRatio();
        double imageAspectRatio = getImageAspectRatio();
        int x = 0;
        int y = 0;
        int height = this.getHeight();
        int width = this.getWidth();
            // A panel that is wider than the image keeps its full height and shrinks the width.
            // For example, a 400x200 panel (2.0) with a 100x100 image (1.0) gives width 200 and x
            // = (400-200)/2 = 100. Equal ratios fill the whole panel.
            if (panelAspectRatio > imageAspectRatio) {
                width = (int)(height * imageAspectRatio);
                x = (this.getWidth() - width) / 2;
            } else if (panelAspectRatio < imageAspectRatio) {
                // A panel that is taller than the image keeps its full width. For example, a
                // 200x400 panel (0.5) with a 1.0 image gives height 200/1.0 = 200 and y =
                // (400-200)/2 = 100.
                height = (int)(width / imageAspectRatio);
                y = (this.getHeight() - height) / 2;
            }
            // White is filled behind the image rectangle only, so transparent image pixels show as
            // white.
            g2d.setColor(Color.WHITE);
            g2d.fillRect(x, y, width, height);
            g2d.drawImage(bufferedImage, x, y, width, height, this);
        }
    }

    private double getPanelAspectRatio()
    {
        return (double)this.getWidth() / this.getHeight();
    }

    private double getImageAspectRatio()
    {
        return (double)bufferedImage.getWidth() / bufferedImage.getHeight();
    }
}
