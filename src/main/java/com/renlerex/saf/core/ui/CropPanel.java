/*
 * Draws an image scaled to fit the panel and dims everything outside a crop rectangle that is kept
 * in image fractions. Mouse presses record a start point, and drags replace the rectangle,
 * converting pixels to fractions through getImageArea. Painting converts the fractions back to
 * pixels through the same area, so the rectangle stays put on the image when the panel is resized.
 * Drags are ignored while the panel is disabled or has no image.
 */
package com.renlerex.saf.core.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Shows an image scaled to fit and lets the user drag a crop rectangle over it. The rectangle is
 * given in fractions of the image, so (0, 0, 1, 1) is the whole image.
 */
public class CropPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private BufferedImage image = null;

    /**
     * Fractions of the image, from 0 to 1, not pixels.
     */
    private Rectangle2D.Double cropRectangle = new Rectangle2D.Double(0, 0, 1, 1);

    public CropPanel()
    {
        MouseAdapter dragListener = new MouseAdapter()
        {
            private double startX;
            private double startY;

            @Override
            public void mousePressed(MouseEvent e)
            {
                // The start is recorded even when the panel is disabled; only dragging is blocked.
                startX = toFractionX(e.getX());
                startY = toFractionY(e.getY());
            }

            @Override
            public void mouseDragged(MouseEvent e)
            {
                if (!isEnabled() || image == null)
                {
                    return;
                }
                double x = toFractionX(e.getX());
                double y = toFractionY(e.getY());
                // min and abs normalise the rectangle for drags in any direction: a start of (0.8,
                // 0.6) dragged to (0.2, 0.1) gives x 0.2, y 0.1, width 0.6 and height 0.5.
                cropRectangle = new Rectangle2D.Double(Math.min(startX, x), Math.min(startY, y),
                    Math.abs(x - startX), Math.abs(y - startY));
                repaint();
            }
        };
        addMouseListener(dragListener);
        addMouseMotionListener(dragListener);
    }

    public void setImage(BufferedImage image)
    {
        this.image = image;
        repaint();
    }

    public void setCropRectangle(Rectangle2D.Double cropRectangle)
    {
        // null resets the crop to the whole image.
        this.cropRectangle = cropRectangle != null ? cropRectangle : new Rectangle2D.Double(0, 0, 1, 1);
        repaint();
    }

    public Rectangle2D.Double getCropRectangle()
    {
        return cropRectangle;
    }

    /**
     * The area that the image takes, keeping its aspect ratio and centred in the panel.
     */
    private Rectangle getImageArea()
    {
        // Without an image, or with a zero-sized one, the whole panel counts as the area.
        if (image == null || image.getWidth() == 0 || image.getHeight() == 0)
        {
            return new Rectangle(0, 0, getWidth(), getHeight());
        }
        // Example: a 400 x 300 panel and an 800 x 400 image give scale min(0.5, 0.75) = 0.5, so
        // the area is 400 x 200 at (0, 50).
        double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
        int width = (int) (image.getWidth() * scale);
        int height = (int) (image.getHeight() * scale);
        return new Rectangle((getWidth() - width) / 2, (getHeight() - height) / 2, width, height);
    }

    private double toFractionX(int x)
    {
        Rectangle area = getImageArea();
        // Points outside the image are clamped into 0..1, and Math.max(1, ...) keeps a zero-width
        // area from dividing by zero. In the example above, x = 200 maps to 0.5.
        return Math.max(0, Math.min(1, (double) (x - area.x) / Math.max(1, area.width)));
    }

    private double toFractionY(int y)
    {
        Rectangle area = getImageArea();
        return Math.max(0, Math.min(1, (double) (y - area.y) / Math.max(1, area.height)));
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (image == null)
        {
            return;
        }
        Rectangle area = getImageArea();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.drawImage(image, area.x, area.y, area.width, area.height, null);
        // Fractions are turned back into pixels within the current image area, truncated to whole
        // pixels.
        int x = area.x + (int) (cropRectangle.x * area.width);
        int y = area.y + (int) (cropRectangle.y * area.height);
        int width = (int) (cropRectangle.width * area.width);
        int height = (int) (cropRectangle.height * area.height);
        // Everything outside the crop is dimmed.
        g2.setColor(new Color(0, 0, 0, isEnabled() ? 96 : 48));
        // The four bands are the strip above the crop, the strip below it, and the parts left and
        // right of it at crop height. The overlay is half as dark while the panel is disabled.
        g2.fillRect(area.x, area.y, area.width, y - area.y);
        g2.fillRect(area.x, y + height, area.width, area.y + area.height - y - height);
        g2.fillRect(area.x, y, x - area.x, height);
        g2.fillRect(x + width, y, area.x + area.width - x - width, height);
        g2.setColor(Color.RED);
        // The red outline marks the crop itself.
        g2.drawRect(x, y, width, height);
        g2.dispose();
    }
}
