/*
 * Draws a label over a small repeating dotted texture to serve as a drag handle, and shows the
 * move cursor while the pointer is over it.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

@ExtensionInterface
public class Grip extends JLabel {
    private static final long serialVersionUID = 1L;

    public Grip() {
        setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // The 4x4 anchor rectangle at the origin repeats the texture every 4 pixels, aligned to
        // the component's corner.
        g2.setPaint(new TexturePaint(TEXTURE_IMAGE, new Rectangle(4, 4)));

        // The texture covers at most the first 50 pixels of the width.
        g2.fillRect(1, 1, Math.min(50, getWidth() - 2), getHeight() - 2);

        // The label's own text and icon are painted on top of the texture.
        super.paint(g);
    }

    // Must be 4x4 to match the texture anchor rectangle.
    private static final BufferedImage TEXTURE_IMAGE = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
    static {
        // Must stay after the TEXTURE_IMAGE declaration, because static initializers run in source
        // order. Puts white pixels at (0,0) and (2,2) and grey-blue marks at (1,1) and (3,3) on a
        // transparent image, so tiling gives diagonal dots.
        Graphics2D g = TEXTURE_IMAGE.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 1, 1);
        g.fillRect(2, 2, 1, 1);
        g.setColor(new Color(123, 140, 156));
        g.fillOval(1, 1, 1, 1);
        g.fillRect(3, 3, 1, 1);
    }
}
