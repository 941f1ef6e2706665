/*
 * Measures the distance between two entities and reports it, with the two closest points, after
 * MM_TO_M conversion. Directional and Minimum3D methods map to a plugin distance type and query
 * the component distance plugin. Minimum2D has no plugin type and is computed from layout
 * footprints instead. Entities that are not SEntity, and plugin results with a negative distance,
 * yield a zero distance with null points. distanceIsLessThan builds on the Minimum3D result.
 */
package com.renlerex.smc.api.impl.geometry;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.componentdistanceplugin.ComponentDistancePlugin;
import com.renlerex.saf.plugins.componentdistanceplugin.ComponentDistancePlugin.DistanceType;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.smc.api.distance.Distance;
import com.renlerex.smc.api.intersection.DistanceCalculationMethodType;
import com.renlerex.smc.api.distance.DistanceService;
import com.renlerex.smc.api.impl.units.Converter;
import com.renlerex.smc.api.model.Entity;

import java.awt.geom.Area;
import java.util.Optional;

public class SMCDistanceService implements DistanceService {

  @Override
  public Distance getEntityDistance(Entity aE1, Entity aE2) {
    return getEntityDistance(aE1, aE2, DistanceCalculationMethodType.Minimum3D);
  }

  @Override
  public Distance getEntityDistance(Entity aE1, Entity aE2, DistanceCalculationMethodType aCMType) {
    if (aE1 instanceof SEntity && aE2 instanceof SEntity) {
      SEntity entity1 = (SEntity) aE1;
      SEntity entity2 = (SEntity) aE2;

      // Empty for methods the plugin does not cover; those fall to the switch below.
      Optional<DistanceType> aType = toDistanceType(aCMType);

      if (aType.isPresent()) {
        ComponentDistancePlugin cdp = ComponentDistancePlugin.getInstance();

        ComponentDistancePlugin.Distance dist =
            cdp.getShortestDistance(entity1, entity2, null, aType.get(), false)
                .getDistanceObject(aType.get());

        // A negative plugin distance is treated as a failed calculation and falls through to the
        // zero result at the end.
        if (dist.getDistance() >= 0) {
          Point p1 = dist.getP1();
          Point p2 = dist.getP2();
          return toDistance(dist.getDistance(), p1, p2);
        }
      } else {
        switch(aCMType) {
          case Minimum2D:
            return calculateFootprintDistance(entity1, entity2);
          default:
            // Reached by any method type that toDistanceType leaves empty, other than Minimum2D.
            throw new UnsupportedOperationException("The given DistanceCalculationMethodType: " +
                aCMType + " has not been implemented yet.");
        }

      }
    }

    // Either entity is not of the supported type, or distance calculation has failed
    return new Distance(0.0, null, null);
  }

  private Distance toDistance(double distance, Point p1, Point p2) {
    // The distance and each coordinate of both points are converted separately, and the points
    // become 3D vectors.
    double distanceInM = Converter.MM_TO_M.convert(distance);

    double p1XInM = Converter.MM_TO_M.convert(p1.getX());
    double p1YInM = Converter.MM_TO_M.convert(p1.getY());
    double p1ZInM = Converter.MM_TO_M.convert(p1.getZ());
    double p2XInM = Converter.MM_TO_M.convert(p2.getX());
    double p2YInM = Converter.MM_TO_M.convert(p2.getY());
    double p2ZInM = Converter.MM_TO_M.convert(p2.getZ());

    return new Distance(
        distanceInM,
        Vector3d.create(p1XInM, p1YInM, p1ZInM),
        Vector3d.create(p2XInM, p2YInM, p2ZInM));
  }

  @Override
  public boolean distanceIsLessThan(Entity aE1, Entity aE2, double aMaxDistanceInM) {
    Distance distance = getEntityDistance(aE1, aE2);
    // Strict comparison: a length equal to the limit, for example 0.5 against 0.5, returns false.
    return distance.getLength() < aMaxDistanceInM;
  }

  private Distance calculateFootprintDistance(SEntity aE1, SEntity aE2) {
    Point[] footprint1 = LayoutPlugin.getFootprint(aE1);
    Point[] footprint2 = LayoutPlugin.getFootprint(aE2);

    // Empty footprints are rejected before the overlap test reads element 0 of each.
    if (footprint1.length == 0) {
      throw new IllegalArgumentException("entity1 has an invalid 2D presentation for distance calculations.");
    }

    if (footprint2.length == 0) {
      throw new IllegalArgumentException("entity2 has an invalid 2D presentation for distance calculations.");
    }

    // Cheap test first: overlap is only possible to confirm if the first vertex of one footprint
    // lies inside the other. A copy of the first area is intersected, because
    // java.awt.geom.Area.intersect changes the area it is called on.
    if (GeomUtils2D.pointInPolygon(footprint1[0], footprint2)
        || GeomUtils2D.pointInPolygon(footprint2[0], footprint1)) {
      Area areaCopy = LayoutPlugin.getAreaCopy(aE1);
      Area area2 = LayoutPlugin.getArea(aE2);
      areaCopy.intersect(area2);
      if (!areaCopy.isEmpty()) {
        return new Distance(0.0, null, null); // Components overlap in 2D
      }
    }

    // Both points are filled in by polygonPolygonDistanceSqr, which returns the squared distance,
    // hence the square root; a squared 9,000,000 becomes 3000 before conversion.
    Point closestPoint1 = new Point();
    Point closestPoint2 = new Point();
    double distance =
            Math.sqrt(GeomUtils2D.polygonPolygonDistanceSqr(
                    footprint1, footprint2, closestPoint1, closestPoint2));
    return toDistance(distance, closestPoint1, closestPoint2);
  }

  // Maps the API method type to the plugin type; empty when the plugin has no counterpart.
  private static Optional<DistanceType> toDistanceType(DistanceCalculationMethodType aType) {
    DistanceType cdpType = null;
    switch(aType) {
      case Above:
        cdpType = DistanceType.Above;
        break;
      case Below:
        cdpType = DistanceType.Below;
        break;
      case Horizontal:
        cdpType = DistanceType.Horizontal;
        break;
      case Minimum3D:
        cdpType = DistanceType.Minimum3D;
        break;
      default:
        // Unsupported types are not handled here, i.e. will be null
        break;
    }
    return Optional.ofNullable(cdpType);
  }
}
