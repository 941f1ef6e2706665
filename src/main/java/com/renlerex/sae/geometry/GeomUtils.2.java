package com.renlerex.sae.geometry;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SHasGeometry;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;
import com.renlerex.sai.geometry.ISolid;
import com.renlerex.util.extensions.ExtensionInterface;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class GeomUtils {
  private static final Logger logger = LoggerFactory.getLogger(GeomUtils.class);

  /**
   * Parsed once when the class loads. A non-numeric property value makes class initialisation
   * fail.
   */
  public static final double MIN_ARC_DISTANCE = Double.parseDouble(System.getProperty(
      "arc-discretization-tolerance-mm", "4"));

  private static final double MILLION = Math.pow(10.0, 6.0);
  private static final Vector3d Z_AXIS = new Vector3d(0, 0, 1);
  private static final Vector3d DEFAULT_NORMAL = new Vector3d(0, 0, 1);

  /**
   * Summed triangle area for one rounded normal.
   */
  private static class Accumulator {
    private double weight = 0.0;
    private final Vector3d direction;

    private Accumulator(final Vector3d vector3d) {
      // Copied so that later changes to the caller's vector, which is reused per triangle, do not
      // affect direction.
      this.direction = new Vector3d(vector3d);
    }
  }

  private static final class TriangleBox {
    private final Point vertex0;
    private final Point vertex1;
    private final Point vertex2;
    private final Point min = new Point();
    private final Point max = new Point();

    TriangleBox(final Point vertex0, final Point vertex1, final Point vertex2) {
      this.vertex0 = vertex0;
      this.vertex1 = vertex1;
      this.vertex2 = vertex2;
      // The box is computed once here. The vertices are kept by reference, so min and max do not
      // follow later changes to them.
      GeomUtils.getTriangleBox(vertex0, vertex1, vertex2, min, max);
    }

    @Override
    public String toString() {
      return min.toString() + " -> " + max.toString();
    }
  }

  /**
   * Calculates intersection point between a line and line segment.
   *
   * @param lineOrigin
   *          the origin point of the line
   * @param lineDirection
   *          the direction of the line
   * @param segmentStart
   *          start coordinates of the segment
   * @param segmentEnd
   *          end coordinates of the segment
   */
  public static Vector3d intersect2d(Vector3d lineOrigin, Vector3d lineDirection, Tuple3d segmentStart, Tuple3d segmentEnd) {
    if (segmentStart == null || segmentEnd == null) {
      return null;
    }
    double originX = lineOrigin.x;
    double originY = lineOrigin.y;
    // Second point on the line.
    Vector3d lineOriginPlus = new Vector3d();
    lineOriginPlus.add(lineOrigin, lineDirection);
    final double originPlusX = lineOriginPlus.x;
    final double originPlusY = lineOriginPlus.y;

    final double segmentStartX = segmentStart.x;
    final double segmentStartY = segmentStart.y;
    final double segmentEndX = segmentEnd.x;
    final double segmentEndY = segmentEnd.y;
    final double segmentStartZ = segmentStart.z;
    final double segmentEndZ = segmentEnd.z;

    double denom = (segmentEndY - segmentStartY) * (originPlusX - originX)
        - (segmentEndX - segmentStartX) * (originPlusY - originY);
    // This is also zero when the segment has no extent in XY or the line direction has no XY part.
    if (denom == 0.0) {
      // Lines are parallel.
      return null;
    }
    // u is the position along the segment: 0 at segmentStart and 1 at segmentEnd. Only x and y are
    // used, and z is interpolated at that u. Example: a line through the origin along x and a
    // segment (0,-1)→(0,1) give denom 2, u 0.5 and result (0,0,0).
    double u = ((originPlusX - originX) * (originY - segmentStartY)
        - (originPlusY - originY) * (originX - segmentStartX)) / denom;
    // The negated form rejects a NaN u as well. Both ends are inclusive, so a line through a
    // shared vertex is reported by both adjacent segments.
    if (!(u >= 0.0 && u <= 1.0)) {
      return null;
    } else {
      final double intersectionX = segmentStartX + u * (segmentEndX - segmentStartX);
      final double intersectionY = segmentStartY + u * (segmentEndY - segmentStartY);
      final double intersectionZ = segmentStartZ + u * (segmentEndZ - segmentStartZ);

      return new Vector3d(intersectionX, intersectionY, intersectionZ);
    }
  }

  /**
   * Finds the points intersecting the given line, at the line segments of the
   * polyline.
   *
   * NOTE: this does not work correctly with lines with multiple nodes that are
   * on the same line.
   */
  private static Vector3d[] intersectPolyline(Vector3d lineOrigin, Vector3d lineDirection,
      Tuple3d[] polyline) {
    List<Vector3d> intersections = new ArrayList<>();
    // Polylines with fewer than two points, or with no hits, give null rather than an empty array.
    for (int i = 0; i < polyline.length - 1; i++) {
      Vector3d intersection = intersect2d(lineOrigin, lineDirection, polyline[i], polyline[i + 1]);
      if (intersection != null) {
        intersections.add(intersection);
      }
    }
    if (intersections.isEmpty()) {
      return null;
    } else {
      return intersections.toArray(new Vector3d[0]);
    }
  }

  /**
   * Reverse the polyline.
   *
   * @param points
   *          The points to reverse.
   * @return Reversed points .
   */
  public static Point[] reversePolyline(Point[] points) {
    int len = points.length;
    Point[] ret = new Point[len];
    for (int i = 0; i < len; ++i) {
      // The new array holds the same Point objects, in reverse order.
      ret[i] = points[len - 1 - i];
    }
    return ret;
  }

  /**
   * Method for 2D nodes
   *
   * @deprecated {@link GeomUtils2D#polygonArea(Point[])}
   */
  @Deprecated
  public static double polygonAreaXY(Point[] nodes) {
    return GeomUtils2D.polygonArea(nodes);
  }

  /**
   * Method for 2D nodes
   *
   * @deprecated {@link GeomUtils2D#polygonArea(Point3d[] nodes)}
   */
  @Deprecated
  public static double polygonArea(Point3d[] nodes) {
    return GeomUtils2D.polygonArea(nodes);
  }

  /**
   * Method for 2D nodes
   *
   * @deprecated {@link GeomUtils2D#polygonArea(Tuple3d[])}
   */
  @Deprecated
  public static double polygonArea2d(Tuple3d nodes[]) {
    return GeomUtils2D.polygonArea(nodes);
  }

  /**
   * Sets avg to the average of the given points.
   */
  public static void leastSquares(Tuple3d[] points, final Tuple3d avg) {
    avg.set(0, 0, 0);
    for (int i = 0; i < points.length; ++i) {
      avg.add(points[i]);
    }
    // An empty array makes every component NaN.
    avg.scale(1.0 / points.length);
  }

  /**
   * Go down the left boulevard of the tree.
   *
   * @param e
   *          Root of the CSGs to traverse.
   * @return Left most leaf entity of the tree.
   */
  public static GEntity getLeftLeaf(CSGSolid e) {
    ISolid i = e.getChild1();
    // Follows child1 down while it is a CSGSolid, and returns the first child1 that is not.
    while (i instanceof CSGSolid) {
      e = (CSGSolid) i;
      i = e.getChild1();
    }
    return (GEntity) i;
  }

  /**
   * Calculates the volume enclosed by the triangles of the iterator. The first vertex of the
   * first triangle is used as the reference point; that first triangle itself is skipped.
   *
   * @return The volume of this mesh.
   */
  public static double getVolume(TriangleIterator iterator) {
    double volume = 0.0;
    if (iterator.hasNext()) {
      boolean first = true;
      Point3d q0 = new Point3d();
      Point3d q1 = new Point3d();
      Point3d q2 = new Point3d();
      Point3d q3 = new Point3d();
      Matrix3d m = new Matrix3d();
      // Each later triangle forms a tetrahedron with q0. The determinant of its three edge vectors
      // from q0 is six times its signed volume, and summing these over a closed mesh gives the
      // enclosed volume. The first triangle is skipped because its q1 equals q0, so its
      // determinant is always zero. Example: edges (1,0,0), (0,1,0) and (0,0,1) give determinant
      // 1, a volume of 1/6 before conversion.
      while (iterator.hasNext()) {
        iterator.next(q1, q2, q3);
        if (first) {
          first = false;
          q0.set(q1);
          continue;
        }
        q1.sub(q0);
        q2.sub(q0);
        q3.sub(q0);
        m.setRow(0, q1.x, q1.y, q1.z);
        m.setRow(1, q2.x, q2.y, q2.z);
        m.setRow(2, q3.x, q3.y, q3.z);
        volume += m.determinant();
      }
      // Converts to the internal unit.
      volume = VolumeUnitType.CUBIC_MILLIMETER.getInternalValue(volume / 6);
    }
    return volume;
  }

  private static double getBoundsVolume(SEntity se){
    final Point3d mins = new Point3d();
    final Point3d maxs = new Point3d();
    double result = 0.0;

    Proxies proxies = Proxies.get(se);
    if (proxies.getSceneModelProxy().getBounds(se, mins, maxs)) {
      double boxVolume = (maxs.x - mins.x) * (maxs.y - mins.y) * (maxs.z - mins.z);
      // The footprint area times the height is used when it is smaller than the box volume.
      double ap = GeomUtils2D.polygonArea(proxies.getAreasAndFootprintsProxy().getFootprint(se)) *
          (maxs.z - mins.z);

      // Example: bounds of 2×3×4 give a box of 24, and a footprint of area 4 with height 4 gives
      // 16, so 16 is used. If the bounds cannot be read, the result stays 0.
      boxVolume = Math.min(boxVolume, ap);

      result = VolumeUnitType.CUBIC_MILLIMETER.getInternalValue(boxVolume);
    }

    return result;
  }

  /**
   * Returns the volume of the given component from its mesh. If the mesh volume is negative,
   * an estimate from the component's bounds is returned instead.
   *
   * @return The volume of a component in internal unit.
   */
  public static double getVolume(SEntity se) {
    double volume = getVolume(entityTriangles(se));
    // The sign of the mesh sum follows triangle winding, so a negative result falls back to the
    // bounds estimate. Zero is returned as is.
    if (volume < 0) {
      volume = getBoundsVolume(se);
    }
    return volume;
  }

  /**
   * A simple function to find out which of the faces in tha given brep is the largest.
   * And return the normal of the largest plane.
   *
   * @param se The SEntity from which the largest plane will be found.
   * @return The normal of the largest plane.
   */
  public static Vector3d getLargestPlane(SEntity se) {
    final Vector3d q3;
    q3 = new Vector3d();
    Map<Vector3d, Accumulator> accs = new HashMap<>(51);
    Accumulator res = null;

    // Normals are rounded to three decimals before grouping.
    final double magnitude = 1e3;
    final double stepInverse = 1.0 / magnitude;
    TriangleIterator ti = entityTriangles(se);

    while (ti.hasNext()) {
      final double area = ti.next(q3);
      // Rounding to 0.001 lets nearly parallel faces share one key. For example, (0.70712,
      // 0.70709, 0) and (0.70708, 0.70711, 0) both become (0.707, 0.707, 0).
      q3.set(Math.round(q3.x * magnitude) * stepInverse,
          Math.round(q3.y * magnitude) * stepInverse,
          Math.round(q3.z * magnitude) * stepInverse);
      Accumulator acc = accs.get(q3);
      if (acc == null) {
        acc = new Accumulator(q3);
        // The key must be a copy because q3 is overwritten by the next triangle. Storing q3 itself
        // would change a key after insertion and break later lookups.
        accs.put(new Vector3d(q3), acc);
      }
      acc.weight += area;
      // On equal weight, the group that reached it first is kept. Null is returned when there are
      // no triangles.
      if (res == null || acc.weight > res.weight) {
        res = acc;
      }
    }
    return res != null ? res.direction : null;
  }

  /**
   * Calculates a hash of the geometry of the given entity.
   *
   * @return Hash of this entity's related geometry.
   */
  public static long calculateGeometryHashValue(SEntity entity) {

    PolygonBrep brep = new PolygonBrep(entity);
    Point3d[] points = brep.getPoints();
    int[] strips = brep.getStrips();

    long currentHashValue = 5381;

    if (points != null) {
      // Each length is mixed in before its elements, so where points end and strips begin affects
      // the hash. A null array is skipped, while an empty one still adds its length 0.
      currentHashValue = GeometryCache.getHashValue(points.length, currentHashValue);
      for (int i = 0; i < points.length; i++) {
        currentHashValue = GeometryCache.getHashValue(points[i], currentHashValue);
      }
    }

    if (strips != null) {
      currentHashValue = GeometryCache.getHashValue(strips.length, currentHashValue);
      for (int i = 0; i < strips.length; i++) {
        currentHashValue = GeometryCache.getHashValue(strips[i], currentHashValue);
      }
    }

    return currentHashValue;
  }

  public static boolean checkComponentsVolumetricEquality(SEntity entity1, SEntity entity2) {
    return new GeometryComparison().equals(entity1, entity2);
  }

  public static Point3d averagePoint(Collection<? extends Point3d> points) {
    Point3d avg = new Point3d();
    for (Point3d point : points) {
      avg.add(point);
    }
    // An empty collection makes every component NaN.
    avg.scale(1.0 / points.size());
    return avg;
  }

  public static Point3d getEntityShellMassCenter(SEntity entity) {
    PolygonBrep brep = new PolygonBrep(entity);
    Point3d[] verts = new Point3d[3];
    Point3d accumulator = new Point3d();
    Point3d mean = new Point3d();
    double total = 0.0;
    // Each polygon is read as three vertices. It is weighted by the absolute value of the
    // four-argument dot helper on the edges from verts[0], and the weighted centroids are
    // averaged. With no polygons, total stays 0 and the components are NaN.
    for (int i = 0; i < brep.getNumberOfPolygons(); ++i) {
      brep.getPolygon(i, verts);
      double weight = Math.abs(GeomUtils.dot(verts[0], verts[1], verts[0], verts[2]));
      total += weight;
      mean.set((verts[0].x + verts[1].x + verts[2].x) / 3, (verts[0].y + verts[1].y + verts[2]
          .y) / 3, (verts[0].z + verts[1].z + verts[2].z) / 3);
      mean.scale(weight);
      accumulator.add(mean);
    }
    accumulator.scale(1.0 / total);

    return accumulator;
  }

  public static GEntity getGeometry(final SEntity se, Class geoType) {
    // Checks run per related geometry in order: a direct match, then a mapped geometry's source,
    // then, for Extrusion requests only, the left leaf of an exact CSGSolid. Subclasses of
    // CSGSolid are not matched. After the mapped step ge is the source, so the CSG test applies to
    // it.
    for (GEntity ge : se.getRelated(SHasGeometry.class, true)) {
      if (geoType.isAssignableFrom(ge.getClass())) {
        return ge;
      }
      if (ge instanceof MappedGeometry) {
        ge = ((MappedGeometry) ge).getSource();
        if (ge != null && geoType.isAssignableFrom(ge.getClass())) {
          return ge;
        }
      }
      if (ge != null && geoType == Extrusion.class && ge.getClass() == CSGSolid.class) {
        GEntity gleft = getLeftLeaf((CSGSolid) ge);
        if (gleft instanceof Extrusion) {
          return gleft;
        }
      }
    }
    return null;
  }

  /**
   * Calculates the distance from a point to a line. If the distance is zero, the supplied point
   * is on the line.
   *
   * @param point
   *          Tuple for the test point whose distance from the line is tested.
   * @param linePoint1
   *          Tuple that represents the starting point of the line.
   * @param linePoint2
   *          Tuple that represents the end point of the line.
   * @param closest The closest point found on the line.
   *
   * @return Distance from the test point to the line.
   */
  public static double pointLineDistance(Tuple3d point, Tuple3d linePoint1, Tuple3d linePoint2, Tuple3d closest) {
    return Math.sqrt(pointLineDistanceSqr(point, linePoint1, linePoint2, closest));
  }

  /**
   * Calculates the square of the distance from a point to a line. If the distance is zero, the
   * supplied point is on the line.
   *
   * @param point
   *          Tuple for the test point whose distance from the line is tested.
   * @param linePoint1
   *          Tuple that represents the starting point of the line.
   * @param linePoint2
   *          Tuple that represents the end point of the line.
   * @param closest The closest point found on the line.
   *
   * @return Square distance from the test point to the line.
   */
  public static double pointLineDistanceSqr(Tuple3d point, Tuple3d linePoint1, Tuple3d linePoint2, Tuple3d closest) {

    Vector3d lineDirection = new Vector3d();
    lineDirection.sub(linePoint2, linePoint1);

    // Coincident line points give closest = linePoint1, so the result is the plain point distance.
    if (lineDirection.x == 0 && lineDirection.y == 0 && lineDirection.z == 0) {
      closest.set(linePoint1);
    }
    else {
      Vector3d direction = new Vector3d();
      direction.sub(point, linePoint1);

      double u = GeomUtils.dot(direction, lineDirection);
      double v = GeomUtils.dot(lineDirection, lineDirection);

      // u / v is the projection parameter along the line and is not clamped. Example: line
      // (0,0,0)-(2,0,0) and point (3,1,0) give u 6 and v 4, closest point (3,0,0) and squared
      // distance 1.
      closest.scaleAdd(u / v, lineDirection, linePoint1);
    }

    return distanceSquared3d(point, closest);
  }

  /**
   * Calculates the distance from a point to a line segment. If the distance is zero, the
   * supplied point is on the line segment.
   *
   * @param point
   *          Tuple for the test point whose distance from the line segment is tested.
   * @param linePoint1
   *          Tuple that represents the starting point of the line segment.
   * @param linePoint2
   *          Tuple that represents the end point of the line segment.
   * @param closest The closest point found on the line segment.
   *
   * @return Distance from the test point to the line segment.
   */
  public static double pointSegmentDistance(Tuple3d point, Tuple3d linePoint1, Tuple3d linePoint2, Tuple3d closest) {
    return Math.sqrt(pointSegmentDistanceSqr(point, linePoint1, linePoint2, closest));
  }

  /**
   * Calculates the square of the distance from a point to a line segment. If the distance is zero,
   * the supplied point is on the line segment.
   *
   * @param point
   *          Tuple for the test point whose distance from the line segment is tested.
   * @param linePoint1
   *          Tuple that represents the starting point of the line segment.
   * @param linePoint2
   *          Tuple that represents the end point of the line segment.
   * @param closest The closest point found on the line segment.
   * @return Square distance from the test point to the line segment.
   */
  public static double pointSegmentDistanceSqr(Tuple3d point, Tuple3d linePoint1, Tuple3d linePoint2, Tuple3d closest) {

    Vector3d lineDirection = new Vector3d();
    lineDirection.sub(linePoint2, linePoint1);

    if (lineDirection.x == 0 && lineDirection.y == 0 && lineDirection.z == 0) {
      closest.set(linePoint1);
    }
    else {
      Vector3d direction = new Vector3d();
      direction.sub(point, linePoint1);

      double u = GeomUtils.dot(direction, lineDirection);
      // The parameter is clamped to the segment: u ≤ 0 lies before linePoint1 and u ≥ v lies past
      // linePoint2. The example above gives closest point (2,0,0) and squared distance 2 here.
      if (u <= 0) {
        closest.set(linePoint1);
        return distanceSquared3d(point, closest);
      }

      double v = GeomUtils.dot(lineDirection, lineDirection);
      if (v <= u) {
        closest.set(linePoint2);
        return distanceSquared3d(point, closest);
      }

      closest.scaleAdd(u / v, lineDirection, linePoint1);
    }

    return distanceSquared3d(point, closest);
  }

  /**
   * Calculates distance from point to line.
   *
   * @param linePoint1
   *          Start point of the line.
   * @param linePoint2
   *          End point of the line.
   * @param point
   *          Point to test.
   *
   * @return Distance from the supplied test point to a line defined by two points on that line.
   */
  public static double linePointDistance(Tuple3d linePoint1, Tuple3d linePoint2, Tuple3d point) {
    double step1 = (point.x - linePoint1.x) * (linePoint2.x - linePoint1.x)
        + (point.y - linePoint1.y) * (linePoint2.y - linePoint1.y)
        + (point.z - linePoint1.z) * (linePoint2.z - linePoint1.z);
    double len1 = Math.sqrt((linePoint2.x - linePoint1.x) * (linePoint2.x - linePoint1.x)
        + (linePoint2.y - linePoint1.y) * (linePoint2.y - linePoint1.y)
        + (linePoint2.z - linePoint1.z) * (linePoint2.z - linePoint1.z));
    // Coincident line points make len1 zero, and the result is NaN.
    double step2 = step1 / (len1 * len1);
    double pt2x = linePoint1.x + step2 * (linePoint2.x - linePoint1.x);
    double pt2y = linePoint1.y + step2 * (linePoint2.y - linePoint1.y);
    double pt2z = linePoint1.z + step2 * (linePoint2.z - linePoint1.z);

    return Math.sqrt((pt2x - point.x) * (pt2x - point.x) + (pt2y - point.y) * (pt2y - point.y)
        + (pt2z - point.z) * (pt2z - point.z));
  }

  /**
   * Checks whether vertex2 lies on the segment from vertex to vertex1, within a small tolerance.
   *
   * @param vertex
   *          Start of the segment.
   * @param vertex1
   *          End of the segment.
   * @param vertex2
   *          The point that is tested.
   * @return True if vertex2 is on the segment between vertex and vertex1. False is returned
   *         otherwise.
   */
  public static boolean isPointBetweenPoints(Point vertex, Point vertex1, Point vertex2) {
    Vector3d first = new Vector3d();
    Vector3d second = new Vector3d();
    Vector3d third = new Vector3d();
    // The same 0.0001 is used both as an angle in radians and as a length tolerance.
    double minAngle = 0.0001;

    first.set(vertex1);
    second.set(vertex2);
    second.sub(vertex);
    first.sub(vertex);

    //Check if the angle between these two vectors is within the minimum angle.
    if (Math.abs(first.angle(second)) > minAngle) {
      return false;
    }

    // The distance from vertex to vertex1 must equal the distance from vertex to vertex2 plus
    // the distance from vertex2 to vertex1.
    third.set(vertex2);
    third.sub(vertex1);
    double sumLength = third.length() + second.length();
    // This holds only when vertex2 lies between the two ends. A point beyond vertex1 on the same
    // ray fails here.
    if (Math.abs(first.length() - sumLength) < minAngle) {
      return true;
    }
    return false;
  }

  public static boolean isCircle(Point3d[] nodes, Point3d center) {
    if (center == null) {
      center = new Point3d();
    }
    // isCircular leaves center in the plane of the first node, so this pass measures full 3D
    // distances and also rejects rings whose nodes leave that plane.
    if (isCircular(nodes, center)) {
      double dc2 = nodes[0].distanceSquared(center);
      // The tolerance on squared distances is (2.5% of the radius)², capped at 100. Radius 100
      // gives 6.25, and radius 1000 is capped at 100.
      double delta = Math.min(0.025 * 0.025 * dc2, 10.0 * 10.0);
      for (int i = 1; i < nodes.length; ++i) {
        if (Math.abs(nodes[i].distanceSquared(center) - dc2) > delta) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Method to quickly test if the node list forms a circular node sequence.
   *
   * @param nodes
   *          Polygon we are testing
   * @param center
   *          Point to set the circle center.
   * @return True if the polygon consists of nodes that lay on a circular ring.
   */
  public static boolean isCircular(Point3d[] nodes, Point3d center) {
    if (nodes.length < 7) {
      return false;
    }
    // A center created here is local only. The caller sees the center only when it passes one in.
    if (center == null) {
      center = new Point3d();
    }
    // Three nodes spread over the polygon define the candidate circle.
    Point3d point1 = nodes[0];
    // Example: with 30 nodes the sample nodes are 0, 10 and 20.
    Point3d point2 = nodes[nodes.length / 3];
    Point3d point3 = nodes[nodes.length * 2 / 3];
    Point3d calculatedCircleCenter = circleCenter(point1, point2, point3);

    if (calculatedCircleCenter == null) {
      return false;
    }
    center.set(calculatedCircleCenter);
    // Reject nearly straight sequences with a huge radius.
    double dc2 = center.distanceSquared(point1);
    // dc2 is a squared radius, so radii above 100000 are rejected.
    if (dc2 > 1e10 || Double.isNaN(dc2)) {
      return false;
    }
    // The sample nodes must be at least a radius apart from the first node.
    if (point1.distanceSquared(point2) < dc2 || point1.distanceSquared(point3) < dc2) {
      return false;
    }
    // Consider the discretization for the comparison of distances.
    double delta = Math.min(0.025 * 0.025 * dc2, 10.0 * 10.0);
    // Setting center.z to each node's z makes the radius test planar in XY. The second condition
    // rejects any step between consecutive nodes whose squared length exceeds the squared radius
    // plus 0.01, that is, a step of more than about 60 degrees.
    for (int i = 1; i < nodes.length; ++i) {
      center.z = nodes[i].z;
      if (Math.abs(center.distanceSquared(nodes[i]) - dc2) > delta
          || nodes[i].distanceSquared(nodes[i - 1]) - 0.01 > dc2) {
        return false;
      }
    }
    // The loop left center.z at the last node's z. It is reset to the first node's z for the
    // caller.
    center.z = point1.z;
    return true;
  }

  public static int getNumberOfCirclePoints(double radius) {
    return getNumberOfCirclePoints(radius, 2 * Math.PI, MIN_ARC_DISTANCE, 31, 256);
  }

  public static int getNumberOfCirclePoints(double radius, double angle, double chordError, int minPoints, int maxPoints) {
    radius = Math.abs(radius);

    int points = minPoints;
    if (radius > 0) {
      // This is the step angle whose chord stays within chordError of the arc. Example: radius 100
      // and error 4 give acos(0.96) ≈ 0.284 and a step of ≈ 0.568. A full circle then needs 12
      // points, which is raised to the minimum of 31. When chordError exceeds twice the radius,
      // acos yields NaN, the cast gives 0, and minPoints is used.
      double angleStep = 2 * Math.acos(1 - chordError / radius);
      points = (int) (angle / angleStep) + 1;
    }

    return Math.max(minPoints, Math.min(maxPoints, points));
  }

  /**
   * Approximates a circle using a circle of line pieces. Allows face fidelity comparison.
   *
   * @param cx
   *          Position for the X.
   * @param cy
   *          Position for the Y.
   * @param radius
   *          Radius of the circle
   * @return Points describing the circle.
   */
  public static Point[] getCirclePoints(double cx, double cy, double radius) {
    return getEllipsePoints(cx, cy, radius, radius);
  }

  public static Point[] getEllipsePoints(double cx, double cy, double radiusX, double radiusY) {
    final int POINTS = 31;
    final Point[] points = new Point[POINTS];
    for (int i = 0; i < POINTS; ++i) {
      // Dividing by POINTS - 1 makes the last angle 2π. The last point therefore repeats the
      // first, and the 31 points close a ring of 30 edges.
      final double angle = i * 2 * Math.PI / (POINTS - 1);
      final Point p = new Point();
      p.x = cx + radiusX * Math.cos(angle);
      p.y = cy + radiusY * Math.sin(angle);
      points[i] = p;
    }

    return points;
  }

  public static Point[] getCirclePoints(double start, double startsin, double startcos, double stop,
      double stopsin, double stopcos, double radius, boolean clockwise) {
    return getEllipsePoints(start, startsin, startcos, stop, stopsin, stopcos, radius, radius, clockwise);
  }

  public static Point[] getCirclePoints(TransformationMatrix m, double radius) {
    return getEllipsePoints(m, radius, radius);
  }

  public static Point[] getEllipsePoints(TransformationMatrix m, double radiusX, double radiusY) {
    final Point[] points = getEllipsePoints(0.0, 0.0, radiusX, radiusY);
    for (final Point p : points) {
      // Points are transformed in place.
      m.transform(p);
    }

    return points;
  }

  public static Point[] getCircleArcPoints(TransformationMatrix matrix, Point start, Point end,
      double radius, boolean clockwise) {
    return getEllipseArcPoints(matrix, start, end, radius, radius, clockwise);
  }

  public static Point[] getEllipseArcPoints(TransformationMatrix matrix, Point start, Point end,
      double radiusX, double radiusY, boolean clockwise) {
    radiusX = Math.abs(radiusX);
    radiusY = Math.abs(radiusY);
    Vector3d xDir = new Vector3d(1, 0, 0);
    Vector3d yDir = new Vector3d(0, 1, 0);
    matrix.transform(xDir);
    matrix.transform(yDir);
    Point center = new Point();
    matrix.transform(center);
    Vector3d vec1 = new Vector3d();
    Vector3d vec2 = new Vector3d();

    vec1.sub(start, center);
    vec2.sub(end, center);
    // Local angles.
    double minAngle = Math.atan2(vec1.dot(yDir), vec1.dot(xDir));
    double maxAngle = Math.atan2(vec2.dot(yDir), vec2.dot(xDir));
    // Move to positive value range
    if (minAngle < 0.0) {
      minAngle += 2.0 * Math.PI;
    }
    if (maxAngle < 0.0) {
      maxAngle += 2.0 * Math.PI;
    }
    if (maxAngle < minAngle) {
      maxAngle += 2.0 * Math.PI;
    }
    // Both angles lie in [0, 2π) and maxAngle ≥ minAngle. With clockwise true the sweep is the
    // positive difference; otherwise it is that span minus 2π, walked the other way. Equal start
    // and end give only those two points when clockwise is true, and a full turn otherwise.
    double delta = Math.abs(maxAngle - minAngle) - (clockwise ? 0.0 : 2.0 * Math.PI);

    double angleStep = 2.0 * Math.PI / 31;
    double maxRadius = Math.max(radiusX, radiusY);
    // The guard keeps the acos argument above -1. For smaller radii, the fixed step of a 31-point
    // circle is used.
    if (maxRadius > MIN_ARC_DISTANCE / 2.0) {
      angleStep = 2.0 * Math.acos(1.0 - MIN_ARC_DISTANCE / maxRadius);
    }

    int numPoints = (int) Math.round(Math.abs(delta) * 5.0 / Math.PI);
    // There are at least ten points per full turn and never fewer than two, so step never divides
    // by zero. Example: a quarter arc of radius 100 with a tolerance of 4 gives max(round(2.77)+2,
    // round(2.5)) = max(5, 3) = 5 points, with step π/8.
    numPoints = Math.max((int) Math.round(Math.abs(delta) / angleStep) + 2, numPoints);
    double step = delta / (numPoints - 1);

    Point[] result = new Point[numPoints];
    Point arcPoint;
    // Endpoints are copied from start and end rather than computed, so the arc always ends exactly
    // on them.
    result[0] = new Point(start);
    result[result.length - 1] = new Point(end);
    double currentAngle = minAngle + step;
    Vector3d dir = new Vector3d();

    for (int i = 1; i < numPoints - 1; ++i) {
      arcPoint = new Point(center);
      // scale(s, v) sets dir to s·v, so each point is center + cos·radiusX·xDir +
      // sin·radiusY·yDir.
      dir.scale(Math.cos(currentAngle) * radiusX, xDir);
      arcPoint.add(dir);
      dir.scale(Math.sin(currentAngle) * radiusY, yDir);
      arcPoint.add(dir);
      result[i] = arcPoint;
      currentAngle += step;
    }

    return result;
  }

  public static Point getEllipsePoint(TransformationMatrix m, double angle, double radiusX,
      double radiusY) {
    double x = radiusX * Math.cos(angle);
    double y = radiusY * Math.sin(angle);
    Point point = new Point(x, y, 0);
    m.transform(point);
    return point;
  }

}
