/*
 * Paints a square ARGB marker image on each call, with nothing cached between calls. The image is
 * a wedge filled by a radial gradient, opaque amber at the center fading to translucent amber at
 * the rim, with a small amber dot and a dark edge on top.
 */
package com.renlerex.saf.plugins.java3dplugin.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

final class GlowIcon {

  private static final Color AMBER = new Color(255, 182, 0, 255);
  private static final Color AMBER_TRANSLUCENT = new Color(255, 182, 0, 100);

  private static final float[] GRADIENT_FRACTIONS = { 0.0f, 1.0f };
  private static final Color[] GRADIENT_COLORS = { AMBER, AMBER_TRANSLUCENT };

  static BufferedImage createGlowImage(int size) {
    final int center = size / 2;
    BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2d = image.createGraphics();

    g2d.setComposite(AlphaComposite.SrcOver);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    RadialGradientPaint gradient = new RadialGradientPaint(
        center,
        center,
        center,
        GRADIENT_FRACTIONS,
        GRADIENT_COLORS);
    g2d.setPaint(gradient);
    // Start -30 and extent 60 give a 60-degree wedge centered on the 3 o'clock direction, with the
    // gradient radius equal to half the image size.
    g2d.fillArc(0, 0, size, size, -30, 60);

    g2d.setColor(Color.BLACK);
    g2d.fillOval(center - 5, center - 5, 10, 10);

    g2d.setColor(AMBER);
    // An 8 px amber dot drawn over the 10 px black one leaves a 1 px black ring around it.
    g2d.fillOval(center - 4, center - 4, 8, 8);

    g2d.dispose();
    return image;
  }
}
