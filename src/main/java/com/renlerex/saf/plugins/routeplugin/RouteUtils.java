/*
 * Turns model entities into route end points tied to a route graph. Openings and doors each become
 * a single door end point at their footprint centre, facing across their longer side. Stairs and
 * ramps are passed, with their centre and the floor elevations of nearby spaces, to the stair and
 * ramp helpers, which add them to the graph and return their end points. Other entity kinds yield
 * no end points.
 */
package com.renlerex.saf.plugins.routeplugin;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SRamp;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEndPoint;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraph;
import com.renlerex.saf.plugins.routeplugin.ramp.RampUtils;
import com.renlerex.saf.plugins.routeplugin.stair.StairUtils;
import com.renlerex.sai.pmi.IComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.SortedSet;

import javax.vecmath.Vector3d;

public class RouteUtils {

  private final RampUtils rampUtils;
  private final Proxies proxies;

  RouteUtils(RampUtils rampUtils, Proxies proxies) {
    this.rampUtils = rampUtils;
    this.proxies = proxies;
  }

  protected final Optional<RouteEndPoint[]> createRouteEndPoints(
      Entity entity, RouteGraph routeGraph) {

    SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();

    if (entity instanceof SOpening || entity instanceof SDoor) {
      return Optional.of(createEntityEndPoints(entity, proxies, sceneModelProxy));
    } else if (entity instanceof SStair || entity instanceof SRamp) {
      SElement element = (SElement) entity;
      RouteEndPoint[] elementEndpoints = createElementEndPoints(element, routeGraph, sceneModelProxy);
      // A null result from the stair or ramp helper becomes an empty Optional, the same outcome
      // callers see for unsupported entity types.
      return Optional.ofNullable(elementEndpoints);
    }
    return Optional.empty();
  }

  private static RouteEndPoint[] createEntityEndPoints(
      Entity entity, Proxies proxies, SceneModelProxy sceneModelProxy) {

    double z = 0;
    Point p = new Point();
    // When another entity fills this one, the filler's lowest z is used as the floor height;
    // otherwise the entity's own bounds are used, and z stays 0 if the bounds lookup fails.
    SortedSet<SEntity> fillers = entity.getRelated(SFills.class, false, SEntity.class);
    if (!fillers.isEmpty()) {
      if (sceneModelProxy.getBounds(fillers.first(), p, null)) {
        z = p.z;
      }
    } else {
      if (sceneModelProxy.getBounds(entity, p, null)) {
        z = p.z;
      }
    }
    Point[] footprint = proxies.getAreasAndFootprintsProxy().getFootprint(entity);
    Point[] aabb = RotatingCalipers.minimumAreaBoundingBox2D(footprint);
    Point[] longSide = RotatingCalipers.getLongerBoundingBoxSegment(aabb);
    Vector3d tmp = new Vector3d(longSide[1]);
    tmp.sub(longSide[0]);
    Vector3d n = new Vector3d();
    // Crossing the up axis with the long side gives a horizontal normal: a long side along (1,0,0)
    // yields (0,1,0), pointing across the opening.
    n.cross(new Vector3d(0.0, 0.0, 1.0), tmp);
    if (n.lengthSquared() > 0.0) {
      n.normalize();
    } else {
      // A zero-length long side gives no direction, so +x is used as a fallback normal.
      n.set(1.0, 0.0, 0.0);
    }
    RouteEndPoint endPoint = new RouteEndPoint(entity, n, RouteEndPoint.DOOR);
    // The end point's x and y are the mean of the footprint points; the z from that mean is then
    // replaced by the floor height found above.
    GeomUtils.mean(footprint, endPoint);
    endPoint.z = z;
    return new RouteEndPoint[] {endPoint};
  }

  private RouteEndPoint[] createElementEndPoints(
      SElement element, RouteGraph routeGraph, SceneModelProxy sceneModelProxy) {

    List<Double> elevations = new ArrayList<>();
    SortedSet<? extends SElement> descendants =
        element.getRelated(SDecomposes.class, true, element.getClass());
    // An element made of decomposed parts of its own class is measured through those parts; one
    // without parts is measured as itself, so elements is never empty.
    Collection<? extends SElement> elements = descendants.isEmpty() ? List.of(element) : descendants;
    elements.forEach(e -> collectSpaceElevations(e, sceneModelProxy, elevations));

    Point c = getCenter(sceneModelProxy, elements);

    if (element instanceof SStair) {
      // A new StairUtils is made on each call, while ramps go through the RampUtils given to the
      // constructor.
      return new StairUtils(proxies).addStairToGraph(element, c, elevations, routeGraph);
    } else {
      return rampUtils.addRampToGraph(element, c, elevations, routeGraph);
    }
  }

  /**
   * Averages the bounding-box centres of the elements: boxes centred at (0,0,0) and (2,4,0) give
   * (1,2,0). The collection must not be empty, since the sum is scaled by one over its size.
   */
  public static Point getCenter(SceneModelProxy sceneModelProxy, Collection<? extends SElement> elements) {

    final Point average = new Point();
    Point p = new Point();
    Point min = new Point();
    Point max = new Point();
    Point c = new Point();
    elements.forEach(
        element -> {
          sceneModelProxy.getBounds(element, min, max);
          p.interpolate(min, max, 0.5);
          c.add(p);
        });
    c.scale(1.0 / elements.size());
    average.set(c);
    return average;
  }

  private void collectSpaceElevations(SElement element, SceneModelProxy sceneModelProxy, List<Double> elevations) {
    Point p = new Point();
    // Each non-group space found around the element adds its lowest z, so the list may hold
    // repeated values and is not sorted here.
    IComponent[] overlappingSpaces = sceneModelProxy.search(element, SSpace.class, 500.0, 600.0);
    for (int i = 0; i < overlappingSpaces.length; i++) {
      boolean isGroupContainerSpace = ((SSpace) overlappingSpaces[i]).isSpaceGroup();
      if (!isGroupContainerSpace && sceneModelProxy.getBounds(overlappingSpaces[i], p, null)) {
        elevations.add(p.z);
      }
    }
  }
}
