/*
 * Supplies the 2D footprint geometry of one entity, reading point arrays from the layout plugin
 * and passing them through Converter.MM_TO_M. Each getter computes its value on the first call and
 * caches it in a field, so later calls return the same object. Convex hull, both bounding
 * rectangles, the bounded-area outer bound and validity all derive from getSimpleFootprint. The
 * windowDoor flag fixed at creation picks which plugin footprint is read. The entity is cast to
 * IComponent for each plugin read, and the whole footprint is reported as a single bounded area.
 */
package com.renlerex.smc.api.impl.footprints;

import com.renlerex.geometry.algorithms.ConvexHull;
import com.renlerex.geometry.impl.algorithms.RotatingCalipers;
import com.renlerex.geometry.linearalgebra.MMatrix4d;
import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.primitive2d.AABB2d;
import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive2d.MAABB2d;
import com.renlerex.geometry.primitive2d.MArea;
import com.renlerex.geometry.primitive2d.Polygon2d;
import com.renlerex.geometry.primitive2d.Rectangle2d;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.DoorOperationType;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.saf.plugins.layoutplugin.FootprintFactory;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.footprints.FootprintContainer;
import com.renlerex.smc.api.impl.units.Converter;
import com.renlerex.smc.api.model.Entity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@ExtensionInterface
public final class SMCFootprintContainer implements FootprintContainer {
  private Area area = null;
  private Polygon2d convexHull = null;
  private Polygon2d simpleFootprint = null;
  private Collection<Polygon2d> boundedAreaHoles = null;
  private Matrix4d transformation = null;
  private AABB2d axisAlignedBoundingRectangle = null;
  private Rectangle2d minAreaBoundRectangle = null;
  private Polygon2d doorPolygon = null;

  private final Entity entity;
  /**
   * When true, the simple footprint comes from getActualDoorWindowFootprint instead of
   * getFootprint.
   */
  private final boolean windowDoor;

  public static SMCFootprintContainer create(Entity aEntity, boolean aWindowDoor) {
    return new SMCFootprintContainer(aEntity, aWindowDoor);
  }

  /**
   * Turns each plugin point into a 2D vector and converts it with MM_TO_M, keeping the point
   * order, so polygon winding is preserved.
   */
  private static List<MVector2d> toVectors(Point[] aFootprint) {
    return Stream.of(aFootprint)
        .map(point -> Converter.MM_TO_M.convert(point.to2dVector()))
        .collect(Collectors.toList());

  }

  private SMCFootprintContainer(Entity aEntity, boolean aWindowDoor) {
    entity = aEntity;
    windowDoor = aWindowDoor;
  }

  @Override
  public Polygon2d getSimpleFootprint() {
    // Lazy-load
    if (simpleFootprint == null) {
      simpleFootprint =
          Polygon2d.create(toVectors(
              windowDoor ? LayoutPlugin.getActualDoorWindowFootprint((IComponent) entity)
                  : LayoutPlugin.getFootprint((IComponent) entity)));
    }
    return simpleFootprint;
  }

  @Override
  public Area getArea() {
    // Lazy-load
    if (area == null) {
      // The plugin area is rebuilt piece by piece: every outer polygon is converted and added,
      // then every hole is converted and subtracted. Holes therefore cut through whatever the
      // additions produced.
      Area legacyArea = MArea.create(LayoutPlugin.getArea((IComponent) entity));
      MArea generatedArea = MArea.create();
      legacyArea.getPolygons().forEach(polygon -> generatedArea.add(Area.create(Converter.MM_TO_M.convert(polygon), 0.0)));
      legacyArea.getHoles().forEach(polygon -> generatedArea.subtract(Area.create(Converter.MM_TO_M.convert(polygon), 0.0)));
      area = generatedArea;
    }
    return area;
  }

  @Override
  public Polygon2d getConvexHull() {
    // Lazy-load
    if (convexHull == null) {
      // The hull is taken over the simple footprint's vertices, so this call first triggers that
      // footprint's lazy load.
      convexHull = Polygon2d.create(ConvexHull.INSTANCE.convexHull(getSimpleFootprint().getVertices()));
    }
    return convexHull;
  }

  // Always the identity transformation
  @Override
  public Matrix4d getTransformation() {
    if (transformation == null) {
      // Created once and cached, so the same instance is returned on every later call.
      transformation = MMatrix4d.create();
    }
    return transformation;
  }

  @Override
  public AABB2d getAxisAlignedBoundingRectangle() {
    // Lazy-load
    if (axisAlignedBoundingRectangle == null) {
      axisAlignedBoundingRectangle = MAABB2d.create(getSimpleFootprint().getVertices());
    }
    return axisAlignedBoundingRectangle;
  }

  @Override
  public Rectangle2d getMinAreaBoundRectangle() {
    // Lazy-load
    if (minAreaBoundRectangle == null) {
      // Rotating calipers over the footprint vertices gives the smallest-area enclosing rectangle,
      // which may be rotated, unlike the axis-aligned one above.
      minAreaBoundRectangle = Rectangle2d.create(
          Arrays.asList(RotatingCalipers.minimumAreaRectangle(getSimpleFootprint().getVertices())));
    }
    return minAreaBoundRectangle;
  }

  @Override
  public int getNumBoundedAreas() {
    // The aBoundedArea arguments of the two methods below are not read, so every index yields the
    // simple footprint and the same holes.
    return 1;
  }

  @Override
  public Polygon2d getBoundedAreaOuterBound(int aBoundedArea) {
    return getSimpleFootprint();
  }

  @Override
  public Collection<Polygon2d> getBoundedAreaHoles(int aBoundedArea) {
    // Lazy-load
    if (boundedAreaHoles == null) {
      // Built once for all indices. The same list instance is returned on every later call.
      boundedAreaHoles = new ArrayList<>();
      Point[][] holes = LayoutPlugin.getFootprintHoles((IComponent) entity);
      for (int i = 0; i < holes.length; i++) {
        boundedAreaHoles.add(Polygon2d.create(toVectors(holes[i])));
      }
    }
    return boundedAreaHoles;
  }

  @Override
  public Optional<Polygon2d> getDoorPolygon() {
    if (doorPolygon == null) {
      if (entity instanceof SDoor) {
        SDoor door = (SDoor) entity;
        // Swing-panel and revolving doors get a polygon built by FootprintFactory from the door;
        // other operation types use the plain layout footprint.
        DoorOperationType type = (DoorOperationType) door.operation.getValue();
        Point[] doorFootprint = type.isSwingPanel()
                || DoorOperationType.REVOLVING.equals(type)
                ? FootprintFactory.createDoorPolygon(door) : LayoutPlugin.getFootprint(door);
        // A null footprint leaves doorPolygon null, so it is recomputed on the next call. Non-door
        // entities always get an empty Optional.
        doorPolygon = doorFootprint != null ? Polygon2d.create(toVectors(doorFootprint)) : null;
      }
    }
    return Optional.ofNullable(doorPolygon);
  }

  @Override
  public boolean isValid() {
    // A footprint with no vertices counts as invalid. This call also forces the footprint to load.
    return getSimpleFootprint().getVertexCount() > 0;
  }
}
