package com.renlerex.geometry.impl.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.Line3d;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Utilities for computing intersections of planes with infinite 3D lines and finite line segments.
 */
@ExtensionInterface
final class LineIntersections {

  /**
   * Computes possible intersection point between a plane and a line segment.
   * <p>
   * In an intersection, the result point will positioned on the given segment starting
   * from <code>segmentStart</code> and ending on <code>segmentEnd</code>.
   *
   * @param planePoint   Point in plane.
   * @param normal       Normal of plane.
   * @param segmentStart Start point of segment.
   * @param segmentEnd   End point of segment.
   * @param result       Result point, if intersection was found.
   * @return True if result point was set&mdash;an intersection was found.
   */
  static boolean intersectSegmentPlane(Vector3d planePoint, Vector3d normal,
      Vector3d segmentStart, Vector3d segmentEnd, MVector3d result) {
    Vector3d seg1TOseg2 = segmentEnd.subtract(segmentStart);
    double dotDenominator = normal.dotProduct(seg1TOseg2);

    // Only an exact zero is rejected, meaning the segment is parallel to the plane or has zero
    // length. A nearly parallel segment gives a large scaler that fails the range test.
    if (dotDenominator != 0) {
      Vector3d polyPointTOseg1 = planePoint.subtract(segmentStart);
      double dotNominator = normal.dotProduct(polyPointTOseg1);

      // Since the plane is of infinite size and the line segment has a finite length,
      // the intersection point should only be returned if it's on the line segment.
      // This is done below...
      double scaler = dotNominator / dotDenominator;
      // The range is inclusive, so an endpoint lying on the plane counts. For example, start z=0,
      // end z=4 and plane z=1 with normal (0,0,1) give 1/4 = 0.25, so the result is z=1.
      if (scaler >= 0 && scaler <= 1) {
        // The parametric equation for a line segment
        result.set(segmentEnd);
        result.subtractInPlace(segmentStart);
        result.scaleInPlace(scaler);
        result.addInPlace(segmentStart);
        return true;
      }
    }
    return false;
  }

  /**
   * Computes possible intersection point between a plane and a line.
   * <p>
   * No intersection is reported if the line is nearly parallel to the plane.
   *
   * @param planePoint Point in plane.
   * @param normal     Normal of plane.
   * @param linePoint  First point on a line.
   * @param lineEnd    Second point on a line.
   * @param result     Result point, if intersection was found.
   * @return True if result point was set&mdash;an intersection was found.
   */
  static boolean intersectLinePlane(Vector3d planePoint, Vector3d normal, Vector3d linePoint, Vector3d lineEnd,
      MVector3d result) {
    // The direction is normalized, so scaler below is the signed distance from linePoint along the
    // line.
    Vector3d lineNormal = lineEnd.subtract(linePoint).normalize();

    double dot = normal.dotProduct(lineNormal);

    // With a unit normal, dot is the sine of the angle between the line and the plane. So 0.01
    // rejects lines within about 0.57 degrees of parallel.
    if (-0.01 < dot && dot < 0.01) {
      return false;
    } else {
      Vector3d pointToPlane = planePoint.subtract(linePoint);
      double dotPoint = normal.dotProduct(pointToPlane);
      // There is no range check here, because the line is infinite and scaler may be negative.
      double scaler = dotPoint / dot;
      result.set(lineNormal);
      result.scaleInPlace(scaler);
      result.addInPlace(linePoint);
      return true;
    }
  }

  /**
   * Computes the squared distance from the given point to the given line, defined by two vectors.
   *
   * @param p The point to which the distance is computed.
   * @param l Line from which the distance to the given point is computed.
   */
  static double distanceSquaredToLine(Vector3d p, Line3d l) {
    Vector3d closestPoint = closestPointOnLine(p, l);
    return p.distanceSquared(closestPoint);
  }

  /**
   * Computes the closest point on the given line to the given point.
   *
   * @param p The point for which the closest point is calculated.
   * @param l Line from which the closest point to the given point is calculated.
   * @return The closest point.
   */
  static MVector3d closestPointOnLine(Vector3d p, Line3d l) {
    Vector3d a2b = l.getSecondPoint().subtract(l.getFirstPoint());
    Vector3d a2p = p.subtract(l.getFirstPoint());
    // t is not clamped, so the point can lie beyond either defining point. For example, points
    // (0,0,0), (2,0,0) and p=(3,1,0) give t=6/4=1.5, so the closest point is (3,0,0).
    double t = a2p.dotProduct(a2b) / a2b.dotProduct(a2b);
    MVector3d closestPoint = a2b.scale(t);
    closestPoint.addInPlace(l.getFirstPoint());
    return closestPoint;
  }
}
