/*
 * Holds a handrail's fixed geometry (footprint outline, optional holes, height and a polygon
 * boundary representation) plus a side tag, and exposes the outline as a 2D polygon through the
 * Handrail interface. Apart from side and the inherited fields, nothing changes after
 * construction; side starts as UNDEFINED and is changed through setHandrailSide.
 */
package com.renlerex.saf.plugins.routeplugin;

import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.smc.api.model.components.Handrail;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;

@ExtensionInterface
public class HandrailElement extends VerticalAccessElement implements Handrail {

  private final Point[] footprintPoints;
  private final Point[][] footprintHoles;
  private final double height;
  private final PolygonBrep polygonBrep;
  private Side side;

  public HandrailElement(
      Proxies proxies, Point[] footprintPoints, double height, PolygonBrep polygonBrep) {

    super(proxies);
    side = Side.UNDEFINED;
    this.footprintPoints = footprintPoints;
    this.height = height;
    this.polygonBrep = polygonBrep;
    // This constructor leaves footprintHoles null, so callers of getFootprintHoles must handle
    // null for handrails built this way.
    this.footprintHoles = null;
  }

  /**
   * Takes the other handrail's side along with its geometry; the point arrays and brep are shared
   * by reference, so changing their contents affects both handrails.
   */
  public HandrailElement(Proxies proxies, HandrailElement handrailElement) {
    super(proxies);
    side = Side.UNDEFINED;
    footprintPoints = handrailElement.footprintPoints;
    footprintHoles = handrailElement.footprintHoles;
    height = handrailElement.height;
    polygonBrep = handrailElement.polygonBrep;
    side = handrailElement.side;
  }

  public HandrailElement(
      Proxies proxies,
      Point[] footprintPoints,
      Point[][] footprintHoles,
      double height,
      PolygonBrep polygonBrep) {
    super(proxies);
    side = Side.UNDEFINED;
    this.footprintPoints = footprintPoints;
    this.footprintHoles = footprintHoles;
    this.height = height;
    this.polygonBrep = polygonBrep;
  }

  public PolygonBrep getPolygonBrep() {
    return polygonBrep;
  }

  @Override
  public double getHeight() {
    return height;
  }

  public Point[] getFootprintPoints() {
    return footprintPoints;
  }

  @Override
  public Side getSide() {
    return side;
  }

  public void setHandrailSide(Side side) {
    this.side = side;
  }

  @Override
  public MPolygon2d getFootprint() {
    // Builds a new 2D polygon from the footprint points on every call; holes are not part of the
    // result.
    return MPolygon2d.create(Arrays.asList(GeomUtils.toVec2Array(footprintPoints)));
  }

  public Point[][] getFootprintHoles() {
    return footprintHoles;
  }
}
