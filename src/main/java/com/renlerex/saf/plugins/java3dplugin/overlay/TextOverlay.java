/*
 * Draws a text label pinned to a 3D point as a rounded, semi-transparent box on a 2D overlay. The
 * constructor tries to read the text as a length, and that value later scales how far away the
 * label may be before it auto-hides. paint measures the point's depth along the camera's view
 * direction and asks shouldHide whether to skip drawing. If it draws, it sizes a box from the font
 * metrics around the projected screen point plus a pixel offset, fills it, writes the text,
 * restores the caller's font and outlines the box when selected.
 */
package com.renlerex.saf.plugins.java3dplugin.overlay;

import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.unitsettingplugin.ValueWithUnitCompiler;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Overlay which shows an anchored text.
 */
public class TextOverlay implements Overlay {
  private final Point3d   position;
  private final String    text;
  private boolean         selected = false;
  private boolean         visible  = true;
  /**
   * Stays null when the text cannot be parsed as a length, and null makes shouldHide use a fixed
   * cutoff of 50000.
   */
  private Double          length   = null;
  private int             offsetX  = 0;
  private int             offsetY  = 0;

  public TextOverlay(Point3d position, String text) {
    this(position, text, 0, 0);
  }

  public TextOverlay(Point3d position, String text, int offsetX, int offsetY) {
    this.position = position;
    this.text = text;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    try {
      // Any exception from parsing is swallowed, which leaves length null.
      this.length = ValueWithUnitCompiler.parseLength(text);
    } catch (Exception exception) {
      // ignore, no length available since not parseable
    }
  }

  public Point3d getPoint() {
    return position;
  }

  public String getText() {
    return text;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  @Override
  public boolean isSelected() {
    return selected;
  }

  /**
   * distToPoint is depth along the view direction, not straight-line distance. The front clip test
   * runs first, so labels nearer than that plane hide even when auto-hide is off.
   */
  boolean shouldHide(RenderingSettings renderingSettings, double distToPoint) {
    // hide if too close (near clipping plane)
    if (distToPoint < renderingSettings.getFrontClipDistance()) {
      return true;
    }

    // Check auto-hide
    if (!renderingSettings.isAutoHideMeasurements()) {
      return false;
    }
    // With a length of 500 and a factor of 10 the cutoff is max(2000, 5000) = 5000; with a factor
    // of 2 the floor of 2000 wins.
    double maxDistance = length != null ? Math.max(2000, length * renderingSettings.getAutoHideDistanceFactor())
        : 50000;
    return distToPoint > maxDistance;
  }

  @Override
  public void paint(Graphics2D graphics, BasicCamera camera, RenderingSettings settings) {
    if (!visible) {
      return;
    }

    Vector3d dir = new Vector3d();
    camera.getDirection(dir);
    Vector3d cameraToPoint = new Vector3d();
    camera.getPosition(cameraToPoint);
    cameraToPoint.sub(position, cameraToPoint);
    // The projection of the camera-to-point vector onto the view direction gives depth; a point
    // behind the camera gets a negative depth, which falls under any positive front clip distance.
    double distToPoint = dir.dot(cameraToPoint);

    if (shouldHide(settings, distToPoint)) {
      return;
    }

    // set font size according to settings
    float textSize = settings.getMeasurementTextSize();
    Font origFont = graphics.getFont();
    // The size is compared as an int against a float, and a derived font is set only when they
    // differ; the original is put back after the text is drawn.
    if (origFont.getSize() != textSize) {
      graphics.setFont(origFont.deriveFont(textSize));
    }

    Point pos = camera.convertScreenCoordinates(position);
    pos.x += offsetX;
    pos.y += offsetY;

    FontMetrics fontMetrics = graphics.getFontMetrics();

    final int width = fontMetrics.stringWidth(text);
    final int ascent = fontMetrics.getAscent();
    final int vorderRand = 4;
    // Side padding is half the line height plus 2, so the round ends (diameter equals box height)
    // stay clear of the text; for a line height of 16 and text width 50 this gives padding 10,
    // height 24 and width 70.
    final int hinterRand = fontMetrics.getHeight() / 2 + 2;
    final int breite = width + 2 * hinterRand;
    final int hoehe = fontMetrics.getHeight() + 2 * vorderRand;
    final int durchmesser = hoehe;

    // Centres the box on the offset screen point, so with width 70 it starts 35 pixels to the
    // left.
    int xStart = pos.x - breite / 2;
    int yStart = pos.y - hoehe / 2;
    int xText = xStart + hinterRand;
    // Baseline is the box top plus the vertical padding plus the ascent.
    int yText = yStart + vorderRand + ascent;

    // draw background
    Color bg = settings.getMeasurementFillColor();
    // A transparency of 0 gives alpha 255 (opaque) and 1 gives 0; a value outside 0..1 makes the
    // Color constructor throw.
    int bgAlpha = (int) ((1 - settings.getMeasurementFillTransparency()) * 255);
    graphics.setColor(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), bgAlpha));
    graphics.fillRoundRect(xStart, yStart, breite, hoehe, durchmesser, durchmesser);

    // write text
    Color svgColor = settings.getMeasurementTextColor();
    graphics.setColor(svgColor);
    graphics.drawString(text, xText, yText);

    // restore font
    graphics.setFont(origFont);

    // outline the label when selected
    if (isSelected()) {
      graphics.setColor(svgColor);
      graphics.drawRoundRect(xStart, yStart, breite, hoehe, durchmesser, durchmesser);
    }
  }

  @Override
  public boolean isVisible() {
    return visible;
  }

  @Override
  public void setVisible(boolean visible) {
    this.visible = visible;
  }
}
