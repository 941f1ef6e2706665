/*
 * Represents a landing as a cleaned plan polygon at a fixed elevation, and precomputes its
 * greatest width from the polygon's minimum-area bounding rectangle.
 */
package com.renlerex.saf.plugins.routeplugin;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;

@ExtensionInterface
public class VerticalAccessElementLanding extends VerticalAccessElement {

  private final Point[] footprintPoints;
  private final double elevation;
  private final double maxWidth;

  public VerticalAccessElementLanding(Proxies proxies, Area footprintArea, double elevation) {

    // An area made of several pieces is reduced to its largest polygon before cleaning.
    this(proxies, AreaUtils.getLargestPolygon(footprintArea, 0.0), elevation);
  }

  public VerticalAccessElementLanding(Proxies proxies, Point[] landingPoints, double elevation) {
    super(proxies);
    // Cleaning uses a tolerance of 1.0, and the cleaned polygon, not landingPoints, is what the
    // width and getters use.
    this.footprintPoints = GeomUtils2D.cleanPolygon(landingPoints, 1.0);
    this.elevation = elevation;
    maxWidth = computeMaxWidth();
  }

  private double computeMaxWidth() {
    Point[] footPrintBoundingRectangle = GeomUtils.minimumAreaBoundingBox2d(footprintPoints);
    // Takes the longer of two adjacent rectangle sides: sides 0-1 and 1-2 of length 3 and 4 give
    // sqrt(max(9,16)) = 4.
    return Math.sqrt(
            Math.max(
                footPrintBoundingRectangle[0].distanceSquared(footPrintBoundingRectangle[1]),
                footPrintBoundingRectangle[1].distanceSquared(footPrintBoundingRectangle[2])));
  }

  public Point[] getFootprintPoints() {
    return footprintPoints;
  }

  public double getElevation() {
    return elevation;
  }

  public double getMaxWidth() {
    return maxWidth;
  }
}
