package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SHasGeometry;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;
import com.renlerex.sai.geometry.ISolid;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import javax.vecmath.Matrix3d;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SFills;
import java.util.Arrays;
import java.util.Iterator;
import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.sae.geometry.bintree.Bintree;
import java.awt.geom.Area;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.redox.DecomposedEntityTriangleIterator;
import javax.vecmath.Vector3f;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.sae.geometry.octree.Octree;
import java.util.Comparator;
import java.util.Collections;
import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;
import java.util.TreeSet;
import java.util.stream.Stream;
import javax.media.j3d.Transform3D;
import javax.vecmath.Vector2d;
import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.primitive3d.Triangle3d;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import java.util.Optional;
import java.util.SortedSet;
import java.util.stream.Collectors;
import javax.vecmath.Matrix4d;

/**
 * <code>GeomUtils</code> contains utility methods for computational geometry.
 */
@ExtensionInterface
public final class GeomUtils
{
  /**
   * Squared minimum and maximum distance bounds between the boxes of two octree leaves.
   */
  private record MinMax(double minSqr, double maxSqr, Octree<PolygonNode> octreeA, Octree<PolygonNode> octreeB)
  {
    double getMinSqr()
    {
      return minSqr;
    }
  }

  private static final class TriangleBox
  {
    TriangleBox(final Point vertex0, final Point vertex1, final Point vertex2)
    {
      this.vertex0 = vertex0;
      this.vertex1 = vertex1;
      this.vertex2 = vertex2;
      // min and max are filled once here from the three vertices and are not recomputed.
      getTriangleBox(vertex0, vertex1, vertex2, min, max);
    }

    @Override
    public String toString()
    {
      return min.toString() + " -> " + max.toString();
    }

    private final Point min = new Point();
    private final Point max = new Point();
    private final Point vertex0;
    private final Point vertex1;
    private final Point vertex2;
  }

  private static final Logger logger = LoggerFactory.getLogger(GeomUtils.class);

  /**
   * Arc discretization tolerance, read from the system property
   * "arc-discretization-tolerance-mm" (default 4).
   */
  public static final double MIN_ARC_DISTANCE =
      Double.parseDouble(System.getProperty("arc-discretization-tolerance-mm", "4"));

  private static final double MILLION = Math.pow(10.0, 6.0);
  public static final double EPSILON = 1.0;
  private static final Vector3d Z_AXIS = new Vector3d(0, 0, 1);
  /**
   * Shared by the epsilon checks below; changing it alters them for every caller.
   */
  public static double epsilon = EPSILON;
  private static final Vector3d DEFAULT_NORMAL = new Vector3d(0, 0, 1);
  private static final Vector3d X_AXIS = new Vector3d(1, 0, 0);

  public static int fills;
  private static final Point[][] EMPTY_GRID = new Point[0][0];
  public static final Vector3d Z_VEC = new Vector3d(0.0, 0.0, 1.0);
  public static final Vector3d Y_VEC = new Vector3d(0.0, 1.0, 0.0);
  public static final Vector3d X_VEC = new Vector3d(1.0, 0.0, 0.0);
  public static final int CIRCLE_POINTS = 31;
  public static final int MAX_ARC_POINTS = 256;
  public static final int MIN_ARC_POINTS = 7;

  private static class Accumulator
  {
    private Accumulator(final Vector3d direction)
    {
      // The direction is copied, so later changes to the argument do not reach the accumulator.
      this.direction = new Vector3d(direction);
    }

    private double weight = 0.0;
    private final Vector3d direction;
  }

  /** Private constructor since class contains only static methods. */
  private GeomUtils()
  {}

  public static boolean projectPointOnLine(
      Tuple3d p, Tuple3d a, Tuple3d b, Tuple3d result, boolean extend)
  {
    Vector3d rel = new Vector3d(), ap = new Vector3d();

    // Endpoints within 0.0001 per coordinate are treated as one point, so there is no direction to
    // project onto.
    if (a.epsilonEquals(b, 0.0001)) return false;
    rel.sub(b, a);
    double len = rel.lengthSquared();
    if (len == 0.0) return false;
    ap.sub(p, a);
    // t is 0 at a and 1 at b. Example: a=(0,0,0), b=(2,0,0), p=(1,5,0) gives len=4, dot=2, t=0.5
    // and result (1,0,0).
    double t = rel.dot(ap) / len;
    if (!extend && (t < 0.0 || t > 1.0)) return false;
    result.scaleAdd(t, rel, a);
    return true;
  }

  public static boolean projectPointOnPlane(
      Point3d pt, Point3d planePt, Vector3d planeNormal, Point3d ptOnPlane)
  {
    // The projection scales by the dot product without dividing by the normal's length, so a
    // non-unit normal is rejected and ptOnPlane is left untouched.
    if (Math.abs(planeNormal.lengthSquared() - 1.0) > 1e-5) return false;
    Vector3d planeToPt = new Vector3d(pt.x - planePt.x, pt.y - planePt.y, pt.z - planePt.z);
    Vector3d proj = new Vector3d(planeNormal);
    proj.scale(planeNormal.dot(planeToPt));

    ptOnPlane.setX(pt.x - proj.x);
    ptOnPlane.setY(pt.y - proj.y);
    ptOnPlane.setZ(pt.z - proj.z);

    return true;
  }

  public static boolean pointIsAbovePlane(Point pt, Point planePt, Vector3d planeNormal)
  {
    Point3d ptOnPlane = new Point3d();
    projectPointOnPlane(pt, planePt, planeNormal, ptOnPlane);

    // Only z is compared, so "above" means higher in world z whatever way the normal points.
    return pt.z > ptOnPlane.z;
  }

  public static synchronized Point[][] dropPolylineOnSegment(
      Point[] src, Point a, Point b, double maxDistance, double minLength)
  {
    return dropPolylineOnSegment(src, a, b, maxDistance, minLength, false);
  }

  public static synchronized Point[][] dropPolylineOnSegment(
      Point[] src,
      Point a,
      Point b,
      double maxDistance,
      double minDistance,
      boolean oneSided)
  {
    double minLen2 = minDistance * minDistance;
    double maxDistance2 = maxDistance * maxDistance;

    // Segment must have some length
    double bLen2 = a.distanceSquared(b);
    if (bLen2 < minLen2 || src.length < 2) return null;

    ArrayList list = new ArrayList(3);

    // Segment's direction a to b
    Vector3d abVec = new Vector3d();
    abVec.sub(b, a);
    abVec.normalize();

    Vector3d pSubq = new Vector3d();
    boolean isClosed = GeomUtils2D.isClosedPolygon(src);

    // A closed polygon repeats its first point at the end, so the last pair is skipped to avoid a
    // zero-length edge. For an open polyline the modulo also pairs the last point with the first.
    for (int i = 0, l = src.length - (isClosed ? 1 : 0); i < l; i++)
    {
      Point p = src[i], q = src[(i + 1) % src.length];
      if (isFacingSegment(oneSided, abVec, p, q))
      {
        addProjectedOverlap(a, b, minLen2, maxDistance2, bLen2, list, p, q);
      }
    }
    if (list.size() == 0) return null;

    return (Point[][]) list.toArray(new Point[list.size()][]);
  }

  /**
   * Tells whether segment pq faces the direction abVec. Always true when not one-sided.
   */
  private static boolean isFacingSegment(boolean oneSided, Vector3d abVec, Point p, Point q)
  {
    Vector3d pSubq = new Vector3d();
    boolean isFacing = true;
    if (oneSided)
    {
      // Don't drop onto other side!
      pSubq.sub(q, p);
      pSubq.normalize();
      // Both vectors are unit length, so this is the cosine; only edges running against ab count,
      // and perpendicular edges are excluded.
      isFacing = abVec.dot(pSubq) < 0;
    }
    return isFacing;
  }

  /**
   * When ab is the shorter segment, a and b are first checked against the line through pq;
   * otherwise p and q are checked against the line through ab. In both cases the stored overlap is
   * p and q projected onto the extended line ab, so it can reach past a or b. p is reused as a
   * failure flag.
   */
  static void addProjectedOverlap(
      Point a, Point b, double minLen2, double maxDistance2, double bLen2, ArrayList list, Point p,
      Point q)
  {
    double pqLen2 = p.distanceSquared(q);
    Point pProj = new Point(), qProj = new Point();

    if (bLen2 < pqLen2)
    {
      if (projectPointOnLine(a, p, q, pProj, true)
          && projectPointOnLine(b, p, q, qProj, true)
          && a.distanceSquared(pProj) < maxDistance2
          && b.distanceSquared(qProj) < maxDistance2)
      {
        // Perpendicular distance is fine, so project p and q onto ab
        if (!projectPointOnLine(p, a, b, pProj, true)
            || !projectPointOnLine(q, a, b, qProj, true))
        {
          p = null;
        }
      }
      else
      {
        p = null;
      }
    }
    else
    {
      if (projectPointOnLine(p, a, b, pProj, true)
          && projectPointOnLine(q, a, b, qProj, true)
          && p.distanceSquared(pProj) < maxDistance2
          && q.distanceSquared(qProj) < maxDistance2)
      {
        // Include them
      }
      else
      {
        p = null;
      }
    }
    // Overlaps shorter than the minimum length are dropped.
    if (p != null && pProj.distanceSquared(qProj) >= minLen2)
    {
      list.add(new Point[] {new Point(pProj), new Point(qProj)});
    }
  }

  public static Point[][] dropSegmentsOnSegment(
      List<Point[]> segments, Point a, Point b, double maxDistance,
      double minLength, boolean oneSided)
  {
    double minLen2 = minLength * minLength;
    double maxDistance2 = maxDistance * maxDistance;

    // Segment must have some length
    double bLen2 = a.distanceSquared(b);
    // Only the first two points of each list entry are used.
    if (bLen2 < minLen2 || segments.isEmpty()) return null;

    ArrayList list = new ArrayList(3);

    // Segment's direction a to b
    Vector3d abVec = new Vector3d();
    abVec.sub(b, a);
    abVec.normalize();

    Vector3d pSubq = new Vector3d();

    for (int i = 0; i < segments.size(); i++)
    {
      Point p = segments.get(i)[0], q = segments.get(i)[1];
      if (isFacingSegment(oneSided, abVec, p, q))
      {
        addProjectedOverlap(a, b, minLen2, maxDistance2, bLen2, list, p, q);
      }
    }
    if (list.size() == 0) return null;

    return (Point[][]) list.toArray(new Point[list.size()][]);
  }

  @Deprecated
  private static boolean isWithinEpsilon3d(Tuple3d p1, Tuple3d p2)
  {
    if (p1 == null || p2 == null) return false;
    // Squared distances are compared against epsilon squared to avoid a square root.
    return distanceSquared3d(p1, p2) < epsilon * epsilon;
  }

  private static boolean isWithinEpsilon2d(Tuple3d p1, Tuple3d p2)
  {
    if (p1 == null || p2 == null) return false;
    return distanceSquared2d(p1, p2) < epsilon * epsilon;
  }

  /**
   * Convert the given Vector of x,y,values to a closed polygon (first element == last element).
   * Note: Operates directly on the given Vector
   *
   * @param polyline to convert
   * @param tolerance tolerance between elements that indicates equality
   */
  public static void toClosedPolygon(Vector polyline, double tolerance)
  {
    if (polyline.size() >= 2)
    {
      Tuple3d thisPoint = (Tuple3d) polyline.firstElement();
      Tuple3d lastPoint = (Tuple3d) polyline.lastElement();

      // Tuple3d.epsilonEquals compares each coordinate's absolute difference against the
      // tolerance, so it acts as a per-axis distance, not a squared one.
      if (!thisPoint.epsilonEquals(lastPoint, tolerance))
      {
        Tuple3d firstPoint = null;
        if (thisPoint instanceof Point)
        {
          // A new point is added so the closing element is not the same object as the first,
          // keeping the Point type when the first element is one.
          firstPoint = new Point(thisPoint);
        }
        else
        {
          firstPoint = new Point3d(thisPoint);
        }
        polyline.add(firstPoint);
      }
    }
  }

  /**
   * Intersects segment (p1, p2) with the plane of the given face and tests whether the
   * intersection point lies inside the face by summing the angles seen from it.
   *
   * @return 'd' for a missing normal, 'o' if there is no intersection inside the face, 'v' if
   *     the intersection is at a vertex of the face, 'f' if it is inside the face
   */
  @Deprecated
  public static char segmentPolygonIntersect3d(
      Tuple3d p1, Tuple3d p2, Tuple3d[] face, Vector3d n, Tuple3d intersectPoint)
  {
    // Holds one direction per face vertex, so the face may have at most 20 vertices.
    Vector3d[] vecs = new Vector3d[20];
    if (vecs[0] == null)
    {
      for (int i = 0; i < vecs.length; i++) vecs[i] = new Vector3d();
    }

    if (n == null) return 'd'; // bad normal.

    // form the abc part of plane equation.Ax+By+Cz+D=0
    double a = n.x;
    double b = n.y;
    double c = n.z;

    // find d by dropping the first point of face into the equation.
    double d = -n.x * face[0].x - n.y * face[0].y - n.z * face[0].z;

    double rae1x = p2.x - p1.x;
    double rae2x = p2.y - p1.y;
    double rae3x = p2.z - p1.z;

    double dot = a * rae1x + b * rae2x + c * rae3x;

    if (dot == 0.0) return 'o';

    // parametric line equation
    // (x,y,z) = (p1x, p1y, p1z) + t(rae1x,rae2x,rae3x)
    double t =
        (-(d + a * p1.x + b * p1.y + c * p1.z)) / dot;

    // the plane intersection is on the segment only if t is between 0 and 1
    if (t <= 0.0 || t >= 1.0)
    {
      return 'o';
    }

    Point3d ip = new Point3d();
    ip.x = p1.x + t * (p2.x - p1.x);
    ip.y = p1.y + t * (p2.y - p1.y);
    ip.z = p1.z + t * (p2.z - p1.z);

    intersectPoint.set(ip);

    // test for a vertex...
    for (int i = 0; i < face.length; i++)
    {
      if (face[i].epsilonEquals(ip, 0.001)) return 'v';

      vecs[i].x = face[i].x - ip.x;
      vecs[i].y = face[i].y - ip.y;
      vecs[i].z = face[i].z - ip.z;
      vecs[i].normalize();
    }

    double sum = 0;
    double triSum = 0.0;
    double maxAngle = 0.0;
    for (int i = 0; i < face.length - 1; i++)
    {
      double dotProd = vecs[i].x * vecs[i + 1].x + vecs[i].y * vecs[i + 1].y + vecs[i].z *
          vecs[i + 1].z;
      // Rounding can push the dot product of two unit vectors slightly past ±1, where Math.acos
      // would return NaN.
      if (dotProd > 1.0) dotProd = 1.0;
      if (dotProd < -1.0) dotProd = -1.0;

      double angle = Math.acos(dotProd);
      if (Math.abs(angle) > maxAngle)
        maxAngle = Math.abs(angle);
      sum += angle;
    }

    // final one to make a loop
    int lastIndex = face.length - 1;
    double dotProd =
        (vecs[lastIndex].x *
            vecs[0].x + vecs[lastIndex].y * vecs[0].y + vecs[lastIndex].z * vecs[0].z);
    if (dotProd > 1.0) dotProd = 1.0;
    if (dotProd < -1.0) dotProd = -1.0;

    double angle = Math.acos(dotProd);
    if (Math.abs(angle) > maxAngle)
      maxAngle = Math.abs(angle);
    sum += angle;

    // inside the face the angles sum up to 360 degrees
    double via = Math.toDegrees(sum);

    // For a point inside a planar face the angles between successive vertex directions add up to
    // 360 degrees; outside they add up to less. The tolerance is one millionth of a degree.
    if (Math.abs(via - 360) > 0.000001)
      return 'o';

    return 'f';
  }

  /**
   * Tests for epsilon equality or both are null.
   *
   * @param a Array of Tuple3ds
   * @param b other Array of Tuple3ds
   * @param tolerance tolerance passed to epsilonEquals
   * @return boolean epsilonEquals -> true, not -> false
   */
  public static boolean equals(Tuple3d[] a, Tuple3d[] b, double tolerance)
  {
    // if both are null they are equal
    if (a == b) return true;
    if (a == null || b == null) return false;

    // require both to have the same length
    int rowCount = a.length;
    if (b.length != rowCount) return false;

    for (int i = 0; i < rowCount; i++)
    {
      Tuple3d p1 = a[i];
      Tuple3d p2 = b[i];
      boolean p1null = p1 == null;
      boolean p2null = p2 == null;
      // If p1 is null, then p2 needs to be null, else they must be epsilon equal
      if (p1null ? p2 != null : !p1.epsilonEquals(p2, tolerance))
        return false;
    }
    return true;
  }

  public static Tuple3d dropPointOnLine(Tuple3d lineStart, Tuple3d lineEnd, Tuple3d p, Tuple3d
      result)
  {
    return dropPointOnLine(lineStart, lineEnd, p, result, false);
  }

  public static Tuple3d dropPointOnLine(
      Tuple3d lineStart, Tuple3d lineEnd, Tuple3d p, Tuple3d result,
      boolean closestEndPoint)
  {
    if (lineStart == null || lineEnd == null || p == null) return null;
    if (isWithinEpsilon3d(lineStart, lineEnd)) return null;

    Vector3d ab = new Vector3d();
    Vector3d pStart;

    pStart = new Vector3d();

    ab.set(lineEnd);
    ab.sub(lineStart);

    Tuple3d o = lineStart;

    pStart.set(p);
    pStart.sub(o);
    double t = (pStart.dot(ab)) / (ab.dot(ab));

    // When closestEndPoint is true, t is not clamped, so the result can lie anywhere on the
    // infinite line.
    if (!closestEndPoint && (t < 0 || t > 1)) return null;

    pStart.scaleAdd(t, ab, o);

    result.set(pStart);
    return result;
  }

  public static void getBoundingBox(Tuple3d[] verts, Tuple3d p1, Tuple3d p2)
  {
    // Min starts at the largest value and max at the smallest, so the first vertex sets both; an
    // empty array leaves an inverted box.
    p1.set(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
    p2.set(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);

    addToBoundingBox(verts, p1, p2);
  }

  /**
   * Grows the given box without resetting it, so p1 and p2 must already hold a box or the seeds
   * set by getBoundingBox.
   */
  public static void addToBoundingBox(Tuple3d[] verts, Tuple3d p1, Tuple3d p2)
  {
    for (int i = 0; i < verts.length; i++)
    {
      Tuple3d to = verts[i];
      if (to.x > p2.x) p2.x = to.x;
      if (to.y > p2.y) p2.y = to.y;
      if (to.z > p2.z) p2.z = to.z;
      if (to.x < p1.x) p1.x = to.x;
      if (to.y < p1.y) p1.y = to.y;
      if (to.z < p1.z) p1.z = to.z;
    }
  }

  public static void getBoundingBox(Tuple3f[] pts, Tuple3f p1, Tuple3f p2)
  {
    p1.set(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
    p2.set(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);

    addToBoundingBox(pts, p1, p2);
  }

  public static void addToBoundingBox(Tuple3f[] pts, Tuple3f p1, Tuple3f p2)
  {
    // Unlike the Tuple3d overload, this resets the box first, so earlier contents are discarded.
    p1.set(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
    p2.set(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);

    for (int i = 0; i < pts.length; i++)
    {
      if (pts[i].x > p2.x) p2.x = pts[i].x;
      if (pts[i].y > p2.y) p2.y = pts[i].y;
      if (pts[i].z > p2.z) p2.z = pts[i].z;
      if (pts[i].x < p1.x) p1.x = pts[i].x;
      if (pts[i].y < p1.y) p1.y = pts[i].y;
      if (pts[i].z < p1.z) p1.z = pts[i].z;
    }
  }

  public static Point linePlaneIntersect3d(
      Point3d planePoint, Vector3d planeNormal, Point3d lineStart,
      Point3d lineEnd)
  {
    double planeAOverDplusLa;

    planeAOverDplusLa = dot(planeNormal, lineStart, lineEnd);

    if (planeAOverDplusLa != 0)
    { // Not parallel to the plane
      double t = dot(planeNormal, lineStart, planePoint) / planeAOverDplusLa;
      // Only intersections within the segment are returned; anything else gives null.
      if (t >= 0 && t <= 1)
      {
        Point ip = new Point();

        // Intersection using line equation to get point.
        ip.sub(lineEnd, lineStart);
        ip.scale(t);
        ip.add(lineStart);
        return ip;
      }
    }
    return null;
  }

  public static Point linePlaneIntersect3d(
      Point3d planePoint, Vector3d planeNormal, Point3d lineStart,
      Vector3d lineNormal)
  {
    Point3d lineEnd = new Point3d(lineStart);
    lineEnd.add(lineNormal);
    double planeAOverDplusLa;

    planeAOverDplusLa = dot(planeNormal, lineStart, lineEnd);
    if (planeAOverDplusLa != 0)
    { // Not parallel to the plane
      // No range check: the line extends both ways, and t counts multiples of lineNormal from
      // lineStart.
      double t = dot(planeNormal, lineStart, planePoint) / planeAOverDplusLa;

      {
        // Intersection using line equation to get point.
        Point ip = new Point(lineNormal);
        ip.scale(t);
        ip.add(lineStart);
        return ip;
      }
    }
    return null;
  }

  /**
   * Check if point p is on line segment ab.
   *
   * @param a Start of the segment
   * @param b End of the segment.
   * @param p Point to check.
   */
  public static boolean pointIsOnLine(Tuple3d a, Tuple3d b, Tuple3d p)
  {
    // A null projection, when the point falls outside the segment or the endpoints coincide,
    // yields false.
    return isWithinEpsilon3d(p, dropPointOnLine(a, b, p, new Point3d()));
  }

  public static boolean isConvex(Tuple3d[] polyPoints)
  {
    int ccwCount = 0;
    if (polyPoints.length < 3) return false; // not a polygon

    // Only x and y are used. Bit 1 marks a clockwise turn and bit 2 a counterclockwise one; a
    // collinear triple sets neither.
    for (int i = 0; i < polyPoints.length; i++)
    {
      int b = (i + 1) % polyPoints.length;
      int c = (i + 2) % polyPoints.length;

      double crossProduct =
          ((polyPoints[b].x - polyPoints[i].x) * (polyPoints[c].y - polyPoints[b].y)) -
              ((polyPoints[b].y - polyPoints[i].y) * (polyPoints[c].x - polyPoints[b].x));
      if (crossProduct < 0)
        ccwCount |= 1;
      else if (crossProduct > 0)
        ccwCount |= 2;
      // Turns in both directions mean the polygon is not convex.
      if (ccwCount == 3) return false;
    }

    if (ccwCount == 0)
      return true;

    return true;
  }

  /**
   * Determine if poly is ccw in the plane by selecting the point with the largest x value and
   * testing against the prior and next points to deduce the turning angle at that point.
   *
   * <p>The z component of the cross product is used to deduce the sweep direction.
   */
  public static boolean isCounterclockwise(Tuple3d[] pts)
  {
    double maxX = -Double.MAX_VALUE;
    int index = 0;
    Vector3d vA = new Vector3d(1.0, 0.0, 0.0);
    Vector3d vB = new Vector3d(1.0, 0.0, 0.0);
    Vector3d vD = new Vector3d(1.0, 0.0, 0.0);

    // The repeated last point of a closed polygon is not searched, and >= keeps the last of tied
    // maxima.
    int n = GeomUtils2D.isClosedPolygon(pts) ? pts.length - 1 : pts.length;
    for (int i = 0; i < n; i++)
    {
      if (pts[i].x >= maxX)
      {
        maxX = pts[i].x;
        index = i;
      }
    }

    vA.set(pts[index]);

    int indexMinus1 = index;
    if (index == 0)
      indexMinus1 = n;
    vA.sub(pts[indexMinus1 - 1]);
    vB.set(pts[(index + 1) % pts.length]);
    vB.sub(pts[index]);

    double d = vA.angle(vB);

    // At the vertex with the largest x the turn direction matches the polygon's orientation, so a
    // positive z of the cross product means counterclockwise. The angle is in [0, π] and gets its
    // sign from z; a straight turn returns false.
    vD.cross(vA, vB);

    if (vD.z < 0)
      d = -d;

    if (d > 0.0)
      return true;
    return false;
  }

  /**
   * Test if the point lies inside the polygon in the xy plane, by casting a ray and counting
   * the crossings. A point at a polygon vertex counts as inside.
   */
  public static boolean pointIsInsidePolygon2d(Tuple3d p, Tuple3d[] polyPoints)
  {
    // Point at a vertex is inside poly
    for (int i = 0; i < polyPoints.length; i++)
    {
      // A point within epsilon of a vertex in xy counts as inside before any ray test.
      if (isWithinEpsilon2d(p, polyPoints[i])) return true;
    }

    Vector3d[] intPoints =
        intersectPolyline(new Vector3d(p), new Vector3d(1.0, 0.001, 0.0), polyPoints);
    long w = 0;
    double px = p.x;
    if (intPoints == null) return false;

    for (int i = 0; i < intPoints.length; i++)
    {
      double ix = intPoints[i].x;
      // Only crossings at or to the right of p count, making a one-way ray; an odd count means
      // inside.
      if (ix >= px)
        w++;
    }

    if (w == 0) return false;
    if (w % 2 == 1)
      return true;
    return false;
  }

  public static double distance(Tuple3d a, Tuple3d b)
  {
    final double dx = a.x - b.x;
    final double dy = a.y - b.y;
    final double dz = a.z - b.z;
    return Math.sqrt((dx * dx) + (dy * dy) + (dz * dz));
  }

  public static double distanceSquared2d(Tuple3d a, Tuple3d b)
  {
    final double dx = a.x - b.x;
    final double dy = a.y - b.y;
    return ((dx * dx) + (dy * dy));
  }

  private static double distanceSquared3d(Tuple3d p1, Tuple3d p2)
  {
    double x = p1.x - p2.x;
    double y = p1.y - p2.y;
    double z = p1.z - p2.z;
    return x * x + y * y + z * z;
  }

  /**
   * Return the index of the most distant (along a direction) vertex within a set of vertices.
   *
   * @param aVector Search direction
   * @param vertices to search. List assumed to have at least one vertex. Vertices are treated as
   *     vectors in 3D space with the origin in the world origin.
   * @return Index of the most distant vertex within the list
   */
  static int indexOfFarthestAlong(final Vector3d aVector, final Tuple3d[] vertices)
  {
    Vector3d aDir = new Vector3d();
    // Normalizing makes the dot products comparable lengths along the direction.
    aDir.normalize(aVector);

    Vector3d aVect = new Vector3d(vertices[0]);
    double aMax = aDir.dot(aVect);
    int aIndex = 0;
    for (int i = 1; i < vertices.length; i++)
    {
      aVect.set(vertices[i]);
      double aNext = aDir.dot(aVect);
      // Strict comparison keeps the first index among ties; the array must not be empty.
      if (aNext > aMax)
      {
        aMax = aNext;
        aIndex = i;
      }
    }
    return aIndex;
  }

  /**
   * Return the most distant (along a direction) vertex within a set of vertices.
   *
   * @param aVector Search direction
   * @param vertices to search. List assumed to have at least one vertex. Vertices are treated as
   *     vectors in 3D space with the origin in the world origin.
   * @return Most distant vertex within the list
   */
  static Tuple3d getFarthestAlong(final Vector3d aVector, final Tuple3d[] vertices)
  {
    return vertices[indexOfFarthestAlong(aVector, vertices)];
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
    for (GEntity ge : se.<GEntity>getRelated(SHasGeometry.class, true)) {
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
    return getNumberOfCirclePoints(radius, 2 * Math.PI, MIN_ARC_DISTANCE, CIRCLE_POINTS, MAX_ARC_POINTS);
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
    final Point[] points = new Point[CIRCLE_POINTS];
    for (int i = 0; i < CIRCLE_POINTS; ++i) {
      // Dividing by CIRCLE_POINTS - 1 makes the last angle 2π. The last point therefore repeats the
      // first, and the 31 points close a ring of 30 edges.
      final double angle = i * 2 * Math.PI / (CIRCLE_POINTS - 1);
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

    double angleStep = 2.0 * Math.PI / CIRCLE_POINTS;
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

	/**
	 * Gets the points on an elliptical arc from the start point to the end point around the given center.
	 * <p>
	 * If reversed is false, a full turn is subtracted from the swept angle.
	 */
	public static Point[] getEllipsePoints(double startX, double startY, double endX, double endY, double centerX,
		double centerY, double rxAxis, double ryAxis, boolean reversed) {
		
		double rX = Math.abs(rxAxis);
		double rY = Math.abs(ryAxis);
		// Scaling by the other axis turns the polar angle into the ellipse parameter. For a point
		// (cx + rX*cos t, cy + rY*sin t), atan2 returns t, which the loop below feeds back into
		// cos and sin.
		double startA = Math.atan2(rX * (startY - centerY), rY * (startX - centerX));
		double endA = Math.atan2(rX * (endY - centerY), rY * (endX - centerX));
		
		
		if (startA < 0) {
			startA += 2.0 * Math.PI;
		}
		
		if (endA < 0) {
			endA += 2.0 * Math.PI;
		}
		
	    // After this, endA - startA lies in [0, 2*PI), which is the counterclockwise sweep.
	    if (endA < startA) {
	        endA += 2.0 * Math.PI;
	    }
	    
    	// When not reversed, the result is negative, so the step is negative and the points run
    	// clockwise from start to end.
    	double diffA = Math.abs(endA - startA) - (reversed ? 0.0 : (2.0 * Math.PI));

		// The default angular step
		double diffLimit = 0.2026833970057931;
		
		double maxRadius = Math.max(rX, rY);
		// Only radii above half the tolerance keep d/r below 2, which keeps the acos argument
		// above -1. Smaller arcs keep the default step.
		if (maxRadius > (MIN_ARC_DISTANCE / 2)) {
			// A chord spanning angle a on radius r strays r*(1 - cos(a/2)) from the arc, so for a
			// tolerance d the step is a = 2*acos(1 - d/r). With r = 1000 and d = 4, acos(0.996) is
			// about 0.0894, which gives a step of about 0.179 rad.
			diffLimit = 2.0 * Math.acos(1 - (MIN_ARC_DISTANCE / maxRadius));
		}
    	
    	// The +2 guarantees at least the two end points. A quarter turn (1.571 rad) with a 0.179
    	// rad step gives 8 + 2 = 10 points and 9 segments.
    	int numSegs = (int) (Math.abs(diffA) / diffLimit) + 2;
	    final double segment = diffA / (numSegs - 1);
	    
	    Point[] points = new Point[numSegs];
	    
        // The end points are the caller's exact coordinates and are not recomputed from the angle,
        // so the chain meets neighbouring geometry without rounding drift.
        points[0] = new Point(startX, startY, 0.0);
        points[numSegs - 1] = new Point(endX, endY, 0.0);

        
        double phi0 = startA + segment;
        
        for (int i = 1; i < numSegs - 1; i++)
        {
        	final double cX = centerX + Math.cos(phi0) * rX;
            final double cY = centerY + Math.sin(phi0) * rY;
            
            points[i] = new Point(cX, cY, 0.0);
            
            phi0 += segment;
        }
		
		return points;
	}

	/**
	 * Filters a polyline with a default epsilon 10, used to determine if two or more points 
	 * are at the same position.
	 */
	public static Point[] filterPolyline(Point[] polyline){
		return filterPolyline(polyline, 10,false);
	}

	/**
	 * Filters a polyline, with the given epsilon, used to determine if two or more points 
	 * are at the same position.
	 * 
	 * @param polyline the polyline to be filtered
	 * @param epsilon the epsilon used to reduce point count
	 * @return the reduced polyline or the original polyline, if filter did not reduce points.
	 */
	public static Point[] filterPolyline(Point[] polyline, double epsilon){
		return filterPolyline(polyline, epsilon,false);
	}

	/**
	 * Filters a polyline, with the given epsilon, used to determine if two or more points 
	 * are at the same position. The angle is measured with Vector3d.angle().
	 * 
	 * @param polyline the polyline to be filtered
	 * @param epsilon the epsilon used to reduce point count
	 * @param filterCollinear if true, points are removed, when the polyline part containing the point is collinear to neighbouring parts. Angle tolerance is 0.05 radians
	 * @return the reduced polyline or the original polyline, if filter did not reduce points.
	 */
	public static Point[] filterPolyline(Point[] polyline, double epsilon, boolean filterCollinear){
		List res = new ArrayList();
		if (simplifyPolyline(polyline, epsilon, 0.05, filterCollinear, res)) {
			return (Point[])res.toArray(new Point[res.size()]);
		} else {
			return polyline;
		}
	}

	/**
	 * Filters a polyline, with the given epsilon, used to determine if two or more points 
	 * are at the same position. Angle measure is Vector3d.angle. Angles smaller than collinearToleranceRad are 
	 * considered collinear.
	 */
	public static Point[] filterPolyline(Point[] polyline, double epsilon, double collinearToleranceRad) {
		List res = new ArrayList();
		if (simplifyPolyline(polyline, epsilon, collinearToleranceRad, true, res)) {
			return (Point[])res.toArray(new Point[res.size()]);
		} else {
			return polyline;
		}
	}

	private static boolean simplifyPolyline(Point[] polyline, double epsilon, double collinearToleranceRad, boolean filterCollinear, List<Point> res) {
		// too few points to filter
		if (polyline.length<5) {
			return false;
		}
		
		boolean removedDoubles = false;
		boolean removedCollinear = false;
		
		// first remove doubles
		res.clear();

		// always keep the first point
		res.add(polyline[0]);
		int lastAddedIdx = 0;
		
		for (int i=1; i<polyline.length; i++) {
			// Each point is compared with the last kept point, not with the previous input point.
			// A run of small steps therefore collapses until it moves more than epsilon away from
			// the kept point.
			if (polyline[i].epsilonEquals(polyline[lastAddedIdx],epsilon)) {
				removedDoubles = true;
			} else {
				// add point to the list
				res.add(polyline[i]);
				lastAddedIdx = i;
			}
		}
		
		// check for collinear parts
		if (filterCollinear && (res.size() > 2)) {
			List collinearFiltered = new ArrayList(polyline.length);
			// always keep the first point
			collinearFiltered.add(res.get(0));
			
			Vector3d currentDirection = new Vector3d();
			Vector3d nextDirection = new Vector3d();
			
			currentDirection.set((Tuple3d) res.get(1));
			currentDirection.sub((Tuple3d) res.get(0));
			
			for (int i=1; i<(res.size()-1); i++) {
				nextDirection.set((Tuple3d) res.get(i+1));
				nextDirection.sub((Tuple3d) res.get(i));
				
				double angle = currentDirection.angle(nextDirection);
				
				// if the angle is less than tolerance or bigger than PI - tolerance, then points are considered collinear
				// skip this point
				if (Math.abs(angle) < collinearToleranceRad || Math.abs(angle - Math.PI) < collinearToleranceRad) {
					removedCollinear = true;
				} else {
					collinearFiltered.add(res.get(i));
					// The reference direction advances only at a kept point. Many small bends are
					// thus measured against one direction, and a point is kept once their total
					// exceeds the tolerance.
					currentDirection.set(nextDirection);
				}
			}
			
			// again always add last point
			collinearFiltered.add(res.get(res.size()-1));
			
			// modify res, if needed
			if (removedCollinear) {
				res.clear();
				res.addAll(collinearFiltered);
			}
		}
		
		// too few points left: keep the original polyline
		if (res.size()<4) {
			return false;
		}
	
		return (removedDoubles || removedCollinear);
	
	}

	/**
	 * Find the distance between two 3D line segments.
	 * <p>
	 * Not to be confused with {@link #linePointDistance}. Each segment is given by its two end points.
	 * 
	 * @param p1
	 *            the first point in line <code>p1-p2</code>
	 * @param p2
	 *            the second point in line <code>p1-p2</code>
	 * @param q1
	 *            the first point in line <code>q1-q2</code>
	 * @param q2
	 *            the second point in line <code>q1-q2</code>
	 * @return the minimum distance between points on <code>p1-p2</code> and points on <code>q1-q2</code>
	 */
	public static double distance(Tuple3d p1, Tuple3d p2, Tuple3d q1, Tuple3d q2) {
		double result = Double.MAX_VALUE;
		Point3d p = new Point3d();
		// A point-to-line distance counts only when dropPointOnLine reports a foot point. The end
		// point distances below cover the remaining configurations.
		if (dropPointOnLine(q1, q2, p1, p) != null) {
			result = Math.min(result, GeomUtils.linePointDistance(q1, q2, p1));
		}
		// Zero is the lowest possible distance, so the remaining checks are skipped.
		if (result == 0) {
			return result;
		}
		if (dropPointOnLine(q1, q2, p2, p) != null) {
			result = Math.min(result, GeomUtils.linePointDistance(q1, q2, p2));
		}
		if (result == 0) {
			return result;
		}
		if (dropPointOnLine(p1, p2, q1, p) != null) {
			result = Math.min(result, GeomUtils.linePointDistance(p1, p2, q1));
		}
		if (result == 0) {
			return result;
		}
		if (dropPointOnLine(p1, p2, q2, p) != null) {
			result = Math.min(result, GeomUtils.linePointDistance(p1, p2, q2));
		}
		if (result == 0) {
			return result;
		}
		result = Math.min(result, GeomUtils.distance(p1, q2));
		if (result == 0) {
			return result;
		}
		result = Math.min(result, GeomUtils.distance(p1, q1));
		if (result == 0) {
			return result;
		}
		result = Math.min(result, GeomUtils.distance(p2, q1));
		if (result == 0) {
			return result;
		}
		result = Math.min(result, GeomUtils.distance(p2, q2));
		return result;
	}

	/**
	 * Two 3D lines ab and cd.
	 * 
	 * @param p1
	 *            point of line ab
	 * @param p2
	 *            point of line ab
	 * @param q1
	 *            point of line cd
	 * @param q2
	 *            point of line cd
	 * @return the intersection point or <b>null</b> if no intersection found
	 */
	public static Point segmentSegmentIntersection(Point p1, Point p2, Point q1, Point q2) {
		Point[] intersections = lineLineIntersect(p1, p2, q1, q2);
		if (intersections == null) {
			return null;
		}
		// The two lines must pass within epsilon of each other. The comparison is squared to avoid
		// a square root.
		if (intersections[0].distanceSquared(intersections[1]) > epsilon * epsilon) {
			return null;
		}
		if (isPointBetweenPoints(p1, p2, intersections[0]) && isPointBetweenPoints(q1, q2, intersections[0])) {
			return intersections[0];
		}
		return null;
	}

	/**
	 * Two 3D lines ab and cd.
	 * 
	 * @param p1
	 *            point of line ab
	 * @param p2
	 *            point of line ab
	 * @param q1
	 *            point of line cd
	 * @param q2
	 *            point of line cd
	 * @return the intersection point or <b>null</b> if no intersection found
	 */
	public static Point segmentSegmentIntersection(Tuple3d p1, Tuple3d p2, Tuple3d q1, Tuple3d q2) {
		return segmentSegmentIntersection(new Point(p1.x, p1.y, p1.z), new Point(p2.x, p2.y, p2.z), new Point(q1.x,
				q1.y, q1.z), new Point(q2.x, q2.y, q2.z));
	}

	/**
	 * Find the intersection of two line segments.
	 * 
	 * Note that this method works for 3D, but ignores the height coordinate.
	 * 
	 * @param p1
	 *            first point of the first line
	 * @param p2
	 *            second point of the first line
	 * @param q1
	 *            first point of the second line
	 * @param q2
	 *            second point of the second line
	 * @param result
	 *            receives the intersection point computed on the first line, with z set to 0
	 * @return a char indicating the following possibilities: 'e' - intersection inside both segments, 'v' or 'w' -
	 *         intersection at an end point of a segment, 'n' - no intersection
	 */
	public static char segmentSegmentIntersection2d(Tuple3d p1, Tuple3d p2, Tuple3d q1, Tuple3d q2,
				Tuple3d result) {

		// ignore the height coordinate
		char retChar = 'e';
		// The denominator is the 2D cross product of the two directions. Near zero means parallel
		// or degenerate segments, and result is left untouched.
		double denominator = p1.x * (q2.y - q1.y) + p2.x * (q1.y - q2.y) + q2.x * (p2.y - p1.y) + q1.x
				* (p1.y - p2.y);

		if (Math.abs(denominator) < 0.001) {
			return 'n';
		}

		double t = p1.x * (q2.y - q1.y) + q1.x * (p1.y - q2.y) + q2.x * (q1.y - p1.y);
		// t and s are still scaled by the denominator here, so an end point hit shows as a raw
		// value near 0 or near the denominator. The 0.001 tolerance is absolute in these scaled
		// units.
		if ((Math.abs(t) < 0.001) || (Math.abs(t - denominator) < 0.001)) {
			retChar = 'v';
		}
		t = t / denominator;

		double s = -(p1.x * (q1.y - p2.y) + p2.x * (p1.y - q1.y) + q1.x * (p2.y - p1.y));
		// A hit on an end of the second segment overrides 'v'.
		if ((Math.abs(s) < 0.001) || (Math.abs(s - denominator) < 0.001)) {
			retChar = 'w';
		}
		s = s / denominator;

		// A parameter inside (0.001, 0.999) on both segments, or beyond the 0.001 margin outside,
		// overrides the end point flag. Anything in between keeps 'v', 'w' or the initial 'e'.
		if ((t > 0.001) && (t < 0.999) && (s > 0.001) && (s < 0.999)) {
			retChar = 'e'; // = one intersection point (one value of t)

		} else if ((t < -0.001) || (t > 1.001) || (s < -0.001) || (s > 1.001)) {
			retChar = 'n'; // = zero intersection points
		}
		
		// result is written whenever the lines are not parallel, including when 'n' is returned
		// for a crossing outside the segments.
		result.x = p1.x + t * (p2.x - p1.x);
		result.y = p1.y + t * (p2.y - p1.y);
		result.z = 0;

		return retChar;
	}

	public static Point3d circleCenter(Point3d t0, Point3d t1, Point3d t2) {
		double xd01 = t1.x - t0.x;
	    double yd01 = t1.y - t0.y;
	    double xd02 = t2.x - t0.x;
	    double yd02 = t2.y - t0.y;
	   
	    double div0102 = xd01*(t0.x+t1.x) + yd01*(t0.y+t1.y);
	    double div0203 = xd02*(t0.x+t2.x) + yd02*(t0.y+t2.y);
	    double mdiv = 2.0*(xd01*(t2.y-t1.y) - yd01*(t2.x-t1.x));

	    Point3d cp = null;
	    
	    // mdiv is twice the 2D cross product of t1 - t0 and t2 - t1, and it is zero only for
	    // exactly collinear points. Nearly collinear points give a very distant center.
	    if (mdiv != 0)
	    {
	    	cp = new Point3d();
	    	
	    	cp.x = (yd02*div0102 - yd01*div0203) / mdiv; 
	    	cp.y = (xd01*div0203 - xd02*div0102) / mdiv;
	    	
	    	// Only x and y of the input are used, and the center always lies at z = 0.
	    	cp.z = 0;
	    }
	    return cp;
	}

	/**
	 * Calculate the circle center for given 3D points. If ill defined return false.
	 * <p>
	 * Generalization of the method of {@link #circleCenter(Point3d, Point3d, Point3d)} to a 3D space.
	 * 
	 * @param t0 the first 3D point on the circle
	 * @param t1 the second 3D point on the circle
	 * @param t2 the third 3D point on the circle
	 * @param center the result 3D point
	 * @return true if the center could be calculated
	 */
	public static boolean circleCenter3d(final Tuple3d t0, final Tuple3d t1, final Tuple3d t2,
				final Tuple3d center) {
		Vector3d AB = new Vector3d();
		Vector3d AC = new Vector3d();
		
		AB.sub(t1, t0);
		AC.sub(t2, t0);
		
		Vector3d vN = new Vector3d();
		vN.cross(AB, AC);
		
		double denom = vN.lengthSquared();
		// A zero cross product means coincident or collinear points. In that case center is left
		// unchanged.
		if (denom == 0)
			return false;
				
		// center serves as the accumulator, and t0 is read only at the end, so center must not be
		// the same object as t0.
		center.set(0, 0, 0);

		Vector3d v = new Vector3d();
		v.cross(vN, AB);
		v.scale(AC.lengthSquared());
		center.add(v);
		
		v.cross(AC, vN);
		v.scale(AB.lengthSquared());
		center.add(v);

		// center = t0 + (|AC|^2 (N x AB) + |AB|^2 (AC x N)) / (2 |N|^2). For t0 = (0,0,0), t1 =
		// (2,0,0) and t2 = (0,2,0), N = (0,0,4) and the two terms are (0,32,0) and (32,0,0). Then
		// (32,32,0) * 0.5/16 gives (1,1,0).
		center.scale(.5 / denom);
        center.add(t0);
        
        return true;
	}

	/**
	 * Get the closest points of two infinite lines.
	 * 
	 * @param p1
	 *            point of line ab
	 * @param p2
	 *            point of line ab
	 * @param q1
	 *            point of line cd
	 * @param q2
	 *            point of line cd
	 * @return the closest points on respective lines, or null, if a line is degenerate or the lines are parallel.
	 */
	public static Point[] lineLineIntersect(Tuple3d p1, Tuple3d p2, Tuple3d q1, Tuple3d q2) {
		Point p13 = new Point();
		Point p43 = new Point();
		Point p21 = new Point();
		p13.x = p1.x - q1.x;
		p13.y = p1.y - q1.y;
		p13.z = p1.z - q1.z;
		p43.x = q2.x - q1.x;
		p43.y = q2.y - q1.y;
		p43.z = q2.z - q1.z;
		if (Math.abs(p43.x) < 4.94e-321 && Math.abs(p43.y) < 4.94e-321
				&& Math.abs(p43.z) < 4.94e-321) {
			return null;
		}
		p21.x = p2.x - p1.x;
		p21.y = p2.y - p1.y;
		p21.z = p2.z - p1.z;
		if (Math.abs(p21.x) < 4.94e-321 && Math.abs(p21.y) < 4.94e-321
				&& Math.abs(p21.z) < 4.94e-321) {
			return null;
		}

		double d1343 = p13.x * p43.x + p13.y * p43.y + p13.z * p43.z;
		double d4321 = p43.x * p21.x + p43.y * p21.y + p43.z * p21.z;
		double d1321 = p13.x * p21.x + p13.y * p21.y + p13.z * p21.z;
		double d4343 = p43.x * p43.x + p43.y * p43.y + p43.z * p43.z;
		double d2121 = p21.x * p21.x + p21.y * p21.y + p21.z * p21.z;

		double denom = d2121 * d4343 - d4321 * d4321;
		// A zero denominator means parallel directions, where no single pair of closest points
		// exists.
		if (Math.abs(denom) < 4.94e-321) {
			return null;
		}
		double numer = d1343 * d4321 - d1321 * d4343;

		// mua and mub are the parameters of the closest points along p1->p2 and q1->q2. Values
		// outside [0,1] lie beyond the given points.
		double mua = numer / denom;
		double mub = (d1343 + d4321 * (mua)) / d4343;

		Point[] ret = new Point[2];
		ret[0] = new Point();
		ret[1] = new Point();

		ret[0].x = p1.x + mua * p21.x;
		ret[0].y = p1.y + mua * p21.y;
		ret[0].z = p1.z + mua * p21.z;
		ret[1].x = q1.x + mub * p43.x;
		ret[1].y = q1.y + mub * p43.y;
		ret[1].z = q1.z + mub * p43.z;

		return ret;
	}

	/**
	 * Get the closest geometry to the given entity, where the geometry might be within fills association.
	 * 
	 * @param e
	 *            the entity of which the geometry is of interest
	 * @return a geometry or null if not found.
	 */
	public static GEntity getClosestGeometry(Entity e) {
		GEntity geometry = null; 
		if (e instanceof SEntity) {
		  
			geometry = ((SEntity) e).getGeometry();
			if (geometry == null) {
				Collection related = e.getRelated(SFills.class);
				// Only the first related fill entity is used, in the collection's iteration order.
				// It is cast to SEntity.
				for (Iterator iter = related.iterator(); iter.hasNext();) {
					geometry = ((SEntity) iter.next()).getGeometry();
					break;
				}
			}
		}
		return geometry;
	}

	/**
	 * Determine the minimum area enclosing rectangle of a 2D point set. This is a thin wrapper method of
	 * {@link RotatingCalipers#minimumAreaBoundingBox2D}.
	 * 
	 * @param points
	 *            point set
	 * @return array of four points defining the best fit box
	 */
	public static Point[] minimumAreaBoundingBox2d(Point[] points) {
		return RotatingCalipers.minimumAreaBoundingBox2D(points);
	}

	/**
	 * Determine the minimum area enclosing rectangle of a 2D point set. This is a thin wrapper method of
	 * {@link RotatingCalipers#minimumAreaBoundingBox2D}.
	 * 
	 * @param points
	 *            point set
	 * @return array of four points defining the best fit box
	 */
	public static Point[] minimumAreaBoundingBox2d(List points) {
		return RotatingCalipers.minimumAreaBoundingBox2D(points);
	}

	/**
	 * Calculate 2D convex hull of the point array. Hull is determined in x,y surface. z coordinates are not used.
	 * 
	 * @param res
	 *            array of points
	 * @return a new array containing only the input points forming convex hull (convex hull corners).
	 */
	public static Point[] convexHull2d(Point[] res) {
		// The copy hands ConvexHull2 a list of its own, not a fixed-size view backed by the
		// caller's array.
		List hull = convexHull2d(new ArrayList(Arrays.asList(res)));
		return (Point[]) hull.toArray(new Point[hull.size()]);
	}

	/**
	 * Computes a convex hull for 2D point set.
	 * 
	 * @param points
	 *            an arbitrary set of points
	 * @return the vertices (chain) of the convex hull of the given set
	 */
	public static synchronized List<Point> convexHull2d(final List<Point> points) {
		// This is synchronized on the GeomUtils class, so concurrent hull computations run one at
		// a time.
		ConvexHull2 ch = new ConvexHull2(points);
		return ch.computeHull();
	}

	/**
	 * Convert 3D points to 2D points having values of x and y coordinates. The z coordinate is dropped.
	 * 
	 * @param from
	 *            the original 3D points
	 * @return the created 2D projections of the points
	 */
	public static Point[] projectionOnXY(Point[] from) {
		int len = from.length;
		Point[] res = new Point[len];
		for (int i = 0; i < len; i++) {
			res[i] = new Point(from[i].x, from[i].y, 0);
		}
		return res;
	}

	/**
	 * Reverse values of the array.
	 * 
	 * @param array
	 *            a reversible array of points
	 */
	public static void reverse(Tuple3d[] array) {
		// For odd lengths, the middle element stays in place.
		int mid = array.length / 2;
		for (int i = 0, j = array.length - 1; i < mid; i++, j--) {
			Tuple3d d = array[i];
			array[i] = array[j];
			array[j] = d;
		}
	}

	/**
	 * Compute mean of the points. The mean is added to the x, y and z.coordinates of the parameter. In the special case of a single point, 
	 * given point is set to mean. In case of closed polygon with first = last, the last point is ignored.
	 * 
	 * @param points
	 *            points to be used to compute the mean
	 * @param mean
	 *            the mean during the calculation, and will contain the mean after calculation
	 */
	public static void mean (Tuple3d[] points, Tuple3d mean) {
	
		// For more than two points, the result is (initial mean + sum) / count, so mean must start
		// at zero to hold the plain mean. A closed square given as five points, with the last
		// equal to the first, averages only the four corners.
		int nP = points.length;
		
		if (nP > 2) {
			// compute mean of points assuming first = last (may be opened or closed polygon)
			if (points[0].epsilonEquals(points[nP-1],1)) {
				nP--;
			}
			
			for (int i=0; i<nP; i++) {
				mean.add(points[i]);
			}
			mean.scale(1.0/(double) nP);
		} else if (nP == 1) {
			mean.set(points[0]);
		}
		
	}

	/**
	 * Applies the one-dimensional boolean operation with the segment mop1-mop2 to each segment of the collection,
	 * repeating until no segment changes any more.
	 * 
	 * @param polygons the input segments, each an array of two points
	 * @param po the operation, see {@link #boolean1d(Point, Point, Point, Point, char)}
	 * @return the resulting segments
	 */
	public static Collection boolean1d(Collection polygons, Point mop1, Point mop2, char po) {
	
		// The method works on a copy, so the caller's collection is not modified.
		Collection toBeClipped = new ArrayList(polygons);
		boolean didJoin = true;
		while (didJoin) {
			didJoin = false;
	
			for (Iterator iterator4 = toBeClipped.iterator(); iterator4.hasNext();) {
	
				Point[] line = (Point[]) iterator4.next();
	
				Point[][] joined = boolean1d(line[0], line[1], mop1, mop2, po);
	
				if (joined != null && joined.length == 1) {
	
					// A single result equal to the input segment counts as unchanged.
					if (joined[0][0].epsilonEquals(line[0],epsilon) && joined[0][1].epsilonEquals(line[1],epsilon)) {
						continue;
					}
	
					else if (joined[0][0].epsilonEquals(line[1],epsilon) && joined[0][1].epsilonEquals(line[1],epsilon)) {
						continue;
					}
	
				}
				didJoin = true;
				iterator4.remove();
				if (joined != null) {
					toBeClipped.addAll(Arrays.asList(joined));
				}
				// The collection changed under the iterator, so the scan restarts. The loop ends
				// after a full pass in which every segment came back unchanged.
				break;
			}
		}
		return toBeClipped;
	}

	/**
	 * Boolean operation for two collinear line segments.
	 * 
	 * @param mor1 first point of the first segment
	 * @param mor2 second point of the first segment
	 * @param mopp1 first point of the second segment
	 * @param mopp2 second point of the second segment
	 * @param po the operation: 'a' union, 'c' subtraction, 'i' intersection
	 * @return <code>null</code> if the result is empty, otherwise array of point arrays representing the result segment(s).
	 * (Usually only a single segment is answered, but sometimes two independent line segments are returned.)
	 */
	public static Point[][] boolean1d(Point mor1, Point mor2, Point mopp1, Point mopp2, char po) {
	
		// A second segment shorter than 0.1 counts as empty. Union and subtraction return the
		// first segment, and intersection returns nothing.
		if (mopp1.epsilonEquals(mopp2,0.1)) {
			switch(po){
				case 'a':
				case 'c':
					return new Point[][]{{mor1,mor2}};
				case 'i':
					return null;
			}
		}
	
		Vector3d ra = new Vector3d(mor2);
		ra.sub(mor1);
		Vector3d rb = new Vector3d(mopp2);
		rb.sub(mopp1);
	
		// orient the second segment like the first one
		if (ra.dot(rb) < 0) {
			Point t = mopp1;
			mopp1 = mopp2;
			mopp2 = t;
		}
	
		boolean a1b1Match = mor1.epsilonEquals(mopp1,epsilon);
		boolean a2b2Match = mor2.epsilonEquals(mopp2,epsilon);
		boolean a1b2Match = mor1.epsilonEquals(mopp2,epsilon);
		boolean a2b1Match = mor2.epsilonEquals(mopp1,epsilon);
	
		if (a1b1Match && a2b2Match) {
	
			switch(po){
				case 'a':
				case 'i':
					return new Point[][]{{mor1,mor2}};
				case 'c':
					return null;
			}
		}
	
		boolean a1besb = pointIsOnLine(mor1, mor2, mopp1) || a1b1Match;
		boolean a2besb = pointIsOnLine(mor1, mor2, mopp2) || a2b2Match;
	
		// Neither end of b lies on a, so b either covers a completely or does not overlap it.
		if (!a1besb && !a2besb) {
	
			boolean bBetweena = pointIsOnLine(mopp1, mopp2, mor1) && pointIsOnLine(mopp1, mopp2, mor2);
			switch(po){
				case 'a':
					if (bBetweena) {
						return new Point[][]{{mopp1,mopp2}};
					}
					else {
						return new Point[][]{{mor1,mor2},{mopp1,mopp2}};
					}
				case 'c':
					if (bBetweena) {
						return null;
					}
					else {
						return new Point[][]{{mor1,mor2}};
					}
	
				case 'i':
	
					if (bBetweena) {
						return new Point[][]{{mor1,mor2}};
					}
					else {
						return null;
					}
			}
		}
		else if (a1besb && a2besb){
	
			switch(po){
	
				case 'a':
					return new Point[][]{{mor1,mor2}};
	
				case 'c':
	
					if (a1b1Match || a2b2Match) {
						if (a1b1Match){
							return new Point[][]{{mopp2,mor2}};
						}
						else{
							return new Point[][]{{mor1,mopp1}};
						}
					}
					else{
						return new Point[][] {{mor1,mopp1},{mopp2,mor2}};
					}
	
				case 'i':
					return new Point[][]{{mopp1,mopp2}};
			}
		}
		else if (a1besb && pointIsOnLine(mopp1, mopp2, mor2)) {
			switch(po){
				case 'a':
					return new Point[][]{{mor1,mopp2}};
				case 'c':
					if (a1b1Match) {
						return null;
					}
					else {
						return new Point[][]{{mor1,mopp1}};
					}
	
				case 'i':
					return new Point[][]{{mopp1,mor2}};
			}
	
		}
		else if (a2besb && pointIsOnLine(mopp1, mopp2, mor1)) {
			switch(po){
				case 'a':
					return new Point[][]{{mopp1,mor2}};
				case 'c':
	
					if (a2b2Match) {
						return null;
					}
					else {
						return new Point[][]{{mopp2,mor2}};
					}
				case 'i':
					return new Point[][]{{mor1,mopp2}};
			}
	
		}
	
		// Touching cases
		else if (a1b2Match) {
			switch (po) {
			case 'a':
				return new Point[][] { { mopp1, mor2 } };
			case 'c':
				return new Point[][] { { mor1, mor2 } };
			case 'i':
				return null;
			}
	
		}
		else if (a2b1Match) {
			switch (po) {
			case 'a':
				return new Point[][] { { mopp1, mor2 } };
			case 'c':
				return new Point[][] { { mor1, mor2 } };
			case 'i':
				return null;
			}
		}
	
		// This is reached for an operation other than 'a', 'c' or 'i', or for a configuration that
		// no case above covers.
		throw new RuntimeException("Unknown case: a1 = " + mor1 + " a2 = " + mor2 + " b1 = " + mopp1 + " b2 = "
				+ mopp2 + " operation = " + po);
	
	}

	/**
	 * Deep copy of an array of points.
	 * 
	 * @param polygon an array of points to be copied
	 * @return a new array containing instances of the new points
	 */
	public static Point[] deepCopy(Point[] polygon) {
		Point[] cw = new Point[polygon.length];
		for (int i = 0; i < polygon.length; i++) {
			// Every point is copied, so the result shares no Point instance with the input.
			cw[i] = new Point(polygon[i]);
		}
		return cw;
	}

	/**
	 * Deep copy of an array of point arrays.
	 * 
	 * @param polygons and array of array of points to be copied
	 * @return a new array of new arrays containing instances of the new points
	 */
	public static Point[][] deepCopy(Point[][] polygons) {
		Point[][] ret = new Point[polygons.length][];
		for (int i = 0; i < polygons.length; i++) {
			// Null rows stay null.
			ret[i] = polygons[i] != null ? deepCopy(polygons[i]) : null;
		}
		return ret;
	}

	/**
	 * Deep copy of an array of 3D points.
	 * 
	 * @param inPoints an array of points to be copied
	 * @return a new array containing instances of the new points
	 */
	public static Point3d[] deepCopy3d(Point3d[] inPoints) {
		
		Point3d[] outPolygon = new Point3d[inPoints.length];
		for (int i = 0; i < inPoints.length; i++) {
			outPolygon[i] = new Point3d(inPoints[i]);
		}
		return outPolygon;
	}

	/**
	 * Deep copy of an array of 3D point arrays.
	 * 
	 * @param inPolygons and array of array of points to be copied
	 * @return a new array of new arrays containing instances of the new points
	 */
	public static Point3d[][] deepCopy3d(Point3d[][] inPolygons) {
		
		Point3d[][] outPolygons = new Point3d[inPolygons.length][];
		for (int i = 0; i < inPolygons.length; i++) {
			outPolygons[i] = deepCopy3d(inPolygons[i]);
		}
		return outPolygons;
	}

	private static boolean isPointNearArc(final Point[] cw, final Point pnt, final Point[][] polygons, final double radius, double epsilon) {
		final double startDistance = cw[0].distance(pnt);
		
		Point cp = new Point();
		for (int i = 0; i < polygons.length; i++) {
			if (isCircle(polygons[i], cp)) {
				final double c2p0 = cp.distance(polygons[i][0]);
				final double c2p = cp.distance(pnt);
				if (Math.abs(c2p0 - startDistance) + c2p < radius) {
					return true;
				}
			}
		}
		return false;
	}

    /**
     * Calculates the segments that are shared by the provided polygons. They
     * include the segments that are partially shared as well. In this case the
     * shared part is returned.
     * 
     * @param poly1 The first polygon.
     * @param poly2 The second polygon.
     * @param sharedSegments The shared segments.
     * @param someTol A tolerance for segments that are very short.
     * @param dist Maximum distance in which a point might be considered as being on
     * the same line.
     * @return The total length of the shared segments.
     */
    public static double getSharedSegments(Point[] poly1, Point[] poly2, Collection sharedSegments, double someTol,
            double dist)
    {
        // The caller's collection is emptied first. Only shared parts found in this call remain.
        sharedSegments.clear();
        double totalLength = 0.0;
        // Check all segments of poly1 versus all segments of poly2.
        for (int i = 0; i < poly1.length - 1; i++)
        {
            Point[][] parns =
                GeomUtils.dropPolylineOnSegment(poly2, poly1[i], poly1[i + 1], someTol, dist);
            if (parns != null)
            {
                for (int j = 0; j < parns.length; j++)
                {
                    Point[][] result = GeomUtils.boolean1d(
                        parns[j][0], parns[j][1], poly1[i], poly1[i + 1], 'i');
                    // Only the first interval of the result is used. Parts whose ends are
                    // epsilon-equal at a fixed 1.0, regardless of someTol, are skipped and add no
                    // length.
                    if ((result != null) &&
                            !result[0][0].epsilonEquals(
                                result[0][1], 1.0))
                    {
                        sharedSegments.add(new Point[] { result[0][0],
                            result[0][1] });
                        totalLength += result[0][0].distance(
                            result[0][1]);
                    }
                }
            }
        }
        return totalLength;
    }

    /**
     * Calculates the sum of the length of the segments that are shared by the
     * provided list of line segments. They include the segments that are
     * partially shared as well. In this case the shared part is returned.
     * 
     * @param l1 The first list of line segments.
     * @param l2 The second list of line segments.
     * @param sharedSegments The shared segments.
     * @param someTol A tolerance for segments that are very short.
     * @param dist Maximum distance in which a point might be considered as being on
     * the same line.
     * @return The total length of the shared segments.
     */
    public static double getSharedSegments(
            List<Point[]> l1,
            List<Point[]> l2,
            Collection sharedSegments,
            double someTol,
            double dist)
    {
        sharedSegments.clear();
        double totalLength = 0.0;
        // Check all segments of l1 versus all segments of l2.
        for (int i = 0; i < l1.size(); i++)
        {
            Point[][] parns =
                GeomUtils.dropSegmentsOnSegment(l2, l1.get(i)[0], l1.get(i)[1], someTol,
                                                dist, false);
            if (parns != null)
            {
                for (int j = 0; j < parns.length; j++)
                {
                    Point[][] result = GeomUtils.boolean1d(
                        parns[j][0], parns[j][1], l1.get(i)[0], l1.get(i)[1], 'i');
                    // As in the array variant, only the first interval counts, and parts with
                    // epsilon-equal ends at 1.0 are skipped.
                    if ((result != null) &&
                            (!result[0][0].epsilonEquals(result[0][1],
                                                         1.0)))
                    {
                        sharedSegments.add(new Point[] { result[0][0],
                            result[0][1] });
                        totalLength += result[0][0].distance(result[0][1]);
                    }
                }
            }
        }
        return totalLength;
    }

    /**
     * Lifts polygons onto a certain bintree.
     * 
     * @param polygons The polygons to be lifted.
     * @param structurePolygonsBintree The bintree onto which the polygons are lifted.
     * @param modelTolerance The model tolerance for this job.
     * @return The lifted polygons.
     */
    public static ArrayList<Point[]> liftPolygons(
            ArrayList<Point[]> polygons,
            Bintree<PolygonNode> structurePolygonsBintree,
            double modelTolerance)
    {
        ArrayList<Point[]> liftedPolygons = new ArrayList<Point[]>();
        for (Point[] polygon : polygons)
        {
            liftedPolygons.add(GeomUtils.liftPolygon(polygon, structurePolygonsBintree, modelTolerance));
        }
        return liftedPolygons;
    }

    /**
     * Lifts a polygon.
     * 
     * @param polygon The given polygon.
     * @param structurePolygonsBintree The bintree of polygons on which the starting
     * polygon is lifted.
     * @return The lifted polygon
     * @param modelTolerance The model tolerance for this job.
     */
    public static Point[] liftPolygon(
            Point[] polygon, Bintree<PolygonNode> structurePolygonsBintree, double modelTolerance)
    {
        // The output has the same length and order as the input. Points that found no hit are
        // shared with the input array, so mutating them, for example with liftPoints, also changes
        // the input.
        Point[] newPolygon = new Point[polygon.length];
        for (int i = 0; i < polygon.length; i++)
        {
            newPolygon[i] = GeomUtils.liftPoint(
                structurePolygonsBintree, polygon[i], modelTolerance);
        }
        return newPolygon;
    }

    /**
     * Lifts a point onto a bintree containing polygons.
     * 
     * @param structurePolygonsBintree The bintree of polygons onto which the point is
     * lifted.
     * @param point The point that is lifted.
     * @param modelTolerance The model tolerance for this job.
     * @return The lifted point (x and y are kept under all circumstances)
     */
    public static Point liftPoint(
            Bintree<PolygonNode> structurePolygonsBintree,
            Point point,
            double modelTolerance)
    {
        Point resultPoint = point;
        // The box takes its z range from the whole bintree and only x and y are narrowed. With
        // modelTolerance 0.2 and point (10, 5), the box spans x 9.9 to 10.1 and y 4.9 to 5.1 at
        // every height.
        Point3d startPoint = new Point3d(structurePolygonsBintree.getMin());
        Point3d endPoint = new Point3d(structurePolygonsBintree.getMax());
        startPoint.x = point.x - 0.5 * modelTolerance;
        startPoint.y = point.y - 0.5 * modelTolerance;
        endPoint.x = point.x + 0.5 * modelTolerance;
        endPoint.y = point.y + 0.5 * modelTolerance;
        ArrayList<PolygonNode> overlappingPolygons = new ArrayList<PolygonNode>();
        structurePolygonsBintree.searchBox(startPoint, endPoint, overlappingPolygons);
        // Collect the hits of the overlapping triangles with the search box
        // and keep the highest one.
        Point3d bestZValue = null;
        ArrayList<Point3d> intersectedPoints = new ArrayList<Point3d>();
        // Only the first three points of each PolygonNode are used, so nodes are treated as
        // triangles.
        for (PolygonNode currentPolygon : overlappingPolygons)
        {
            intersectedPoints.addAll(GeomUtils.triangleBoxHits(
                new Point3d(currentPolygon.getPoints()[0]),
                new Point3d(currentPolygon.getPoints()[1]),
                new Point3d(currentPolygon.getPoints()[2]),
                startPoint, endPoint));
        }
        for (Point3d intersectedPoint : intersectedPoints)
        {
            // The highest z among all hits wins. A hit may come from anywhere in the box, not only
            // directly above the point.
            if ((bestZValue == null) || (bestZValue.z < intersectedPoint.z))
            {
                bestZValue = intersectedPoint;
            }
        }
        // With no hit, the very same Point instance is returned, not a copy.
        if (bestZValue != null)
        {
            resultPoint = new Point(point.x, point.y, bestZValue.z);
        }
        return resultPoint;
    }

    /**
     * Lifts a point array up.
     *
     * @param points The points to be lifted.
     * @param modelTolerance The amount by which the points are lifted.
     */
    public static void liftPoints(Point[] points, double modelTolerance)
    {
        for (Point point : points)
        {
            // Works in place. Every point's z grows by modelTolerance and nothing is returned.
            point.z += modelTolerance;
        }
    }

    /**
     * @param point1 The first vertex of the triangle.
     * @param point2 The second vertex of the triangle.
     * @param point3 The third vertex of the triangle.
     * @param startPoint The start point of the search box.
     * @param endPoint The end point of the search box.
     * @return A set of all intersection points.
     */
    private static ArrayList<Point3d> triangleBoxHits(
            Point3d point1,
            Point3d point2,
            Point3d point3,
            Point3d startPoint,
            Point3d endPoint)
    {
        ArrayList<Point3d> intersectedPoints = new ArrayList<Point3d>();
        // Checked are: the triangle vertices inside the box, the crossings of the
        // triangle edges with the box faces, and vertical rays from the box corners
        // hitting the triangle.
        if (GeomUtils.pointBoxIntersects(point1, startPoint, endPoint, 1.0))
        {
            intersectedPoints.add(point1);
        }
        if (GeomUtils.pointBoxIntersects(point2, startPoint, endPoint, 1.0))
        {
            intersectedPoints.add(point2);
        }
        if (GeomUtils.pointBoxIntersects(point3, startPoint, endPoint, 1.0))
        {
            intersectedPoints.add(point3);
        }
        GeomUtils.addEdgeBoxCrossings(point1, point2, startPoint, endPoint, intersectedPoints);
        GeomUtils.addEdgeBoxCrossings(point2, point3, startPoint, endPoint, intersectedPoints);
        GeomUtils.addEdgeBoxCrossings(point3, point1, startPoint, endPoint, intersectedPoints);
        // Now check for rays from the box corners in Z direction that hit the
        // polygon. This is necessary, since the polygon may completely
        // comprise the center area of a box with no vertices inside.
        Point[] rayPoints = new Point[4];
        // The four corners of the box's bottom face start the rays.
        rayPoints[0] = new Point(startPoint.x, startPoint.y, startPoint.z);
        rayPoints[1] = new Point(endPoint.x, startPoint.y, startPoint.z);
        rayPoints[2] = new Point(endPoint.x, endPoint.y, startPoint.z);
        rayPoints[3] = new Point(startPoint.x, endPoint.y, startPoint.z);
        for (Point rayPoint : rayPoints)
        {
            Point hitPoint = new Point();
            // forwardOnly is false, so hits above or below the corner are returned, and only the z
            // filter below limits them to the box.
            char hit = GeomUtils.rayTriangleIntersection(
                rayPoint, GeomUtils.Z_AXIS, point1, point2, point3, hitPoint, false);
            if (hit == 'i')
            {
                // Keep only hits within the z range of the box.
                if (hitPoint.z <= endPoint.z && hitPoint.z >= startPoint.z)
                {
                    intersectedPoints.add(hitPoint);
                }
            }
        }
        return intersectedPoints;
    }

    /**
     * Tests the edge p1-p2 against all six box faces. An edge crossing several faces adds one
     * point per face.
     */
    private static void addEdgeBoxCrossings(
            Point3d p1,
            Point3d p2,
            Point3d startPoint,
            Point3d endPoint,
            ArrayList<Point3d> intersectedPoints)
    {
        GeomUtils.addEdgePlaneCrossing(
            p1,
            p2,
            startPoint.x,
            'x',
            startPoint,
            endPoint,
            intersectedPoints);
        GeomUtils.addEdgePlaneCrossing(
            p1,
            p2,
            endPoint.x,
            'x',
            startPoint,
            endPoint,
            intersectedPoints);
        GeomUtils.addEdgePlaneCrossing(
            p1,
            p2,
            startPoint.y,
            'y',
            startPoint,
            endPoint,
            intersectedPoints);
        GeomUtils.addEdgePlaneCrossing(
            p1,
            p2,
            endPoint.y,
            'y',
            startPoint,
            endPoint,
            intersectedPoints);
        GeomUtils.addEdgePlaneCrossing(
            p1,
            p2,
            startPoint.z,
            'z',
            startPoint,
            endPoint,
            intersectedPoints);
        GeomUtils.addEdgePlaneCrossing(
            p1,
            p2,
            endPoint.z,
            'z',
            startPoint,
            endPoint,
            intersectedPoints);
    }

    private static void addEdgePlaneCrossing(
            Point3d p1,
            Point3d p2,
            double planeCoordinate,
            char axis,
            Point3d startPoint,
            Point3d endPoint,
            ArrayList<Point3d> intersectedPoints)
    {
        double p1Coord = axis == 'x' ? p1.x : axis == 'y' ? p1.y : p1.z;
        double p2Coord = axis == 'x' ? p2.x : axis == 'y' ? p2.y : p2.z;
        // Strictly opposite signs are required. An edge with an endpoint exactly on the plane, or
        // lying in it, adds no crossing here. A vertex inside the box is picked up by the vertex
        // checks instead. The divisor below is never zero on this path.
        if ((p1Coord - planeCoordinate) * (p2Coord - planeCoordinate) < 0.0)
        {
            // The factors are the inverse distance ratios and sum to 1. For p1 = 0, p2 = 4 and
            // plane = 1 on the axis, factor1 = 0.75 and factor2 = 0.25, giving 0.75 * p1 + 0.25 *
            // p2 with coordinate 1.
            double factor1 = Math.abs((p2Coord - planeCoordinate) /
                (p2Coord - p1Coord));
            double factor2 = Math.abs((p1Coord - planeCoordinate) /
                (p2Coord - p1Coord));
            Point3d pointOnPlane = new Point3d(p1);
            pointOnPlane.scale(factor1);
            Point3d scaledPoint = new Point3d(p2);
            scaledPoint.scale(factor2);
            pointOnPlane.add(scaledPoint);
            // Is the point inside the box face?
            double firstCoord = axis == 'x' ? pointOnPlane.y : pointOnPlane.x;
            double secondCoord = axis == 'z' ? pointOnPlane.y : pointOnPlane.z;
            double firstMin = axis == 'x' ? startPoint.y : startPoint.x;
            double firstMax = axis == 'x' ? endPoint.y : endPoint.x;
            double secondMin = axis == 'z' ? startPoint.y : startPoint.z;
            double secondMax = axis == 'z' ? endPoint.y : endPoint.z;
            if ((firstCoord <= firstMax) &&
                (firstCoord >= firstMin) &&
                (secondCoord <= secondMax) &&
                (secondCoord >= secondMin))
            {
                intersectedPoints.add(pointOnPlane);
            }
        }
    }

    /**
     * Find all segments of a polygon that are NOT covered by a set of line segments.
     * Both the polygon and the segments are provided as line segment arrays. The
     * check is performed against line segments and not polygons, because the user
     * needs to separately specify hole segments.
     * @param polygon2 The polygon to be checked.
     * @param segmentsToBeCoveredBy The line segments that might be covering the
     * polygon.
     * @param someTol Distance tolerance used.
     * @param someAngularTol Angular tolerance used.
     * @return Array of arrays of length 2 with the elements being the start and end
     * points of all segments of the input polygon, which are not covered by
     * { @link segmentsToBeCoveredBy }.
     */
    public static Point[][] findSegmentsNotCoveredBySegments(
            Point[] polygon2,
            Point[][] segmentsToBeCoveredBy,
            double someTol,
            double someAngularTol)
    {
        return GeomUtils.findSegmentsNotCoveredBySegments(polygon2, segmentsToBeCoveredBy, someTol, someAngularTol, false);
    }

    /**
     * Find all segments of a polygon that are NOT covered by a set of line segments.
     * Both the polygon and the segments are provided as line segment arrays. The
     * check is performed against line segments and not polygons, because the user
     * needs to separately specify hole segments.
     *
     * @param polygon2 The polygon to be checked.
     * @param segmentsToBeCoveredBy The line segments that might be covering the
     * polygon.
     * @param someTol Distance tolerance used.
     * @param someAngularTol Angular tolerance used.
     * @param stillOverlappingSegments If TRUE, a further overlapping criterion
     * of at least the distance tolerance width of the parallel and antiparallel
     * segment yields "covered".
     * @return Array of arrays of length 2 with the elements being the start and end
     * points of all segments of the input polygon, which are not covered by
     * { @link segmentsToBeCoveredBy }.
     */
    public static Point[][] findSegmentsNotCoveredBySegments(
            Point[] polygon2,
            Point[][] segmentsToBeCoveredBy,
            double someTol,
            double someAngularTol,
            boolean stillOverlappingSegments)
    {
        // The inputs are deep-copied, so the boolean segment operations below cannot reorder or
        // alter the caller's arrays.
        Point[] polygon = GeomUtils.deepCopy(polygon2);
        Point[][] segmentsCoveringPolygon = GeomUtils.deepCopy(segmentsToBeCoveredBy);
        Point centerPoint = new Point();
        // A circle whose arc is found near the covering segments counts as fully covered. A circle
        // that fails this test still goes through the edge check below.
        if (GeomUtils.isCircle(polygon, centerPoint))
        {
            // Circles are handled by a separate check.
            if (GeomUtils.isPointNearArc(polygon, centerPoint, segmentsCoveringPolygon, someTol, someAngularTol))
            {
                return GeomUtils.EMPTY_GRID;
            }
        }
        ArrayList<Point[]> segmentsNotCoveredByOthers = new ArrayList<Point[]>(polygon.length);
        Collection segmentParts = new ArrayList<Point[]>(3);
        // Parts are kept when their squared length reaches someAngularTol squared, so anything
        // shorter than someAngularTol is dropped. A tolerance of 0.1 keeps parts of length 0.1 and
        // more.
        double minimumLength = someAngularTol * someAngularTol;
        boolean closed = GeomUtils2D.isClosedPolygon(polygon);
        // A closed polygon skips its repeated last point. An open one gets an extra edge from the
        // last point back to the first through the modulo at 453. Five points closed give four
        // edges, and four points open also give four.
        int nroEdges = polygon.length - (closed ? 1 : 0);
        // Verify whether the INPUT polygon is covered by segmentsToBeCovered.
        // Note that the boolean segment operations might mess with the order of the
        // points of polygon2. Therefore, we create a copy of polygon2.
        for (int i = 0; i < nroEdges; i++)
        {
            // Split segment into an unknown number of parts (usually just one),
            // because polygon2 might be concave on this edge.
            segmentParts.clear();
            Point startPoint = polygon[i];
            Point endPoint = polygon[(i + 1) % polygon.length];
            Point[] currentSegment = new Point[] { startPoint, endPoint };
            segmentParts.add(currentSegment);
            // Check against every segment, if that part of i is covered.
            for (Point[] coveringSegment : segmentsCoveringPolygon)
            {
                // Each covering segment trims what previous ones left, so segmentParts may shrink
                // to nothing or split into several parts.
                segmentParts = GeomUtils.subtractCoveredParts(
                    someTol, stillOverlappingSegments, segmentParts, startPoint, endPoint, coveringSegment, someAngularTol);
            }
            GeomUtils.addLongSegments(segmentsNotCoveredByOthers, segmentParts, minimumLength);
        }
        if (segmentsNotCoveredByOthers.isEmpty())
        {
            // The shared empty grid is returned for "fully covered". Its zero length makes it
            // immune to changes by callers.
            return GeomUtils.EMPTY_GRID;
        }
        return segmentsNotCoveredByOthers.toArray(new Point[segmentsNotCoveredByOthers.size()][]);
    }

    /**
     * Find all segments of a polygon that are NOT covered by a set of line segments.
     * Both the polygon and the segments are provided as line segment arrays. The
     * check is performed against line segments and not polygons, because the user
     * needs to separately specify hole segments.
     * 
     * @param polygon2 The polygon to be checked.
     * @param segmentsToBeCoveredBy The line segments that might be covering the
     * polygon.
     * @param someTol Distance tolerance used.
     * @param someAngularTol Uncovered parts shorter than this are not reported.
     * @param stillOverlappingSegments If TRUE, a further overlapping criterion
     * of at least the distance tolerance width of the parallel and antiparallel
     * segment yields "covered".
     * @return Array of arrays of length 2 with the elements being the start and end
     * points of all segments of the input polygon, which are not covered by
     * { @link segmentsToBeCoveredBy }.
     */
    public static List<Point[]> findSegmentsNotCoveredBySegments(
            List<Point[]> polygon2,
            List<Point[]> segmentsToBeCoveredBy,
            double someTol,
            double someAngularTol,
            boolean stillOverlappingSegments)
    {
        // Here every list entry is an independent segment, so no closing edge is added.
        ArrayList<Point[]> segmentsNotCoveredByOthers = new ArrayList<Point[]>(polygon2.size());
        Collection segmentParts = new ArrayList<Point[]>(3);
        double minimumLength = someAngularTol * someAngularTol;
        // Verify whether the INPUT polygon is covered by segmentsToBeCovered.
        // Note that the boolean segment operations might mess with the order of the
        // points of polygon2. Therefore, we create a copy of polygon2.
        for (int i = 0; i < polygon2.size(); i++)
        {
            // Split segment into an unknown number of parts (usually just one),
            // because polygon2 might be concave on this edge.
            segmentParts.clear();
            // The ends are copied, so the caller's points are never altered by the boolean
            // operations.
            Point startPoint = new Point(polygon2.get(i)[0]);
            Point endPoint = new Point(polygon2.get(i)[1]);
            Point[] currentSegment = new Point[] { startPoint, endPoint };
            segmentParts.add(currentSegment);
            // Check against every segment, if that part of i is covered.
            for (Point[] coveringSegment : segmentsToBeCoveredBy)
            {
                // Unlike the array variant, this always passes 1.0 as the tolerance circle,
                // whatever someAngularTol is.
                segmentParts = GeomUtils.subtractCoveredParts(
                    someTol, stillOverlappingSegments, segmentParts, startPoint, endPoint, coveringSegment, 1.0);
            }
            GeomUtils.addLongSegments(segmentsNotCoveredByOthers, segmentParts, minimumLength);
        }
        if (segmentsNotCoveredByOthers.isEmpty())
        {
            // Arrays.asList yields a fixed-size empty list. Callers adding to the result in the
            // fully covered case get UnsupportedOperationException.
            return Arrays.asList(GeomUtils.EMPTY_GRID);
        }
        return segmentsNotCoveredByOthers;
    }

    private static void addLongSegments(
            ArrayList<Point[]> segmentsNotCoveredByOthers, Collection<Point[]> segmentParts,
            double minimumLength)
    {
        // Only parts whose squared length reaches the minimum are kept.
        for (Point[] point : segmentParts)
        {
            if (point[0].distanceSquared(point[1]) >= minimumLength)
            {
                segmentsNotCoveredByOthers.add(point);
            }
        }
    }

    private static Collection<Point[]> subtractCoveredParts(
            double someTol,
            boolean stillOverlappingSegments,
            Collection<Point[]> segmentParts, Point p0, Point p1, Point[] coveringSegment,
            double toleranceCircle)
    {
        // A null result means nothing of coveringSegment was found along p0-p1, and the parts are
        // returned as given.
        Point[][] coveringSegmentPartsRects = GeomUtils.dropPolylineOnSegment(
            coveringSegment, p0, p1, someTol, toleranceCircle, stillOverlappingSegments);
        if (coveringSegmentPartsRects != null)
        {
            // Remove those parts which are covered.
            for (Point[] covering : coveringSegmentPartsRects)
            {
                // boolean1d returns a new collection, so the reassigned value must be returned to
                // the caller.
                segmentParts = GeomUtils.boolean1d(segmentParts, covering[0],
                                                   covering[1], 'c');
            }
        }
        return segmentParts;
    }

    /**
     * Find all parts of segments of a polygon that are NOT covered by the
     * footprint of a bunch of components. If all segments are fully covered by the
     * components, this returns an empty array.
     * 
     * @param polygonElement2 The polygon element to be checked.
     * @param relevantComponents All components on the same level (to potentially
     * cover parts of the polygon
     * @param someTol A distance tolerance.
     * @param someAngularTol An angular tolerance.
     * @return Array of arrays of length 2 with the elements being the start and end
     * points of all parts of polygon segments, which are not covered by
     * components from relevantComponents.
     */
    public static Point[][] findSegmentsNotCoveredByComponents(
            SEntity polygonElement2, Collection relevantComponents, double someTol,
            double someAngularTol)
    {
        AreasAndFootprintsProxy areaProxy = Proxies.get(polygonElement2).getAreasAndFootprintsProxy();
        Point[] polygonElement = areaProxy.getFootprint(polygonElement2);
        ArrayList<Point[]> coveringPolygons = new ArrayList<Point[]>(relevantComponents.size());
        // Each component contributes its footprint and then the holes' polylines. All of them are
        // passed on as covering segments.
        for (SEntity element : (Collection<SEntity>) relevantComponents)
        {
            coveringPolygons.add(Proxies.get(element).getAreasAndFootprintsProxy().getFootprint(
                element));
            Point[][] holes = areaProxy.getFootprintHoles(element);
            for (int j = 0; j < holes.length; j++)
            {
                coveringPolygons.add(holes[j]);
            }
        }
        return GeomUtils.findSegmentsNotCoveredBySegments(polygonElement,
                                                          coveringPolygons.toArray(new Point[coveringPolygons.size()][]),
                                                          someTol,
                                                          someAngularTol);
    }

    /**
     * Find all parts of segments of the openings of a polygon that are NOT covered
     * by the footprint of a bunch of components. If all segments are fully covered
     * by the components, this returns an empty array.
     * 
     * @param polygonElement2 The polygon element to be checked.
     * @param relevantComponents All components on the same level (to potentially
     * cover parts of the polygon
     * @param someTol A distance tolerance.
     * @param someAngularTol An angular tolerance.
     * @return Array of arrays of length 2 with the elements being the start and end
     * points of all parts of opening segments of the polygon which are not covered
     * by components from relevantComponents.
     */
    public static Point[][] findHoleSegmentsNotCoveredByComponents(
            SEntity polygonElement2,
            Collection relevantComponents,
            double someTol,
            double someAngularTol)
    {
        AreasAndFootprintsProxy areaProxy = Proxies.get(polygonElement2).getAreasAndFootprintsProxy();
        Point[][] polygonHoles = areaProxy.getFootprintHoles(polygonElement2);
        // Without holes there is nothing to check, and the empty grid is returned before any
        // component footprint is read.
        if (polygonHoles.length == 0)
        {
            return GeomUtils.EMPTY_GRID;
        }
        Point[][] coveringComponentPolygons = new Point[relevantComponents.size()][];
        int componentIndex = 0;
        for (SEntity relevantComponent : (Collection<SEntity>) relevantComponents)
        {
            coveringComponentPolygons[componentIndex++] = areaProxy.getFootprint(
                relevantComponent);
        }
        ArrayList<Point[]> holeSegmentsNotCoveredByAnything = new ArrayList<Point[]>();
        // Each hole is checked on its own, and the uncovered parts of all holes are concatenated
        // in hole order.
        for (int i = 0; i < polygonHoles.length; ++i)
        {
            Point[][] holeSegmentsNotCovered =
                GeomUtils.findSegmentsNotCoveredBySegments(polygonHoles[i],
                                                           coveringComponentPolygons,
                                                           someTol,
                                                           someAngularTol);
            for (int j = 0; j < holeSegmentsNotCovered.length; ++j)
            {
                holeSegmentsNotCoveredByAnything.add(holeSegmentsNotCovered[j]);
            }
        }
        if (holeSegmentsNotCoveredByAnything.isEmpty())
        {
            return GeomUtils.EMPTY_GRID;
        }
        return holeSegmentsNotCoveredByAnything.toArray(
            new Point[holeSegmentsNotCoveredByAnything.size()][]);
    }

    /**
     * Finds all polygons resulting from the intersection of two entities, e.g. two
     * walls. The result can consist of zero, one or more polygons since a
     * non-convex wall side might create several intersection polygons.
     * @param firstEntity The first entity.
     * @param secondEntity The second entity.
     * @return Array of the polygons resulting from the intersection of the two entities.
     */
    public static Point[][] findIntersectingPolygons(SEntity firstEntity, SEntity secondEntity)
    {
        Area areaOfFirstEntity =
            Proxies.get(firstEntity).getAreasAndFootprintsProxy().getAreaCopy(firstEntity);
        // Area.intersect changes areaOfFirstEntity in place. The second entity's area is only
        // read.
        areaOfFirstEntity.intersect(Proxies.get(secondEntity).getAreasAndFootprintsProxy().getArea(secondEntity));

        if (areaOfFirstEntity.isEmpty())
        {
            return GeomUtils.EMPTY_GRID;
        }

        ArrayList<Point[]> intersectionPolygons = new ArrayList<Point[]>();
        // The same list is passed for both output arguments, so everything areaToPolygons emits
        // ends up in one array.
        AreaUtils.areaToPolygons(areaOfFirstEntity, intersectionPolygons, intersectionPolygons);
        return intersectionPolygons.toArray(new Point[intersectionPolygons.size()][]);
    }

    /**
     * When a and b are within about 1.8 degrees of parallel or antiparallel (|cos| > 0.9995 for
     * unit vectors), their cross product is nearly zero. The result is then taken against the Z
     * axis, or against X when a itself lies near Z. It is perpendicular to a in every branch but
     * not normalized.
     */
    private static void safeCross(Vector3d a, Vector3d b, Vector3d result)
    {
        if (Math.abs(a.dot(b)) > 0.9995)
        {
            if (Math.abs(a.dot(GeomUtils.DEFAULT_NORMAL)) < 0.9995)
            {
                result.cross(a, GeomUtils.DEFAULT_NORMAL);
            }
            else
            {
                result.cross(a, GeomUtils.X_AXIS);
            }
        }
        else
        {
            result.cross(a, b);
        }
    }

    /**
     * Spherically interpolates between two vectors (SLERP). In the special case of
     * antiparallel start and end vectors in more than 2D, the result is not
     * unique.
     * 
     * @param v The starting vector.
     * @param w The end vector.
     * @param t The interpolation parameter.
     * @param u Output: the interpolated vector.
     */
    public static void slerp(Vector3d v, Vector3d w, double t, Vector3d u)
    {
        // v and w are expected to be unit vectors, since their dot product is used as the cosine.
        // t equal to 0 or 1 returns the exact end vector.
        if (t == 0.0)
        {
            u.set(v);
        }
        else if (t == 1.0)
        {
            u.set(w);
        }
        else
        {
            double dot = v.dot(w);
            // For nearly parallel vectors the angle is tiny and the perpendicular direction at 767
            // would be unstable, so lerp followed by normalization is used.
            if (dot > 0.9995)
            {
                // Linear interpolation.
                u.interpolate(v, w, t);
                u.normalize();
            }
            else
            {
                // Antiparallel vectors have no unique rotation plane. A perpendicular uv is chosen
                // and the turn runs v to uv, then uv to w, with t remapped per half. For example,
                // t = 0.25 becomes 0.5 on the first half, and t = 0.75 becomes 0.5 on the second.
                if (dot < -0.9995)
                {
                    Vector3d uv = new Vector3d();
                    GeomUtils.safeCross(v, w, uv);
                    if (t < 0.5)
                    {
                        w = uv;
                        t *= 2.0;
                    }
                    else
                    {
                        v = uv;
                        t = (t - 0.5) * 2.0;
                    }
                    // uv is treated as perpendicular to the other end, so no projection is removed
                    // below.
                    dot = 0.0;
                }
                // uv becomes the unit direction orthogonal to v within the v-w plane, and u = v
                // cos(angle t) + uv sin(angle t). For v = (1,0,0), w = (0,1,0) and t = 0.5, u is
                // (0.707, 0.707, 0).
                double angle = v.angle(w);
                Vector3d uv = new Vector3d(v);
                uv.scale(dot);
                uv.sub(w, uv);
                uv.normalize();
                double c = Math.cos(angle * t);
                double s = Math.sin(angle * t);
                u.x = v.x * c + uv.x * s;
                u.y = v.y * c + uv.y * s;
                u.z = v.z * c + uv.z * s;
            }
        }
    }

    /**
     * Decides, if two axis-parallel boxes intersect. Touching counts as
     * "intersecting".
     * 
     * @param start1 Start point (minimum of all coordinates) of box 1.
     * @param end1 End point (maximum of all coordinates) of box 1.
     * @param start2 Start point (minimum of all coordinates) of box 2.
     * @param end2 End point (maximum of all coordinates) of box 2.
     * @return Whether the two boxes intersect.
     */
    public static boolean boxBoxIntersection(Tuple3d start1, Tuple3d end1, Tuple3d start2, Tuple3d end2)
    {
        // Strict comparisons make touching faces count as intersecting. Each start must not exceed
        // its end on any axis.
        if (start1.x > end2.x)
        {
            return false;
        }
        if (start2.x > end1.x)
        {
            return false;
        }
        if (start1.y > end2.y)
        {
            return false;
        }
        if (start2.y > end1.y)
        {
            return false;
        }
        if (start1.z > end2.z)
        {
            return false;
        }
        if (start2.z > end1.z)
        {
            return false;
        }
        return true;
    }

    /**
     * Checks if a ray intersects a box.
     * 
     * @param start Start point of ray.
     * @param direction Direction of ray.
     * @param boxMin Minimum coordinates for box.
     * @param boxMax Maximum coordinates for box.
     * @param forward If TRUE, a box lying entirely behind the ray start does not count.
     * @return Whether the ray intersects the box.
     */
    public static boolean rayBoxIntersection(
            Tuple3d start, Vector3d direction, Tuple3d boxMin, Tuple3d boxMax, boolean forward)
    {
        // [tmin, tmax] is the parameter range inside every slab seen so far. An empty range means
        // the ray misses the box.
        double tmin = -Double.MAX_VALUE;
        double tmax = Double.MAX_VALUE;
        // Along x.
        if ((direction.x > -1e-06) && (direction.x < 1e-06))
        {
            if ((start.x < boxMin.x) || (start.x > boxMax.x))
            {
                return false;
            }
        }
        else
        {
            double tx1 = (boxMin.x - start.x) / direction.x;
            double tx2 = (boxMax.x - start.x) / direction.x;
            if (tx1 > tx2)
            {
                double temp = tx1;
                tx1 = tx2;
                tx2 = temp;
            }
            if (tx1 > tmin)
            {
                tmin = tx1;
            }
            if (tx2 < tmax)
            {
                tmax = tx2;
            }
            // With forward set, a box wholly behind the start is rejected. A box containing the
            // start still counts, since tmin < 0 < tmax.
            if ((tmin > tmax) || (forward && (tmax < 0.0)))
            {
                return false;
            }
        }
        // Along y.
        if ((direction.y > -1e-06) && (direction.y < 1e-06))
        {
            if ((start.y < boxMin.y) || (start.y > boxMax.y))
            {
                return false;
            }
        }
        else
        {
            double ty1 = (boxMin.y - start.y) / direction.y;
            double ty2 = (boxMax.y - start.y) / direction.y;
            if (ty1 > ty2)
            {
                double temp = ty1;
                ty1 = ty2;
                ty2 = temp;
            }
            if (ty1 > tmin)
            {
                tmin = ty1;
            }
            if (ty2 < tmax)
            {
                tmax = ty2;
            }
            if ((tmin > tmax) || (forward && (tmax < 0.0)))
            {
                return false;
            }
        }
        // Along z.
        if ((direction.z > -1e-06) && (direction.z < 1e-06))
        {
            if ((start.z < boxMin.z) || (start.z > boxMax.z))
            {
                return false;
            }
        }
        else
        {
            double tz1 = (boxMin.z - start.z) / direction.z;
            double tz2 = (boxMax.z - start.z) / direction.z;
            if (tz1 > tz2)
            {
                double temp = tz1;
                tz1 = tz2;
                tz2 = temp;
            }
            if (tz1 > tmin)
            {
                tmin = tz1;
            }
            if (tz2 < tmax)
            {
                tmax = tz2;
            }
            if ((tmin > tmax) || (forward && (tmax < 0.0)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Tests for intersection between a ray and a triangle.
     * 
     * @param pRayStart The start of the ray.
     * @param pRayDirection The direction of the ray.
     * @param pTriangleP1 The first point of the triangle.
     * @param pTriangleP2 The second point of the triangle.
     * @param pTriangleP3 The third point of the triangle.
     * @param pIntersectionOutput The point in which the ray hits the triangle.
     * @return Whether the ray intersects the triangle and where.
     */
    @Deprecated
    public static char rayTriangleIntersection(
            Tuple3d pRayStart,
            Vector3d pRayDirection,
            Tuple3d pTriangleP1,
            Tuple3d pTriangleP2,
            Tuple3d pTriangleP3,
            Tuple3d pIntersectionOutput)
    {
        // This deprecated overload always applies the forward-only rule.
        return GeomUtils.rayTriangleIntersection(pRayStart, pRayDirection, pTriangleP1,
                                                 pTriangleP2, pTriangleP3, pIntersectionOutput, true);
    }

    /**
     * Tests for intersection between a ray and a triangle.
     * 
     * @param pRayStart The start of the ray.
     * @param pRayDirection The direction of the ray.
     * @param pTriangleP1 The first point of the triangle.
     * @param pTriangleP2 The second point of the triangle.
     * @param pTriangleP3 The third point of the triangle.
     * @param pIntersectionOutput The point in which the ray hits the triangle.
     * @param forwardOnly If TRUE, hits that do not lie ahead of the ray start
     * are not counted.
     * @return Whether the ray intersects the triangle and where.
     */
    public static char rayTriangleIntersection(
            Tuple3d pRayStart,
            Vector3d pRayDirection,
            Tuple3d pTriangleP1,
            Tuple3d pTriangleP2,
            Tuple3d pTriangleP3,
            Tuple3d pIntersectionOutput,
            boolean forwardOnly)
    {
        Vector3d lEdge1 = new Vector3d();
        Vector3d lEdge2 = new Vector3d();
        Vector3d pvec = new Vector3d();
        Vector3d tvec = new Vector3d();
        Vector3d qvec = new Vector3d();
        // Find vectors for two edges sharing vertex 0
        lEdge1.sub(pTriangleP2, pTriangleP1);
        lEdge2.sub(pTriangleP3, pTriangleP1);
        // Begin calculating determinant - also used to calculate U parameter
        pvec.cross(pRayDirection, lEdge2);
        // If determinant is near zero, ray lies in plane of triangle
        double det = lEdge1.dot(pvec);
        // Checking whether the ray and the triangle are parallel
        // up to some tolerance.
        double tolerance = 0.001;
        // det is compared against an absolute 0.001, so it scales with edge lengths and with the
        // length of pRayDirection. A right triangle with 0.03 legs in the XY plane, hit by a unit
        // ray along Z, gives |det| = 0.0009 and is reported as 'p', not hit.
        if ((det > -tolerance) && (det < tolerance))
        {
            return 'p';
        }
        double inv_det = 1.0 / det;
        // Calculate distance from vertex 0 to ray origin
        tvec.sub(pRayStart, pTriangleP1);
        // Calculate U parameter and test bound
        double u = tvec.dot(pvec) * inv_det;
        if ((u < 0.0) || (u > 1.0))
        {
            return 'o';
        }
        // Prepare to test V parameter
        qvec.cross(tvec, lEdge1);
        // Calculate V parameter and test bound
        double v = pRayDirection.dot(qvec) * inv_det;
        // The bound 1.00000001 lets hits that lie exactly on the edge opposite vertex 0 pass
        // despite rounding in u and v.
        if ((v < 0.0) || (u + v > (1.00000001)))
        {
            return 'o';
        }
        // The output is written before the forward check, so a call that then returns 'o' from
        // that check has still overwritten pIntersectionOutput. Earlier 'p' and 'o' returns leave
        // it unchanged.
        pIntersectionOutput.x = pTriangleP1.x + u * lEdge1.x + v * lEdge2.x;
        pIntersectionOutput.y = pTriangleP1.y + u * lEdge1.y + v * lEdge2.y;
        pIntersectionOutput.z = pTriangleP1.z + u * lEdge1.z + v * lEdge2.z;
        if (forwardOnly)
        {
            // Reject hits that do not lie ahead of the ray start.
            tvec.sub(pIntersectionOutput, pRayStart);
            // Hits at the ray start or less than 0.01 ahead of it, measured along pRayDirection,
            // count as 'o'. A hit behind the start always gives a negative product here.
            if (pRayDirection.dot(tvec) < 0.01)
            {
                return 'o';
            }
        }
        return 'i';
    }

    /**
     * Tests for intersection between a segment and a triangle.
     * 
     * @param pSegmentStart The first point of the segment.
     * @param pSegmentEnd The second point of the segment.
     * @param pTriangleP1 The first point of the triangle.
     * @param pTriangleP2 The second point of the triangle.
     * @param pTriangleP3 The third point of the triangle.
     * @param pIntersectionOutport The point in which the segment hits the triangle.
     * @return Whether the segment intersects the triangle and where.
     */
    public static synchronized char segmentTriangleIntersection(
            Tuple3d pSegmentStart,
            Tuple3d pSegmentEnd,
            Tuple3d pTriangleP1,
            Tuple3d pTriangleP2,
            Tuple3d pTriangleP3,
            Tuple3d pIntersectionOutport)
    {
        // Delegates with a fixed distance tolerance of 0.001.
        return GeomUtils.segmentTriangleIntersection(pSegmentStart, pSegmentEnd, pTriangleP1,
                                                     pTriangleP2, pTriangleP3, pIntersectionOutport, 0.001);
    }

    /**
     * Tests for intersection between a segment and a triangle.
     * 
     * @param pSegmentStart The first point of the segment.
     * @param pSegmentEnd The second point of the segment.
     * @param pTriangleP1 The first point of the triangle.
     * @param pTriangleP2 The second point of the triangle.
     * @param pTriangleP3 The third point of the triangle.
     * @param pIntersectionOutport The point in which the segment hits the triangle.
     * @param distanceTolerance Tolerance up to which parallel is assumed, also
     * used for the check whether the hit lies between the segment ends.
     * @return Whether the segment intersects the triangle and where.
     */
    public static char segmentTriangleIntersection(
            Tuple3d pSegmentStart,
            Tuple3d pSegmentEnd,
            Tuple3d pTriangleP1,
            Tuple3d pTriangleP2,
            Tuple3d pTriangleP3,
            Tuple3d pIntersectionOutport,
            double distanceTolerance)
    {
        Vector3d lEdge1 = new Vector3d();
        Vector3d lEdge2 = new Vector3d();
        // Lateral to edge and segment.
        Vector3d pvec = new Vector3d();
        Vector3d tvec = new Vector3d();
        Vector3d qvec = new Vector3d();
        Vector3d segmentDirection = new Vector3d();
        segmentDirection.sub(pSegmentEnd, pSegmentStart);
        // If safeNormalize returns false, 'p' is returned and the output tuple is left untouched.
        // Normalizing makes det depend only on the triangle's edges, not on the segment's length.
        if (!GeomUtils.safeNormalize(segmentDirection))
        {
            return 'p';
        }
        // Find vectors for two edges sharing vertex 0.
        lEdge1.sub(pTriangleP2, pTriangleP1);
        lEdge2.sub(pTriangleP3, pTriangleP1);
        // Begin calculating determinant - also used to calculate U parameter.
        pvec.cross(segmentDirection, lEdge2);
        // If determinant is near zero, ray lies in plane of triangle.
        double det = lEdge1.dot(pvec);
        // Checking whether the ray and the triangle are parallel
        // up to some tolerance.
        double tolerance = distanceTolerance;
        // The parallel test uses distanceTolerance directly on det, so the same value serves both
        // as the parallel threshold and as the end-point slack below.
        if ((det > -tolerance) && (det < tolerance))
        {
            return 'p';
        }
        double inv_det = 1.0 / det;
        // Calculate distance from vertex 0 to ray origin.
        tvec.sub(pSegmentStart, pTriangleP1);
        // Calculate U parameter and test bound.
        double u = tvec.dot(pvec) * inv_det;
        if ((u < 0.0) || (u > 1.0))
        {
            return 'o';
        }
        // Prepare to test V parameter.
        qvec.cross(tvec, lEdge1);
        // Calculate V parameter and test bound.
        double v = segmentDirection.dot(qvec) * inv_det;
        if ((v < 0.0) || ((u + v) > (1.0)))
        {
            return 'o';
        }
        pIntersectionOutport.x = pTriangleP1.x + u * lEdge1.x + v * lEdge2.x;
        pIntersectionOutport.y = pTriangleP1.y + u * lEdge1.y + v * lEdge2.y;
        pIntersectionOutport.z = pTriangleP1.z + u * lEdge1.z + v * lEdge2.z;
        // Check whether the hit lies outside the segment.
        // It also counts when the triangle is exactly on one of the
        // two segment ends.
        tvec.sub(pIntersectionOutport, pSegmentStart);
        qvec.sub(pIntersectionOutport, pSegmentEnd);
        // tvec and qvec point from the two segment ends to the hit, so their dot product is
        // negative between the ends and positive beyond them. The tolerance is compared against
        // that product, not a distance. For a segment from (0,0,0) to (0,0,2), a hit at (0,0,1)
        // gives -1 and counts. A hit at (0,0,2.0004) gives about 0.0008 and counts at tolerance
        // 0.001. A hit at (0,0,2.0005) gives about 0.001 and is rejected.
        if (tvec.dot(qvec) > distanceTolerance)
        {
            return 'o';
        }
        return 'i';
    }

    /**
     * The result of a vertical distance calculation.
     */
    public static class VerticalDistanceInfo
    {
        private final Tuple3d p1;
        private final Tuple3d p2;
        private final VerticalDistanceOrder order;
        private final double absDist;

        public Tuple3d getP1()
        {
            return p1;
        }

        public Tuple3d getP2()
        {
            return p2;
        }

        public VerticalDistanceOrder getOrder()
        {
            return order;
        }

        public double getAbsDist()
        {
            return absDist;
        }

        public VerticalDistanceInfo(Tuple3d p1, Tuple3d p2, VerticalDistanceOrder order,
                                    double absDist)
        {
            this.p1 = p1;
            this.p2 = p2;
            this.order = order;
            this.absDist = absDist;
        }
    }

    /**
     * A direction (copied on construction) together with a value.
     */
    private static class DirectionValue
    {
        private double value = 0.0;
        private final Vector3d direction;

        private DirectionValue(Vector3d direction)
        {
            // Later changes to the caller's vector do not affect the stored direction.
            this.direction = new Vector3d(direction);
        }
    }

    /**
     * Calculates and returns the normal of a polygon defined by a set of positions. The normal
     * returned is {@link #normalize normalized} if <tt>normalize</tt> was set to <tt>true</tt>. The
     * direction of the normal is determined by traversing the polygon by the given order of
     * positions (first to last). If positions form a polygon described in a counterclockwise
     * direction, the (resulting) positive normal will be directed into the upward direction in
     * z-axis. Note that there must be at least 3 points defining a plane. Note also that the result
     * for non-planar polygons can not be predicted.
     * 
     * @param positions the position array describing the polygon.
     * @param normalize <tt>true</tt> if the resulting vector should be unit-length normalized.
     * @param normal the resulting normal.
     * @return <tt>false</tt> if the normal could not be calculated, <tt>true</tt> otherwise.
     */
    public static boolean polygonNormal(Tuple3f[] positions, boolean normalize, Tuple3f normal)
    {
        return polygonNormal(positions, 0, positions.length, normalize, normal);
    }

    /**
     * @see #polygonNormal(Tuple3f[], boolean, Tuple3f)
     */
    public static boolean polygonNormal(Tuple3d[] positions, boolean normalize, Tuple3d normal)
    {
        return polygonNormal(positions, 0, positions.length, normalize, normal);
    }

    /**
     * @see #polygonNormal(Tuple3f[], boolean, Tuple3f)
     * @param startIdx the startIdx of the first position.
     * @param numPoints the number of positions in the polygon.
     */
    public static boolean polygonNormal(Tuple3f[] positions, int startIdx, int numPoints,
                                        boolean normalize, Tuple3f normal)
    {
        // At least three points are required, and the whole range must lie inside the array.
        boolean result = startIdx < positions.length && startIdx + numPoints <= positions.length
            && numPoints > 2;
        if (result)
        {
            // The output is cleared only after the range check passes; a failed check leaves its
            // previous contents.
            normal.set(0.0f, 0.0f, 0.0f);
            for (int i = 0; i < numPoints; i++)
            {
                Tuple3f p1 = positions[startIdx + i];
                // The last edge wraps to startIdx, not to index 0, so a sub-range is closed on
                // itself.
                Tuple3f p2 = positions[startIdx + (i + 1) % numPoints];
                // Newell's method sums one term per edge, which also works for non-convex
                // polygons. The unnormalized length is twice the polygon area. For the unit square
                // (0,0,0),(1,0,0),(1,1,0),(0,1,0) the result is (0,0,2), pointing up.
                normal.x += (p1.y - p2.y) * (p1.z + p2.z);
                normal.y += (p1.z - p2.z) * (p1.x + p2.x);
                normal.z += (p1.x - p2.x) * (p1.y + p2.y);
            }
            // A zero-length sum, from collinear or repeated points, is reported only when
            // normalizing. Without normalization the zero vector is returned together with true.
            if (normalize)
            {
                float squaredLength = normal.x * normal.x + normal.y * normal.y + normal.z
                	* normal.z;
                if (squaredLength > 0.0f)
                {
                    normal.scale(1.0f / (float)Math.sqrt(squaredLength));
                }
                else
                {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * @see #polygonNormal(Tuple3f[], boolean, Tuple3f)
     * @param startIdx the startIdx of the first position.
     * @param numPoints the number of positions in the polygon.
     */
    public static boolean polygonNormal(Tuple3d[] positions, int startIdx, int numPoints,
                                        boolean normalize, Tuple3d normal)
    {
        boolean result = startIdx < positions.length && startIdx + numPoints <= positions.length
            && numPoints > 2;
        if (result)
        {
            normal.set(0.0, 0.0, 0.0);
            for (int i = 0; i < numPoints; i++)
            {
                Tuple3d p1 = positions[startIdx + i];
                Tuple3d p2 = positions[startIdx + (i + 1) % numPoints];
                normal.x += (p1.y - p2.y) * (p1.z + p2.z);
                normal.y += (p1.z - p2.z) * (p1.x + p2.x);
                normal.z += (p1.x - p2.x) * (p1.y + p2.y);
            }
            if (normalize)
            {
                double squaredLength = normal.x * normal.x + normal.y * normal.y + normal.z
                    * normal.z;
                if (squaredLength > 0.0)
                {
                    normal.scale(1.0 / Math.sqrt(squaredLength));
                }
                else
                {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * @see #polygonNormal(Tuple3f[], boolean, Tuple3f)
     * @param startIdx the startIdx of the first position.
     * @param numPoints the number of positions in the polygon.
     */
    public static boolean polygonNormal(List positions, int startIdx, int numPoints,
                                        boolean normalize, Tuple3d normal)
    {
        boolean result = startIdx < positions.size() && startIdx + numPoints <= positions.size()
            && numPoints > 2;
        if (result)
        {
            normal.set(0.0, 0.0, 0.0);
            for (int i = 0; i < numPoints; i++)
            {
                // Every element in the range must be a Tuple3d, or the cast throws
                // ClassCastException.
                Tuple3d p1 = (Tuple3d)positions.get(startIdx + i);
                Tuple3d p2 = (Tuple3d)positions.get(startIdx + (i + 1) % numPoints);
                normal.x += (p1.y - p2.y) * (p1.z + p2.z);
                normal.y += (p1.z - p2.z) * (p1.x + p2.x);
                normal.z += (p1.x - p2.x) * (p1.y + p2.y);
            }
            if (normalize)
            {
                // Same zero-length rule as the array versions, applied through safeNormalize.
                result = safeNormalize(normal);
            }
        }
        return result;
    }

    /**
     * Normalizes given vector.
     */
    public static boolean safeNormalize(Tuple3d v)
    {
        double squaredLength = v.x * v.x + v.y * v.y + v.z * v.z;
        // A zero vector is left unchanged and false is returned instead of producing NaN
        // components.
        if (squaredLength > 0.0)
        {
            v.scale(1.0 / Math.sqrt(squaredLength));
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Calculates and returns the cross product given three positions p1, p2 and p3. The operation
     * is done by calculating p2-p1 x p3-p1
     */
    public static void triangleCrossProduct(Tuple3d p1x, Tuple3d p2x, Tuple3d p3x, Tuple3d out)
    {
        double x1 = p2x.x - p1x.x;
        double y1 = p2x.y - p1x.y;
        double z1 = p2x.z - p1x.z;
        double x2 = p3x.x - p1x.x;
        double y2 = p3x.y - p1x.y;
        double z2 = p3x.z - p1x.z;
        // out is written only after every input has been read, so it may be the same object as any
        // input. The result's length is twice the triangle area.
        out.x = y1 * z2 - z1 * y2;
        out.y = z1 * x2 - x1 * z2;
        out.z = x1 * y2 - y1 * x2;
    }

    /**
     * Calculates and returns the cross product given three positions p1, p2 and p3. The operation
     * is done by calculating p2-p1 x p3-p1
     */
    public static void triangleCrossProduct(Tuple3f p1x, Tuple3f p2x, Tuple3f p3x, Tuple3f out)
    {
        float x1 = p2x.x - p1x.x;
        float y1 = p2x.y - p1x.y;
        float z1 = p2x.z - p1x.z;
        float x2 = p3x.x - p1x.x;
        float y2 = p3x.y - p1x.y;
        float z2 = p3x.z - p1x.z;
        out.x = y1 * z2 - z1 * y2;
        out.y = z1 * x2 - x1 * z2;
        out.z = x1 * y2 - y1 * x2;
    }

    /**
     * Calculates and returns the dot product of two position or direction objects.
     */
    public static double dot(Tuple3d p1, Tuple3d p2)
    {
        return p1.x * p2.x + p1.y * p2.y + p1.z * p2.z;
    }

    /**
     * Calculates the dot product of (p1-p2) and (p3-p4), when positions and directions are
     * presented as javax-vectors. Helps you to shorten your code!
     */
    public static double dot(Tuple3d p1x, Tuple3d p2x, Tuple3d p3x, Tuple3d p4x)
    {
        // (p2-p1)·(p4-p3) equals (p1-p2)·(p3-p4), since both factors are negated.
        return (p2x.x - p1x.x) * (p4x.x - p3x.x) + (p2x.y - p1x.y) * (p4x.y - p3x.y)
            + (p2x.z - p1x.z) * (p4x.z - p3x.z);
    }

    /**
     * Calculates and returns the dot product of a direction object and a vector.
     */
    public static double dot(Tuple3d dirX, Tuple3d p1, Tuple3d p2)
    {
        // The vector runs from p1 to p2.
        return dirX.x * (p2.x - p1.x) + dirX.y * (p2.y - p1.y) + dirX.z * (p2.z - p1.z);
    }

    // Float version of the above dot()-method.
    public static float dot(Tuple3f dirX, Tuple3f p1, Tuple3f p2)
    {
        return dirX.x * (p2.x - p1.x) + dirX.y * (p2.y - p1.y) + dirX.z * (p2.z - p1.z);
    }

    /**
     * The dot product of two vectors.
     */
    public static float dot(Tuple3f p1, Tuple3f p2)
    {
        return p1.x * p2.x + p1.y * p2.y + p1.z * p2.z;
    }

    /**
     * The point-plane distance. The sign tells if the point is on the side of the plane (origin,
     * unitNormal) that the unitNorml is directed.
     * 
     * @param point the point.
     * @param origin the origin of the plane.
     * @param unitNormal unit normal of the plane.
     * @return the point-plane distance (negative if the point is on the negative side of the
     *         normal).
     */
    public static double pointPlaneDistanceSigned(Tuple3d point, Tuple3d origin, Tuple3d unitNormal)
    {
        // planeD is -n·origin, so the result is n·(point - origin). It is a true distance only
        // when unitNormal has length 1; otherwise it is scaled by that length. For example,
        // n=(0,0,1), origin z=2 and point z=5 give 3.
        double planeD = -unitNormal.x * origin.x - unitNormal.y * origin.y - unitNormal.z
            * origin.z;
        return unitNormal.x * point.x + unitNormal.y * point.y + unitNormal.z * point.z + planeD;
    }

    /**
     * The unsigned point-plane distance.
     * 
     * @param point the point.
     * @param origin the origin of the plane.
     * @param unitNormal unit normal of the plane.
     * @return the point-plane distance.
     */
    public static double pointPlaneDistance(Tuple3d point, Tuple3d origin, Tuple3d unitNormal)
    {
        return Math.abs(pointPlaneDistanceSigned(point, origin, unitNormal));
    }

    /**
     * The signed projected point-plane distance. The projected point-plane distance is the signed
     * distance between the point and the plane along the projection direction.
     * 
     * @param point the point.
     * @param normal the unit normal of the plane (now this can also be non-unit)
     * @param origin the origin of the plane.
     * @param projectionDir the projection direction (unit).
     * @return the signed projected point-plane distance (i.e. the projected distance along
     *         projectionDir from point to plane).
     */
    public static double pointPlaneProjectedDistanceSigned(Tuple3d point, Tuple3d normal,
                                                           Tuple3d origin, Tuple3d projectionDir)
    {
        double denom = dot(projectionDir, normal);
        // A projection direction parallel to the plane gives no crossing. In that case 0 is
        // returned, which cannot be told apart from a point lying on the plane.
        if (denom != 0.0)
        {
            return dot(projectionDir, point, origin) / denom;
        }
        else
        {
            return 0.0;
        }
    }

    /**
     * The signed projected point-plane distance. The projected point-plane distance is the signed
     * distance between the point and the plane along the projection direction.
     * 
     * @param point the point.
     * @param normal the unit normal of the plane. (now this can also be non-unit)
     * @param origin the origin of the plane.
     * @param projectionDir the projection direction (unit).
     * @return the signed projected point-plane distance.
     */
    public static float pointPlaneProjectedDistanceSigned(Tuple3f point, Vector3f normal,
                                                          Tuple3f origin, Vector3f projectionDir)
    {
        float denom = projectionDir.dot(normal);
        // Same parallel-direction rule as the double version.
        if (denom != 0.0f)
        {
            return dot(projectionDir, point, origin) / denom;
        }
        else
        {
            return 0.0f;
        }
    }

    /**
     * Calculates the absolute value of the point-plane projected distance. The projected
     * point-plane distance is the distance along projectionDir from point to the plane defined
     * by (origin, normal).
     * 
     * @param point the point.
     * @param normal the unit normal of the plane.
     * @param origin the origin of the plane.
     * @param projectionDir the projection direction (unit).
     */
    public static double pointPlaneProjectedDistance(Tuple3d point, Tuple3d normal, Tuple3d origin,
                                                     Tuple3d projectionDir)
    {
        return Math.abs(pointPlaneProjectedDistanceSigned(point, normal, origin, projectionDir));
    }

    /**
     * Calculate the distance between two line-segments. Safe against numerical errors. The segments
     * go from p0 to p1 and from q0 to q1. The nearest points are stored into the parameters
     * <tt>retp0</tt> and <tt>retq0</tt>, where the first point is the one on the first segment
     * etc.
     * 
     * @param p0 start of first segment.
     * @param p1 end of first segment.
     * @param q0 start of second segment.
     * @param q1 end of second segment.
     * @param retp0 will contain the point on first segment nearest to the second segment.
     * @param retq0 will contain the point on second segment nearest to the first segment.
     * @return the distance between the line segments.
     */
    public static double segmentSegmentDistance(Tuple3d p0, Tuple3d p1, Tuple3d q0, Tuple3d q1,
                                                Tuple3d retp0, Tuple3d retq0)
    {
        return Math.sqrt(segmentSegmentDistanceSqr(p0, p1, q0, q1, retp0, retq0));
    }

    /**
     * Calculate the squared distance between two line-segments. Safe against numerical errors. The
     * segments go from p0 to p1 and from q0 to q1. The nearest points are stored into the
     * parameters <tt>retp0</tt> and <tt>retq0</tt>, where the first point is the one on the first
     * segment etc.
     * <p>
     * <i>Implementation details</i>
     * <p>
     * Implementation in a nutshell is as follows: define the two lines as <br>
     * <br>
     * p(s) = p0 + s * (p1-p0) and q(t) = q0 + t * (q1-q0) <br>
     * <br>
     * now s and t can be determined by minimizing (p(s)-q(t))^2, where s and t are arbitrary real
     * values. The solution goes as follows:<br>
     * <br>
     * As[0] = p0[0] - q0[0] <br>
     * As[1] = p0[1] - q0[1] <br>
     * As[2] = p0[2] - q0[2] <br>
     * <br>
     * Bs[0] = p1[0] - p0[0] <br>
     * Bs[1] = p1[1] - p0[1] <br>
     * Bs[2] = p1[2] - p0[2] <br>
     * <br>
     * Ct[0] = q1[0] - q0[0] <br>
     * Ct[1] = q1[1] - q0[1] <br>
     * Ct[2] = q1[2] - q0[2] <br>
     * <br>
     * a = Bs dot Bs <br>
     * b = Bs dot Ct <br>
     * c = Ct dot Ct <br>
     * d = Bs dot As <br>
     * e = Ct dot As <br>
     * <br>
     * where a, b, c, d and e are all scalar values, and dot denotes the scalar product. If you
     * remember the polynomial: <br>
     * <br>
     * &delta;((p(s)-q(t))^2)/ &delta;s = 0 <br>
     * &delta;((p(s)-q(t))^2)/ &delta;t = 0 <br>
     * <br>
     * thus s and t can be solved. Letting D == (a * c - b * b); <br>
     * s = (b * e - c * d) / D <br>
     * t = (a * e - b * d) / D <br>
     * <br>
     * There are some border cases, which must be taken care of. If D is zero, then the lines are
     * parallel and you just take any point of the other line. Note that if either s or t get values
     * outside [0,1], then they should be forced to border, and the minimum distance point can be
     * calculated with the result.
     * 
     * @param p0 start of first segment.
     * @param p1 end of first segment.
     * @param q0 start of second segment.
     * @param q1 end of second segment.
     * @param retp0 will contain the point on first segment nearest to the second segment.
     * @param retq0 will contain the point on second segment nearest to the first segment.
     * @return the squared distance between the line segments.
     */
    public static double segmentSegmentDistanceSqr(Tuple3d p0, Tuple3d p1, Tuple3d q0, Tuple3d q1,
                                                   Tuple3d retp0, Tuple3d retq0)
    {
        // Problem numbers.
        double a = 0.0;
        double b = 0.0;
        double c = 0.0;
        double d = 0.0;
        double e = 0.0;
        // Side vectors.
        double Bsx = 0.0;
        double Bsy = 0.0;
        double Bsz = 0.0;
        double Ctx = 0.0;
        double Cty = 0.0;
        double Ctz = 0.0;
        double Asx = 0.0;
        double Asy = 0.0;
        double Asz = 0.0;
        // The solution
        double s = 0.0;
        double t = 0.0;
        // Plane cross product. The denominator of the equation.
        double D = 0.0;
        // s and t are kept as numerators: the real parameters are s / D and t / totalTime.
        // Clamping a parameter to 1 therefore means setting it equal to its denominator, as the
        // branches below do.
        double totalTime = Double.MAX_VALUE;
        // When the second segment is a single point, the roles of the segments are swapped so that
        // c, used as the t denominator, is the non-zero length if one segment has any. The output
        // tuples are swapped too, so retp0 still ends on the caller's first segment. Only local
        // references change here.
        if (q0.equals(q1))
        {
            // Ensure not to have a degenerate case. (the second segment is the degenerate)
            Tuple3d tmp = p0;
            p0 = q0;
            q0 = tmp;
            tmp = p1;
            p1 = q1;
            q1 = tmp;
            tmp = retp0;
            retp0 = retq0;
            retq0 = tmp;
        }
        // Side vectors.
        Bsx = p1.x - p0.x;
        Bsy = p1.y - p0.y;
        Bsz = p1.z - p0.z;
        Ctx = q1.x - q0.x;
        Cty = q1.y - q0.y;
        Ctz = q1.z - q0.z;
        Asx = p0.x - q0.x;
        Asy = p0.y - q0.y;
        Asz = p0.z - q0.z;
        // The polynomial problem, which has the free variables s and t, can now be
        // solved.
        a = Bsx * Bsx + Bsy * Bsy + Bsz * Bsz;
        b = Bsx * Ctx + Bsy * Cty + Bsz * Ctz;
        c = Ctx * Ctx + Cty * Cty + Ctz * Ctz;
        d = Bsx * Asx + Bsy * Asy + Bsz * Asz;
        e = Ctx * Asx + Cty * Asy + Ctz * Asz;
        // Take care of degeneracies and compute the solution by relation
        // s = (be - cd)/(ac - bb) t = (ae - bd)/(ac - bb)
        totalTime = (a * c - b * b);
        D = totalTime;
        // D is |Bs|²|Ct|² - (Bs·Ct)², which is zero for parallel lines. Below 1e-05 the lines are
        // treated as parallel: s is fixed at 0 and t becomes e / c, the projection of p0 onto the
        // second line. The threshold is absolute, so its effect depends on the coordinate scale.
        if (totalTime < 1e-05)
        {
            // 1e-05 is the threshold value. If totalTime gets very
            // small or negative, it is safer to use the projection method.
            // Set the times into either 0 or 1 so that one of the
            // end points get calculated and then the whole quantity gets calculated in degenerate
            // code.
            s = 0.0;
            t = e;
            D = 1.0;
            totalTime = c;
        }
        else
        {
            // No degeneracy.
            s = (b * e - c * d);
            // Worked example: p0=(0,0,0), p1=(2,0,0), q0=(1,1,0), q1=(1,3,0) gives a=4, b=0, c=4,
            // d=-2, e=-2, D=16, s=8 and t=-8. t is clamped to 0 below and s becomes 2 over a=4.
            // The points are (1,0,0) and (1,1,0), with squared distance 1.
            t = (a * e - b * d);
            if (s < 0.0)
            {
                // Degenerate case, set s to 0.
                s = 0.0;
                // With s at 0 the best t is the projection of p0 onto the second line, (p0-q0)·Ct
                // over c, which is e / c.
                t = e;
                totalTime = c;
            }
            else if (s > D)
            {
                // Degenerate case set s to 1.
                s = D;
                // With s at 1 the projection uses p1-q0 = As+Bs, giving (e+b) / c.
                t = e + b;
                totalTime = c;
            }
        }
        if (t < 0.0)
        {
            // Degenerate case, set t to 0.
            t = 0.0;
            // With t at 0, s is re-solved as -d / a, the projection of q0 onto the first line, and
            // clamped to [0,1]. D is replaced by a only when the projection falls inside. The
            // clamped branches use 0 or D, so the ratio is 0 or 1 whichever denominator is in
            // force.
            if (-d < 0.0)
            {
                s = 0.0;
            }
            else if (-d > a)
            {
                s = D;
            }
            else
            {
                s = -d;
                D = a;
            }
        }
        else if (t > totalTime)
        {
            // Degenerate case, set t to 1.
            t = totalTime;
            // With t at 1 the projection of q1 is (q1-p0)·Bs = b - d, again over a.
            if (-d + b < 0.0)
            {
                s = 0.0;
            }
            else if (-d + b > a)
            {
                s = D;
            }
            else
            {
                s = -d + b;
                D = a;
            }
        }
        // The parameters are ready, calculate the points. Securing from
        // very small round-off error.
        double sX = s;
        double tX = t;
        // The tolerance is applied to the numerator before division, not to the final parameter.
        // It also keeps a zero numerator from being divided by a zero denominator when both
        // segments are points (a=b=c=0).
        if (sX > -1e-05 && sX < 1e-05)
            sX = 0.0;
        else
            sX /= D;

        // Securing from small round offs in t.
        if (tX > -1e-05 && tX < 1e-05)
            tX = 0.0;
        else
            tX /= totalTime;

        // Calculate the coordinates.
        retp0.set(p0.x + sX * Bsx, p0.y + sX * Bsy, p0.z + sX * Bsz);
        // retp0 and retq0 must be distinct objects, because both are written before the distance
        // between them is read.
        retq0.set(q0.x + tX * Ctx, q0.y + tX * Cty, q0.z + tX * Ctz);
        return distanceSquared3d(retp0, retq0);
    }

    /**
     * Compute the horizontal distance between two arbitrarily lines between begining and end (p0,
     * p1), (q0, q1). Accept these distances where the z's overlap (with a tolerance of 0.1). When
     * the nearest points differ in z by more than 0.1, they are moved to the mean height.
     * 
     * @param p0 start of first segment.
     * @param p1 end of first segment.
     * @param q0 start of second segment.
     * @param q1 end of second segment.
     * @param retp0 will contain the point on first segment nearest to the second segment.
     * @param retq0 will contain the point on second segment nearest to the first segment.
     * @return <tt>false</tt> if the z ranges of the segments do not overlap.
     */
    public static boolean segmentSegmentHorizontalDistance(Tuple3d p0, Tuple3d p1, Tuple3d q0,
                                                           Tuple3d q1, Tuple3d retp0, Tuple3d retq0)
    {
        // The swaps below reorder only local references, giving p0.z <= p1.z and q0.z <= q1.z; the
        // caller's tuples are not changed.
        Tuple3d tmp;
        // Ensure that the z's of the segment end point are in the right order.
        if (p0.z > p1.z)
        {
            tmp = p0;
            p0 = p1;
            p1 = tmp;
        }
        if (q0.z > q1.z)
        {
            tmp = q0;
            q0 = q1;
            q1 = tmp;
        }
        // Compute only the intersection of segments between p0-p1 and q0-q1.
        if (p0.z > (q1.z + 0.1) || p1.z < (q0.z - 0.1))
        {
            // The z ranges must overlap within 0.1, so a segment spanning z 0..1 and one spanning
            // 1.05..2 still count as overlapping.
            return false;
        }
        // The common range is widened by 0.1 at both ends, so segments whose ranges just touch are
        // compared over a band 0.2 high.
        double minZ = Math.max(p0.z, q0.z) - 0.1;
        double maxZ = Math.min(p1.z, q1.z) + 0.1;
        Point p0t = new Point(p0);
        Point p1t = new Point(p1);
        // None of the interpolations divides by zero. A start is clipped only when the other
        // segment begins more than 0.1 above it, and the overlap test then puts this segment's end
        // higher still. The end clips follow the same reasoning.
        if (minZ > p0.z)
            p0t.interpolate(p0, p1, (minZ - p0.z) / (p1.z - p0.z));
        if (maxZ < p1.z)
            p1t.interpolate(p0, p1, (maxZ - p0.z) / (p1.z - p0.z));
        Point q0t = new Point(q0);
        Point q1t = new Point(q1);
        if (minZ > q0.z)
            q0t.interpolate(q0, q1, (minZ - q0.z) / (q1.z - q0.z));
        if (maxZ < q1.z)
            q1t.interpolate(q0, q1, (maxZ - q0.z) / (q1.z - q0.z));
        // Compute the segment distance in the common z range.
        double dist = segmentSegmentDistanceSqr(p0t, p1t, q0t, q1t, retp0, retq0);
        // If the nearest points differ too much in z, move both to the mean height.
        if (dist > 0.0 && Math.abs(retp0.z - retq0.z) > 0.1 && minZ < maxZ)
        {
            // Take the mean z of the nearest points, relative to the z range.
            double mean = 0.5 * (retp0.z + retq0.z);
            // Converts the mean height to a fraction of [minZ, maxZ]; the minZ < maxZ check keeps
            // the divisor positive. The same fraction is then applied along both clipped segments.
            mean = (mean - minZ) / (maxZ - minZ);
            // Interpolate from p0t to p1t and from q0t to q1t and store the result.
            retp0.interpolate(p0t, p1t, mean);
            retq0.interpolate(q0t, q1t, mean);
        }
        return true;
    }

    /**
     * Calculate the distance between a point and the segment where the plane in question cuts the
     * triangle.
     * 
     * @param point0x the starting point of the plane, also the point whose distance is measured.
     * @param normX the plane normal.
     * @param point1 point one of the triangle.
     * @param point2 point two of the triangle.
     * @param point3 point three of the triangle.
     * @param retpoint temporal buffer for point (will contain the intersect at the end).
     * @return <code>true</code> if the intersection is nonempty.
     */
    public static boolean pointTriangleOnPlaneDistance(Tuple3d point0x, Tuple3d normX,
                                                       Tuple3d point1, Tuple3d point2,
                                                       Tuple3d point3, Tuple3d retpoint)
    {
        // Signed distances of the three vertices. An edge is crossed when its end distances have a
        // product <= 0, which includes a vertex lying on the plane.
        double point1dist = pointPlaneDistanceSigned(point1, point0x, normX);
        double point2dist = pointPlaneDistanceSigned(point2, point0x, normX);
        double point3dist = pointPlaneDistanceSigned(point3, point0x, normX);
        Point foundPoint = null;
        Point foundPoint2 = null;
        // Test for a plane-edge distance between point1<->point2.
        if (point1dist * point2dist <= 0.0)
        {
            foundPoint = new Point();
            // The factor |d1 / (d1 - d2)| lies in [0, 1] because d1 and d2 have opposite signs;
            // d1=1 and d2=-3 give 0.25.
            double div = (point1dist - point2dist);
            // A zero divisor means both ends lie on the plane, so the whole edge is in it and its
            // first end is taken.
            if (div == 0.0)
                foundPoint.set(point1);
            else
                foundPoint.interpolate(point1, point2, Math.abs(point1dist / div));
        }
        // Test for a plane-edge distance between point2<->point3.
        if (point2dist * point3dist <= 0.0)
        {
            foundPoint2 = new Point();
            // Linear interpolation to the plane crossing.
            double div = (point2dist - point3dist);
            if (div == 0.0)
                foundPoint2.set(point2);
            else
                foundPoint2.interpolate(point2, point3, Math.abs(point2dist / div));
        }
        // Test for a plane-edge distance between point1<->point3.
        if (point1dist * point3dist <= 0.0)
        {
            Point tmpPoint = new Point();
            // Linear interpolation to the plane crossing.
            double div = (point1dist - point3dist);
            if (div == 0.0)
                tmpPoint.set(point1);
            else
                tmpPoint.interpolate(point1, point3, Math.abs(point1dist / div));
            // When the plane passes through a vertex, all three edges can qualify, and this edge
            // then replaces the second found point.
            if (foundPoint == null)
            {
                foundPoint = tmpPoint;
            }
            else
            {
                foundPoint2 = tmpPoint;
            }
        }
        // If no result case, return false.
        if (foundPoint == null || foundPoint2 == null)
            return false;
        // Distance from the point to the segment (foundPoint, foundPoint2).
        pointSegmentDistanceSqr(point0x, foundPoint, foundPoint2, retpoint);
        return true;
    }

    /**
     * Return the entity triangles, decomposing the entity when it has no geometry of its own.
     */
    static TriangleIterator entityTriangles(SEntity entity)
    {
        SceneModelProxy sceneModel = SceneModelProxy.get(entity);
        // An entity without geometry of its own is read through its decomposition.
        return entity.getGeometry() != null ? sceneModel.getTriangleIterator(entity)
            : new DecomposedEntityTriangleIterator(sceneModel, entity);
    }

    /**
     * Calculate the brep distance between two arbitrary entities.
     * 
     * @param e0 entity 0.
     * @param e1 entity 1.
     * @param e0OnE1 the point on first entity that is closest to the second.
     * @param e1OnE0 the point on second entity that is closest to the first.
     * @return the distance.
     */
    public static double distance(SEntity e0, SEntity e1, Tuple3d e0OnE1, Tuple3d e1OnE0)
    {
        return distance(entityTriangles(e0), entityTriangles(e1), e0OnE1, e1OnE0);
    }

    /**
     * Calculate the vertical brep distance between two arbitrary entities.
     * 
     * @param e0 entity 0.
     * @param e1 entity 1.
     * @param e0OnE1 the point on first entity that is closest to second.
     * @param e1OnE0 the point on second entity that is closest to first.
     * @return the distance.
     * @see GeomUtils#verticalDistance(TriangleIterator, TriangleIterator, javax.vecmath.Tuple3d, javax.vecmath.Tuple3d)
     */
    public static double verticalDistance(SEntity e0, SEntity e1, Tuple3d e0OnE1, Tuple3d e1OnE0)
    {
        return verticalDistance(entityTriangles(e0), entityTriangles(e1), e0OnE1, e1OnE0);
    }

    /**
     * Calculate the vertical brep distance between two arbitrary entities.
     * 
     * @param e0 entity 0.
     * @param e1 entity 1.
     * 
     * @return the distance.
     * 
     * @see GeomUtils#verticalDistance(TriangleIterator, TriangleIterator)
     */
    public static VerticalDistanceInfo verticalDistance(SEntity e0, SEntity e1)
    {
        return verticalDistance(entityTriangles(e0), entityTriangles(e1));
    }

    /**
     * Calculate the horizontal brep distance between two arbitrary entities.
     * 
     * @param e0 entity 0.
     * @param e1 entity 1.
     * @param e0OnE1 the point on first entity that is closest to the second.
     * @param e1OnE0 the point on second entity that is closest to the first.
     * @return the distance.
     * @see GeomUtils#horizontalDistance(TriangleIterator, TriangleIterator, Tuple3d, Tuple3d)
     */
    public static double horizontalDistance(SEntity e0, SEntity e1, Tuple3d e0OnE1, Tuple3d e1OnE0)
    {
        return horizontalDistance(entityTriangles(e0), entityTriangles(e1), e0OnE1, e1OnE0);
    }

    /**
     * Writes the coordinates that define the bounding box of triangle defined by parameters.
     * 
     * @param b0 corner vertex 0 in triangle.
     * @param b1 corner vertex 1 in triangle.
     * @param b2 corner vertex 2 in triangle.
     * @param boxMin will be written with the bounding box min coordinate.
     * @param boxMax will be written with the bounding box max coordinate.
     */
    public static void getTriangleBox(Tuple3d b0, Tuple3d b1, Tuple3d b2, Tuple3d boxMin,
                                      Tuple3d boxMax)
    {
        // Componentwise min and max: (0,0,0), (2,1,0) and (1,3,-1) give the box (0,0,-1) to
        // (2,3,0).
        boxMin.x = Math.min(b0.x, b1.x);
        boxMin.y = Math.min(b0.y, b1.y);
        boxMin.z = Math.min(b0.z, b1.z);
        boxMin.x = Math.min(boxMin.x, b2.x);
        boxMin.y = Math.min(boxMin.y, b2.y);
        boxMin.z = Math.min(boxMin.z, b2.z);
        boxMax.x = Math.max(b0.x, b1.x);
        boxMax.y = Math.max(b0.y, b1.y);
        boxMax.z = Math.max(b0.z, b1.z);
        boxMax.x = Math.max(boxMax.x, b2.x);
        boxMax.y = Math.max(boxMax.y, b2.y);
        boxMax.z = Math.max(boxMax.z, b2.z);
    }

    /**
     * Reads all triangles of the iterator into triangle boxes.
     */
    private static TriangleBox[] buildTriangleBoxes(TriangleIterator iterator)
    {
        // The array length comes from size(); the loop relies on hasNext() yielding exactly that
        // many triangles.
        TriangleBox[] boxes = new TriangleBox[iterator.size()];
        int i = 0;
        // Rewinds so that reading starts at the first triangle even if the iterator was used
        // before.
        iterator.reset();
        while (iterator.hasNext())
        {
            // New points are needed for every triangle because TriangleBox keeps the vertex
            // references; reusing them would make every box share the last triangle.
            Point v0 = new Point();
            Point v1 = new Point();
            Point v2 = new Point();
            iterator.next(v0, v1, v2);
            TriangleBox box = new TriangleBox(v0, v1, v2);
            boxes[i++] = box;
        }
        return boxes;
    }

    /**
     * @param iter1 geometry of entity 1.
     * @param iter2 geometry of entity 2.
     * @param closestPoint0 the point in polygon 0 closest to polygon 1 (output).
     * @param closestPoint1 the point in polygon 1 closest to polygon 0 (output).
     * @return the closest distance between two sets of triangles.
     */
    public static double distance(TriangleIterator iter1, TriangleIterator iter2,
                                  Tuple3d closestPoint0, Tuple3d closestPoint1)
    {
        // Both iterators are rewound before wrapping, so each PolygonBrep starts from the first
        // triangle.
        iter1.reset();
        iter2.reset();
        return distance(new PolygonBrep(iter1), new PolygonBrep(iter2), closestPoint0,
            closestPoint1);
    }

    /**
     * Calculates the minimum distance between two polygon breps. If there are fewer than 500
     * polygons in both breps, it uses brute force method to calculate the minimum distance,
     * otherwise the polygon octrees are used.
     *
     * @param polygonBrep1 First brep instance.
     * @param polygonBrep2 Second brep instance.
     * @param point1       Starting point of the shortest distance.
     * @param point2       Ending point of the shortest distance.
     * @return distance.
     */
    public static double distance(
        final PolygonBrep polygonBrep1,
        final PolygonBrep polygonBrep2,
        final Tuple3d point1,
        final Tuple3d point2)
    {
        // Below 500 polygons all the polygons are compared by brute force.
        if (Math.max(polygonBrep1.getNumberOfPolygons(),
                     polygonBrep2.getNumberOfPolygons()) < 500)
        {
            // Brute force runs only when both breps have fewer than 500 polygons, because the
            // larger count is tested. The last argument is the starting bound, so any real pair
            // replaces it.
            final double minLength =
                minDistanceBetweenNodes(polygonBrep1.getPolygonList(),
                                        polygonBrep2.getPolygonList(),
                                        point1,
                                        point2,
                                        Double.MAX_VALUE);
            // Distances are squared until this point. For example, minLength 9.0 gives 3.0.
            return Math.sqrt(minLength);
        }

        // These unchecked casts assume both octrees hold PolygonNode elements.
        final Octree<PolygonNode> polygonOctree =
            polygonBrep1.getPolygonOctree();
        final Octree<PolygonNode> otherPolygonOctree =
            polygonBrep2.getPolygonOctree();

        // The flag is decided once from the tree sizes, so start and finish messages appear as a
        // pair and only for trees with more than 1000 children.
        boolean logEnabled = false;
        if (logger.isDebugEnabled())
        {
            if (polygonOctree.getNrOfAllChildren() > 1000
                || otherPolygonOctree.getNrOfAllChildren() > 1000)
            {
                logEnabled = true;
                logger.debug("Start calculating distance. Tree1: {}, Tree2: {}",
                             polygonOctree.getNrOfAllChildren(),
                             otherPolygonOctree.getNrOfAllChildren());
            }
        }

        final double currentMinDistSqr =
            minDistanceBetweenTrees(polygonOctree,
                                    otherPolygonOctree,
                                    point1,
                                    point2);

        if (logger.isDebugEnabled() && logEnabled)
        {
            logger.debug("Finished calculating distance. minDistSqr: {}", currentMinDistSqr);
        }

        return Math.sqrt(currentMinDistSqr);
    }

    private static double minDistanceBetweenTrees(
        final Octree<PolygonNode> tree1,
        final Octree<PolygonNode> tree2,
        final Tuple3d point1,
        final Tuple3d point2)
    {
        // Double.MAX_VALUE is returned when no pair is compared, for example when every octree is
        // empty.
        double minDistSqr = Double.MAX_VALUE;

        // Each list holds the root and every descendant octree, not only leaves, so polygons
        // stored in inner nodes are also compared.
        List<Octree<PolygonNode>> lowestChildOctrees1 = collectOctrees(tree1);
        List<Octree<PolygonNode>> lowestChildOctrees2 = collectOctrees(tree2);

        boolean logEnabled = false;
        if (logger.isDebugEnabled())
        {
            if (tree1.getNrOfAllChildren() > 1000
                || tree2.getNrOfAllChildren() > 1000)
            {
                logEnabled = true;
                logger.debug("Start calculating distance between trees: {} and {}",
                             tree1.getNrOfAllChildren(),
                             tree2.getNrOfAllChildren());
            }
        }

        // Add octree pairs whose min distance is less than the smallest max distance so far.
        double smallestMaxDistSqr = Double.MAX_VALUE;
        ArrayList<MinMax> minMaxList = new ArrayList<>(lowestChildOctrees2.size());
        for (final Octree<PolygonNode> octreeA : lowestChildOctrees1)
        {
            // Empty octrees are skipped before they can lower smallestMaxDistSqr. A max-distance
            // bound taken from a box with no polygons would bound no real pair and could filter
            // out the true closest pair.
            if (octreeA.getNodes().isEmpty())
            {
                continue;
            }
            final Point3d octreeAMin = octreeA.getMin();
            final Point3d octreeAMax = octreeA.getMax();

            for (final Octree<PolygonNode> octreeB : lowestChildOctrees2)
            {
                if (octreeB.getNodes().isEmpty())
                {
                    continue;
                }

                final double distSqr =
                    getBoundingBoxMinDistanceSqr(octreeAMin,
                                                 octreeAMax,
                                                 octreeB.getMin(),
                                                 octreeB.getMax());
                final double maxDistSqr =
                    getBoundingBoxMaxDistanceSqr(octreeAMin,
                                                 octreeAMax,
                                                 octreeB.getMin(),
                                                 octreeB.getMax());
                smallestMaxDistSqr = Math.min(smallestMaxDistSqr, maxDistSqr);
                // The bound is lowered before the test, so a pair is always compared at least
                // against its own max distance. Pairs added early face a looser bound than later
                // ones, which is why the loop below tests each pair again.
                if (distSqr < smallestMaxDistSqr)
                {
                    minMaxList.add(new MinMax(distSqr, maxDistSqr, octreeA, octreeB));
                }
            }
        }

        // Sort list in ascending order based on minDistSqr.
        // Attempt to find the minimum distance greedily using the octree pair with the smallest
        // minDistSqr value first. If an intersection is found, stop calculation.
        // Pairs whose minDistSqr is not below the current bound are skipped, since they can't
        // result in a smaller minimum distance.
        minMaxList.sort(Comparator.comparingDouble(MinMax::getMinSqr));
        for (final MinMax entry : minMaxList)
        {
            // The bound is the smaller of the best box max distance and the best exact distance so
            // far. The list is sorted by minSqr and the bound only shrinks, so once one entry
            // fails this test every later entry fails too.
            if (entry.minSqr < Math.min(smallestMaxDistSqr, minDistSqr))
            {
                minDistSqr = minDistanceBetweenNodes(entry.octreeA.getNodes(),
                                                     entry.octreeB.getNodes(),
                                                     point1,
                                                     point2,
                                                     minDistSqr);
                // Distance is zero, so stop calculation.
                if (minDistSqr <= 0.0)
                {
                    // This early return skips the finishing debug message.
                    return 0;
                }
            }
        }

        if (logEnabled && logger.isDebugEnabled())
        {
            logger.debug("Distance calculation finished. currentMinDistSqr: {}", minDistSqr);
        }

        return minDistSqr;
    }

    /**
     * minDistSqr is the incoming bound; point1 and point2 are written only when a pair is found
     * that is closer than it. If nothing is closer, the bound is returned unchanged and the points
     * are left untouched. Only the first three points of each node are read, so every node must
     * have at least three.
     */
    private static double minDistanceBetweenNodes(
        final Collection<PolygonNode> nodeListA,
        final Collection<PolygonNode> nodeListB,
        final Tuple3d point1,
        final Tuple3d point2,
        double minDistSqr)
    {
        Vector3d normal1 = new Vector3d();
        Vector3d normal2 = new Vector3d();
        Point p1 = new Point();
        Point p2 = new Point();

        for (final PolygonNode polygonNodeA : nodeListA)
        {
            // The breaks on intersection exit only the inner loop, so this check stops the outer
            // loop once the distance reaches zero.
            if (minDistSqr <= 0.0)
            {
                break;
            }

            // Normal is only needed if objects are near.
            boolean needNormal1 = true;

            final Point3d[] trianglesA = polygonNodeA.getPoints();
            final Point3d a1 = trianglesA[0];
            final Point3d a2 = trianglesA[1];
            final Point3d a3 = trianglesA[2];

            for (final PolygonNode polygonNodeB : nodeListB)
            {

                final double maxBBDistSqr =
                    getBoundingBoxMinDistanceSqr(polygonNodeA.getMin(),
                                                 polygonNodeA.getMax(),
                                                 polygonNodeB.getMin(),
                                                 polygonNodeB.getMax());
                // If the bounding boxes are farther apart than the current minimum, no reason to
                // compute primitive distance.
                if (maxBBDistSqr > minDistSqr)
                {
                    continue;
                }
                if (needNormal1)
                {
                    triangleCrossProduct(a1, a2, a3, normal1);
                    needNormal1 = false;
                }

                final Point3d[] trianglesB = polygonNodeB.getPoints();
                final Point3d b1 = trianglesB[0];
                final Point3d b2 = trianglesB[1];
                final Point3d b3 = trianglesB[2];

                triangleCrossProduct(b1, b2, b3, normal2);

                // All six edges are tested against the other triangle, three in each direction.
                // When two triangles cross, at least one edge of one of them pierces the other. On
                // a hit both output points become the intersection point and the distance is zero.
                if (segmentTriangleIntersection(a1, a2, b1, b2, b3, p1) == 'i')
                {
                    minDistSqr = 0;
                    point1.set(p1);
                    point2.set(p1);
                    break;
                }
                if (segmentTriangleIntersection(a2, a3, b1, b2, b3, p1) == 'i')
                {
                    minDistSqr = 0;
                    point1.set(p1);
                    point2.set(p1);
                    break;
                }
                if (segmentTriangleIntersection(a3, a1, b1, b2, b3, p1) == 'i')
                {
                    minDistSqr = 0;
                    point1.set(p1);
                    point2.set(p1);
                    break;
                }
                if (segmentTriangleIntersection(b1, b2, a1, a2, a3, p1) == 'i')
                {
                    minDistSqr = 0;
                    point1.set(p1);
                    point2.set(p1);
                    break;
                }
                if (segmentTriangleIntersection(b2, b3, a1, a2, a3, p1) == 'i')
                {
                    minDistSqr = 0;
                    point1.set(p1);
                    point2.set(p1);
                    break;
                }
                if (segmentTriangleIntersection(b3, b1, a1, a2, a3, p1) == 'i')
                {
                    minDistSqr = 0;
                    point1.set(p1);
                    point2.set(p1);
                    break;
                }

                // The nine edge-edge tests cover closest points lying on two edges. The six vertex
                // tests below cover a vertex closest to the other face. Together these cover the
                // closest points of two triangles that do not intersect.
                double distSqr =
                    segmentSegmentDistanceSqr(a1, a2, b1, b2, p1, p2);
                if (distSqr < minDistSqr)
                {
                    minDistSqr = distSqr;
                    point1.set(p1);
                    point2.set(p2);
                }
                distSqr =
                    segmentSegmentDistanceSqr(a1, a2, b2, b3, p1, p2);
                if (distSqr < minDistSqr)
                {
                    minDistSqr = distSqr;
                    point1.set(p1);
                    point2.set(p2);
                }
                distSqr =
                    segmentSegmentDistanceSqr(a1, a2, b3, b1, p1, p2);
                if (distSqr < minDistSqr)
                {
                    minDistSqr = distSqr;
                    point1.set(p1);
                    point2.set(p2);
                }
                distSqr =
                    segmentSegmentDistanceSqr(a2, a3, b1, b2, p1, p2);
                if (distSqr < minDistSqr)
                {
                    minDistSqr = distSqr;
                    point1.set(p1);
                    point2.set(p2);
                }
                distSqr =
                    segmentSegmentDistanceSqr(a2, a3, b2, b3, p1, p2);
                if (distSqr < minDistSqr)
                {
                    minDistSqr = distSqr;
                    point1.set(p1);
                    point2.set(p2);
                }
                distSqr =
                    segmentSegmentDistanceSqr(a2, a3, b3, b1, p1, p2);
                if (distSqr < minDistSqr)
                {
                    minDistSqr = distSqr;
                    point1.set(p1);
                    point2.set(p2);
                }
                distSqr =
                    segmentSegmentDistanceSqr(a3, a1, b1, b2, p1, p2);
                if (distSqr < minDistSqr)
                {
                    minDistSqr = distSqr;
                    point1.set(p1);
                    point2.set(p2);
                }
                distSqr =
                    segmentSegmentDistanceSqr(a3, a1, b2, b3, p1, p2);
                if (distSqr < minDistSqr)
                {
                    minDistSqr = distSqr;
                    point1.set(p1);
                    point2.set(p2);
                }
                distSqr =
                    segmentSegmentDistanceSqr(a3, a1, b3, b1, p1, p2);
                if (distSqr < minDistSqr)
                {
                    minDistSqr = distSqr;
                    point1.set(p1);
                    point2.set(p2);
                }
                // Each vertex is cast along the other triangle's normal. Ties use <=, so a
                // vertex-face result replaces an equal edge-edge result.
                if (rayTriangleIntersection(a1, normal2, b1, b2, b3, p1, false) == 'i')
                {
                    distSqr = distanceSquared3d(a1, p1);
                    if (distSqr <= minDistSqr)
                    {
                        minDistSqr = distSqr;
                        point1.set(a1);
                        point2.set(p1);
                    }
                }
                if (rayTriangleIntersection(a2, normal2, b1, b2, b3, p1, false) == 'i')
                {
                    distSqr = distanceSquared3d(a2, p1);
                    if (distSqr <= minDistSqr)
                    {
                        minDistSqr = distSqr;
                        point1.set(a2);
                        point2.set(p1);
                    }
                }
                if (rayTriangleIntersection(a3, normal2, b1, b2, b3, p1, false) == 'i')
                {
                    distSqr = distanceSquared3d(a3, p1);
                    if (distSqr <= minDistSqr)
                    {
                        minDistSqr = distSqr;
                        point1.set(a3);
                        point2.set(p1);
                    }
                }
                // Here point1 receives the vertex of B and point2 the point on triangle A.
                if (rayTriangleIntersection(b1, normal1, a1, a2, a3, p1, false) == 'i')
                {
                    distSqr = distanceSquared3d(b1, p1);
                    if (distSqr <= minDistSqr)
                    {
                        minDistSqr = distSqr;
                        point1.set(b1);
                        point2.set(p1);
                    }
                }
                if (rayTriangleIntersection(b2, normal1, a1, a2, a3, p1, false) == 'i')
                {
                    distSqr = distanceSquared3d(b2, p1);
                    if (distSqr <= minDistSqr)
                    {
                        minDistSqr = distSqr;
                        point1.set(b2);
                        point2.set(p1);
                    }
                }
                if (rayTriangleIntersection(b3, normal1, a1, a2, a3, p1, false) == 'i')
                {
                    distSqr = distanceSquared3d(b3, p1);
                    if (distSqr <= minDistSqr)
                    {
                        minDistSqr = distSqr;
                        point1.set(b3);
                        point2.set(p1);
                    }
                }
            }
        }
        return minDistSqr;
    }

    private static <T extends PolygonNode> List<Octree<T>> collectOctrees(final Octree<T> octree)
    {
        ArrayList<Octree<T>> result = new ArrayList<>();
        collectOctreeNodes(octree, result);
        return result;
    }

    /**
     * Pre-order walk that adds the node before its children and skips null child slots.
     */
    private static <T extends PolygonNode> void collectOctreeNodes(final Octree<T> tree,
                                                                   List<Octree<T>> children)
    {
        if (tree == null)
        {
            return;
        }
        children.add(tree);

        final Octree<T>[] childList = tree.getChildren();
        if (childList != null)
        {
            for (final Octree<T> childTree : childList)
            {
                collectOctreeNodes(childTree, children);
            }
        }
    }

    /*
     * Computes the 2D intersection of line segments p0-p1 and q0-q1.
     * When parallel or coincident it returns false.
     */
    private static boolean lineIntersection2D(
        Tuple3d p0, Tuple3d p1, Tuple3d q0, Tuple3d q1, Tuple3d p, Tuple3d q)
    {
        // The absolute tolerance 1e-3 is applied both to the determinant and to the segment
        // parameters. Crossings up to 0.001 beyond either end of a segment are therefore accepted.
        double eps = 1e-3;

        // This is the plan-view cross product of the two segment directions, and only x and y are
        // read. Example: p0=(0,0), p1=(2,0), q0=(1,-1), q1=(1,1) gives d=-4, s=0.5 and t=0.5, a
        // crossing at (1,0).
        double d =
            (p0.x * (q1.y - q0.y) + p1.x * (q0.y - q1.y) + q1.x * (p1.y - p0.y) +
                q0.x * (p0.y - p1.y));

        // Besides parallel or collinear segments, very short segments can also fall inside this
        // band and return false.
        if (d > -eps && d < eps) // Coincident
        {
            return false;
        }

        double s = (p0.x * (q1.y - q0.y) + q0.x * (p0.y - q1.y) + q1.x * (q0.y - p0.y)) / d;
        if (s < -eps || s > 1 + eps)
        {
            return false;
        }

        double t = -(p0.x * (q0.y - p1.y) + p1.x * (p0.y - q0.y) + q0.x * (p1.y - p0.y)) / d;
        if (t < -eps || t > 1 + eps)
        {
            return false;
        }

        // p and q share x and y; p.z lies on the first segment and q.z on the second, so their
        // difference is the vertical gap at the crossing. With a null p or q, only the yes/no
        // answer is given.
        if (p != null && q != null)
        {
            p.x = p0.x + s * (p1.x - p0.x);
            p.y = p0.y + s * (p1.y - p0.y);
            p.z = p0.z + s * (p1.z - p0.z);

            q.x = p.x;
            q.y = p.y;
            q.z = q0.z + t * (q1.z - q0.z);
        }

        return true;
    }

    /**
     * Returns the vertical distance between two primitive mosaics of brep objects. Distance is
     * computed between faces whose triangle bounding box rectangles intersect. No precautions
     * are taken for cases where the triangle is vertical (Z-coordinate has no variation).
     *
     * @param iter1 Triangle iterator for the first set of primitives.
     * @param iter2 Triangle iterator for the second set of primitives.
     * @param p1    Starting point of the shortest distance.
     * @param p2    Ending point of the shortest distance.
     * @return The shortest vertical distance or Double.MAX_VALUE.
     */
    public static double verticalDistance(
        final TriangleIterator iter1, final TriangleIterator iter2,
        final Tuple3d p1, final Tuple3d p2)
    {
        final TriangleBox[] boxes1 = buildTriangleBoxes(iter1);
        final TriangleBox[] boxes2 = buildTriangleBoxes(iter2);

        Point q1 = new Point();
        Point q2 = new Point();
        Vector3d zvec = new Vector3d(0, 0, 1);

        // dz starts at Double.MAX_VALUE, so this flag alone records whether any candidate was
        // accepted.
        boolean found = false;
        double dz = Double.MAX_VALUE;
        // Both loops stop once dz reaches zero, because no smaller vertical distance exists.
        for (int i = 0; i < boxes1.length && dz > 0; ++i)
        {
            Point a1 = boxes1[i].vertex0;
            Point a2 = boxes1[i].vertex1;
            Point a3 = boxes1[i].vertex2;

            Point a_min = boxes1[i].min;
            Point a_max = boxes1[i].max;

            for (int j = 0; j < boxes2.length && dz > 0; ++j)
            {
                Point b_min = boxes2[j].min;
                Point b_max = boxes2[j].max;

                // Only triangles whose plan-view rectangles overlap can lie above one another.
                boolean rects_intersect =
                    GeomUtils2D.rectanglesIntersects(a_min, a_max, b_min, b_max);
                if (!rects_intersect)
                {
                    continue;
                }

                // This is the gap between the two boxes' z ranges, or zero if they overlap, and it
                // bounds any vertical distance between the triangles. Example: z ranges [0,1] and
                // [3,4] give 3-1=2.
                double zLimit = Math.max(0, Math.max(a_min.z, b_min.z) -
                    Math.min(a_max.z, b_max.z));
                if (zLimit > dz)
                {
                    continue;
                }

                Point b1 = boxes2[j].vertex0;
                Point b2 = boxes2[j].vertex1;
                Point b3 = boxes2[j].vertex2;

                if ((segmentTriangleIntersection(a1, a2, b1, b2, b3, q1) == 'i'))
                {
                    found = true;
                    dz = 0;
                    p1.set(q1);
                    p2.set(q1);
                    break;
                }
                if ((segmentTriangleIntersection(a2, a3, b1, b2, b3, q1) == 'i'))
                {
                    found = true;
                    dz = 0;
                    p1.set(q1);
                    p2.set(q1);
                    break;
                }
                if ((segmentTriangleIntersection(a3, a1, b1, b2, b3, q1) == 'i'))
                {
                    found = true;
                    dz = 0;
                    p1.set(q1);
                    p2.set(q1);
                    break;
                }
                if ((segmentTriangleIntersection(b1, b2, a1, a2, a3, q1) == 'i'))
                {
                    found = true;
                    dz = 0;
                    p1.set(q1);
                    p2.set(q1);
                    break;
                }
                if ((segmentTriangleIntersection(b2, b3, a1, a2, a3, q1) == 'i'))
                {
                    found = true;
                    dz = 0;
                    p1.set(q1);
                    p2.set(q1);
                    break;
                }
                if ((segmentTriangleIntersection(b3, b1, a1, a2, a3, q1) == 'i'))
                {
                    found = true;
                    dz = 0;
                    p1.set(q1);
                    p2.set(q1);
                    break;
                }
                // Where two edges cross in plan view, the z difference at the crossing is a
                // vertical distance.
                if (lineIntersection2D(a1, a2, b1, b2, q1, q2))
                {
                    double z = Math.abs(q1.z - q2.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(q2);
                    }
                }
                if (lineIntersection2D(a1, a2, b2, b3, q1, q2))
                {
                    double z = Math.abs(q1.z - q2.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(q2);
                    }
                }
                if (lineIntersection2D(a1, a2, b3, b1, q1, q2))
                {
                    double z = Math.abs(q1.z - q2.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(q2);
                    }
                }
                if (lineIntersection2D(a2, a3, b1, b2, q1, q2))
                {
                    double z = Math.abs(q1.z - q2.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(q2);
                    }
                }
                if (lineIntersection2D(a2, a3, b2, b3, q1, q2))
                {
                    double z = Math.abs(q1.z - q2.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(q2);
                    }
                }
                if (lineIntersection2D(a2, a3, b3, b1, q1, q2))
                {
                    double z = Math.abs(q1.z - q2.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(q2);
                    }
                }
                if (lineIntersection2D(a3, a1, b1, b2, q1, q2))
                {
                    double z = Math.abs(q1.z - q2.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(q2);
                    }
                }
                if (lineIntersection2D(a3, a1, b2, b3, q1, q2))
                {
                    double z = Math.abs(q1.z - q2.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(q2);
                    }
                }
                if (lineIntersection2D(a3, a1, b3, b1, q1, q2))
                {
                    double z = Math.abs(q1.z - q2.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(q2);
                    }
                }
                // A vertical ray from each vertex finds the point of the other triangle directly
                // above or below it; the gap is taken as an absolute value.
                if (rayTriangleIntersection(a1, zvec, b1, b2, b3, q1, false) == 'i')
                {
                    final double z = Math.abs(a1.z - q1.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(a1);
                        p2.set(q1);
                    }
                }
                if (rayTriangleIntersection(a2, zvec, b1, b2, b3, q1, false) == 'i')
                {
                    final double z = Math.abs(a2.z - q1.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(a2);
                        p2.set(q1);
                    }
                }
                if (rayTriangleIntersection(a3, zvec, b1, b2, b3, q1, false) == 'i')
                {
                    final double z = Math.abs(a3.z - q1.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(a3);
                        p2.set(q1);
                    }
                }
                if (rayTriangleIntersection(b1, zvec, a1, a2, a3, q1, false) == 'i')
                {
                    final double z = Math.abs(b1.z - q1.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        // For vertices of the second set, p1 is the point on the first triangle
                        // and p2 the vertex, so p1 always lies on the first set and p2 on the
                        // second.
                        p1.set(q1);
                        p2.set(b1);
                    }
                }
                if (rayTriangleIntersection(b2, zvec, a1, a2, a3, q1, false) == 'i')
                {
                    final double z = Math.abs(b2.z - q1.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(b2);
                    }
                }
                if (rayTriangleIntersection(b3, zvec, a1, a2, a3, q1, false) == 'i')
                {
                    final double z = Math.abs(b3.z - q1.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(b3);
                    }
                }
            }
        }
        // Double.MAX_VALUE signals that no overlapping pair produced a distance.
        return found ? dz : Double.MAX_VALUE;
    }

    /**
     * Returns 1 if point1 is at most 0.1 below point2 while triangle a faces down and triangle b
     * faces up, or if point1 is more than 5.0 above point2. Otherwise returns 0.
     */
    private static int verticalPairOrder(
        final Point point1,
        final Point point2,
        final TriangleBox boxA,
        final TriangleBox boxB)
    {
        Vector3d normalA = new Vector3d();
        Vector3d normalB = new Vector3d();

        // diff is positive when point1 lies above point2, so this branch also admits point1 up to
        // 0.1 below point2.
        final double diff = point1.z - point2.z;
        if (diff > -0.1)
        {
            final Point a1 = boxA.vertex0;
            final Point a2 = boxA.vertex1;
            final Point a3 = boxA.vertex2;

            // The facing test runs only when both normals can be computed.
            if (polygonNormal(new Tuple3d[]{a1, a2, a3}, true, normalA))
            {
                final Point b1 = boxB.vertex0;
                final Point b2 = boxB.vertex1;
                final Point b3 = boxB.vertex2;

                if (polygonNormal(new Tuple3d[]{b1, b2, b3}, true, normalB))
                {
                    if (normalA.z < -0.05 && normalB.z > 0.05)
                    {
                        return 1;
                    }
                }
            }
        }
        // This test does not depend on the normals, so a gap over 5.0 returns 1 even after the
        // normal test fails.
        if (diff > 5.0)
        {
            return 1;
        }

        return 0;
    }

    /**
     * Result of comparing two triangle sets vertically. Unclear is used when neither set can be
     * placed above the other.
     */
    public static enum VerticalDistanceOrder
    {
        FirstAbove,
        SecondAbove,
        Unclear
    }

    /**
     * Vertically finds the closest points between two sets of triangles. Note that based on the
     * arbitrary starting point of the two sets, the best matching points might depend on the
     * comparison order. For example, using a face edge vertical to compare with an IFC element, the
     * vertical distances can differ depending on which element the face edge belongs to. Try always
     * to put the most detailed elements as {@code it1}
     * 
     * @param aIt1 the first set
     * @param aIt2 the second set
     * @return parameters that give information about the found closest points
     */
    public static VerticalDistanceInfo verticalDistance(
            TriangleIterator aIt1,
            TriangleIterator aIt2)
    {
        // Vote counters fed by verticalPairOrder for every accepted candidate pair, not only the
        // final closest one. The last checks read them as "only one side ever got votes".
        int p1Above = 0;
        int p2Above = 0;
        // Sentinels so the first box seen sets both bounds. Negative MAX_VALUE is the lowest
        // finite double, unlike Double.MIN_VALUE, which is positive.
        double minZIt1 = Double.MAX_VALUE;
        double maxZIt1 = -Double.MAX_VALUE;
        double minZIt2 = Double.MAX_VALUE;
        double maxZIt2 = -Double.MAX_VALUE;

        TriangleBox[] it1Boxes = buildTriangleBoxes(aIt1);
        TriangleBox[] it2Boxes = buildTriangleBoxes(aIt2);
        Point p1 = new Point();
        Point p2 = new Point();

        Point tmpPoint1 = new Point();
        Point tmpPoint2 = new Point();

        // Note the algorithm, performance convenience is to compute the minimum distance (2D)
        // between the test candidate edges. For performance reasons, we break out from the
        // innermost loop when we have already found the wanted absolute distance and we do not
        // need to compute any further distances. Before that, if possible, we collect information
        // on which one of the triangles is surely above and which one is surely below.
        Vector3d up = new Vector3d(0, 0, 1);
        boolean result = false;
        double minAbsDist = Double.MAX_VALUE;
        // Every triangle of the first set is compared with every triangle of the second, so the
        // cost grows with the product of the two counts. The two box tests below are the only
        // pruning.
        for (int i1 = 0; i1 < it1Boxes.length; i1++)
        {
            // Once a touching pair gives distance 0, nothing can improve it. The inner break only
            // leaves the inner loop, so this check ends the outer one.
            if (minAbsDist <= 0)
                break;

            TriangleBox triBox1 = it1Boxes[i1];
            Point it1P1 = triBox1.vertex0;
            Point it1P2 = triBox1.vertex1;
            Point it1P3 = triBox1.vertex2;

            Point box1Min = triBox1.min;
            Point box1Max = triBox1.max;
            // Z range of the first set, used by classifyOrder when the votes do not decide.
            maxZIt1 = Math.max(box1Max.z, maxZIt1);
            minZIt1 = Math.min(box1Min.z, minZIt1);

            for (int i2 = 0; i2 < it2Boxes.length; i2++)
            {
                if (minAbsDist <= 0)
                    break;

                TriangleBox triBox2 = it2Boxes[i2];
                Point box2Min = triBox2.min;
                Point box2Max = triBox2.max;

                // The second set's Z range is collected only during the first outer pass. It is
                // collected before the box tests, so skipped boxes still count.
                if (i1 == 0)
                {
                    maxZIt2 = Math.max(box2Max.z, maxZIt2);
                    minZIt2 = Math.min(box2Min.z, minZIt2);
                }

                // A vertical pair can only exist where the two boxes overlap in plan.
                if (!GeomUtils2D.rectanglesIntersects(box1Min, box1Max, box2Min, box2Max))
                {
                    continue;
                }
                // This is the vertical gap between the boxes' Z ranges, or 0 if they overlap.
                // Example: Z 0..2 against Z 5..6 gives 3, so the pair is skipped once a distance
                // of 2 is known.
                if (Math.max(0, Math.max(box1Min.z, box2Min.z) - Math.min(box1Max.z, box2Max.z)) > minAbsDist)
                {
                    continue;
                }
                Point it2P1 = triBox2.vertex0;
                Point it2P2 = triBox2.vertex1;
                Point it2P3 = triBox2.vertex2;

                // the rest of the loop is a long danging list of distance checks to look for the
                // closest point between the two triangles

                if (segmentTriangleIntersection(it1P1, it1P2, it2P1, it2P2, it2P3, tmpPoint1) == 'i')
                {
                    // An edge of the first triangle crosses the second triangle. The order is
                    // voted only when the crossing lies within 0.1 (squared 0.01) of an edge
                    // endpoint, using that endpoint.
                    if (it1P1.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p1Above += verticalPairOrder(it1P1, tmpPoint1, triBox1, triBox2);
                        p2Above += verticalPairOrder(tmpPoint1, it1P1, triBox2, triBox1);
                    }
                    else if (it1P2.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p1Above += verticalPairOrder(it1P2, tmpPoint1, triBox1, triBox2);
                        p2Above += verticalPairOrder(tmpPoint1, it1P2, triBox2, triBox1);
                    }
                    // A crossing means zero distance. Both points are set to the crossing point,
                    // and the break together with the outer check ends the search.
                    result = true;
                    minAbsDist = 0;
                    p1.set(tmpPoint1);
                    p2.set(tmpPoint1);
                    break;
                }
                if (segmentTriangleIntersection(it1P2, it1P3, it2P1, it2P2, it2P3, tmpPoint1) == 'i')
                {
                    if (it1P2.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p1Above += verticalPairOrder(it1P2, tmpPoint1, triBox1, triBox2);
                        p2Above += verticalPairOrder(tmpPoint1, it1P2, triBox2, triBox1);
                    }
                    else if (it1P3.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p1Above += verticalPairOrder(it1P3, tmpPoint1, triBox1, triBox2);
                        p2Above += verticalPairOrder(tmpPoint1, it1P3, triBox2, triBox1);
                    }
                    result = true;
                    minAbsDist = 0;
                    p1.set(tmpPoint1);
                    p2.set(tmpPoint1);
                    break;
                }
                if (segmentTriangleIntersection(it1P3, it1P1, it2P1, it2P2, it2P3, tmpPoint1) == 'i')
                {
                    if (it1P3.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p1Above += verticalPairOrder(it1P3, tmpPoint1, triBox1, triBox2);
                        p2Above += verticalPairOrder(tmpPoint1, it1P3, triBox2, triBox1);
                    }
                    else if (it1P1.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p1Above += verticalPairOrder(it1P1, tmpPoint1, triBox1, triBox2);
                        p2Above += verticalPairOrder(tmpPoint1, it1P1, triBox2, triBox1);
                    }
                    result = true;
                    minAbsDist = 0;
                    p1.set(tmpPoint1);
                    p2.set(tmpPoint1);
                    break;
                }
                // The same crossing test with the roles swapped: edges of the second triangle
                // against the first triangle.
                if (segmentTriangleIntersection(it2P1, it2P2, it1P1, it1P2, it1P3, tmpPoint1) == 'i')
                {
                    if (it2P1.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p2Above += verticalPairOrder(it2P1, tmpPoint1, triBox2, triBox1);
                        p1Above += verticalPairOrder(tmpPoint1, it2P1, triBox1, triBox2);
                    }
                    else if (it2P2.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p2Above += verticalPairOrder(it2P2, tmpPoint1, triBox2, triBox1);
                        p1Above += verticalPairOrder(tmpPoint1, it2P2, triBox1, triBox2);
                    }
                    result = true;
                    minAbsDist = 0;
                    p1.set(tmpPoint1);
                    p2.set(tmpPoint1);
                    break;
                }
                if (segmentTriangleIntersection(it2P2, it2P3, it1P1, it1P2, it1P3, tmpPoint1) == 'i')
                {
                    if (it2P2.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p2Above += verticalPairOrder(it2P2, tmpPoint1, triBox2, triBox1);
                        p1Above += verticalPairOrder(tmpPoint1, it2P2, triBox1, triBox2);
                    }
                    else if (it2P3.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p2Above += verticalPairOrder(it2P3, tmpPoint1, triBox2, triBox1);
                        p1Above += verticalPairOrder(tmpPoint1, it2P3, triBox1, triBox2);
                    }
                    result = true;
                    minAbsDist = 0;
                    p1.set(tmpPoint1);
                    p2.set(tmpPoint1);
                    break;
                }
                if (segmentTriangleIntersection(it2P3, it2P1, it1P1, it1P2, it1P3, tmpPoint1) == 'i')
                {
                    if (it2P3.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p2Above += verticalPairOrder(it2P3, tmpPoint1, triBox2, triBox1);
                        p1Above += verticalPairOrder(tmpPoint1, it2P3, triBox1, triBox2);
                    }
                    else if (it2P1.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p2Above += verticalPairOrder(it2P1, tmpPoint1, triBox2, triBox1);
                        p1Above += verticalPairOrder(tmpPoint1, it2P1, triBox1, triBox2);
                    }
                    result = true;
                    minAbsDist = 0;
                    p1.set(tmpPoint1);
                    p2.set(tmpPoint1);
                    break;
                }

                // Here starts the triangle edges intersections -loop
                if (lineIntersection2D(it1P1, it1P2, it2P1, it2P2, tmpPoint1, tmpPoint2))
                {
                    // The gap in Z between the two points returned for this pair of edges.
                    double curAbsDist = Math.abs(tmpPoint1.z - tmpPoint2.z);
                    // With <=, an equal distance found later replaces the stored points and adds
                    // votes again. A pair with zero gap also stops both loops.
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(tmpPoint2);
                        // Each call receives the pair in its own orientation, so p1Above and
                        // p2Above are counted independently.
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (lineIntersection2D(it1P1, it1P2, it2P2, it2P3, tmpPoint1, tmpPoint2))
                {
                    double curAbsDist = Math.abs(tmpPoint1.z - tmpPoint2.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(tmpPoint2);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (lineIntersection2D(it1P1, it1P2, it2P3, it2P1, tmpPoint1, tmpPoint2))
                {
                    double curAbsDist = Math.abs(tmpPoint1.z - tmpPoint2.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(tmpPoint2);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (lineIntersection2D(it1P2, it1P3, it2P1, it2P2, tmpPoint1, tmpPoint2))
                {
                    double curAbsDist = Math.abs(tmpPoint1.z - tmpPoint2.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(tmpPoint2);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (lineIntersection2D(it1P2, it1P3, it2P2, it2P3, tmpPoint1, tmpPoint2))
                {
                    double curAbsDist = Math.abs(tmpPoint1.z - tmpPoint2.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(tmpPoint2);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (lineIntersection2D(it1P2, it1P3, it2P3, it2P1, tmpPoint1, tmpPoint2))
                {
                    double curAbsDist = Math.abs(tmpPoint1.z - tmpPoint2.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(tmpPoint2);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (lineIntersection2D(it1P3, it1P1, it2P1, it2P2, tmpPoint1, tmpPoint2))
                {
                    double curAbsDist = Math.abs(tmpPoint1.z - tmpPoint2.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(tmpPoint2);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (lineIntersection2D(it1P3, it1P1, it2P2, it2P3, tmpPoint1, tmpPoint2))
                {
                    double curAbsDist = Math.abs(tmpPoint1.z - tmpPoint2.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(tmpPoint2);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (lineIntersection2D(it1P3, it1P1, it2P3, it2P1, tmpPoint1, tmpPoint2))
                {
                    double curAbsDist = Math.abs(tmpPoint1.z - tmpPoint2.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(tmpPoint2);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }

                // here we intersect the individual vertices with the faces
                if (rayTriangleIntersection(it1P1, up, it2P1, it2P2, it2P3, tmpPoint1, false) == 'i')
                {
                    // A vertical ray from a vertex of the first set is tested against the second
                    // triangle. The gap is the Z difference between the vertex and the hit point.
                    double curAbsDist = Math.abs(it1P1.z - tmpPoint1.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(it1P1);
                        p2.set(tmpPoint1);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (rayTriangleIntersection(it1P2, up, it2P1, it2P2, it2P3, tmpPoint1, false) == 'i')
                {
                    double curAbsDist = Math.abs(it1P2.z - tmpPoint1.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(it1P2);
                        p2.set(tmpPoint1);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (rayTriangleIntersection(it1P3, up, it2P1, it2P2, it2P3, tmpPoint1, false) == 'i')
                {
                    double curAbsDist = Math.abs(it1P3.z - tmpPoint1.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(it1P3);
                        p2.set(tmpPoint1);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                // Here the ray starts at a vertex of the second set. p1 stays on the first set
                // (the hit point) and p2 on the second (the vertex), matching the other branches.
                if (rayTriangleIntersection(it2P1, up, it1P1, it1P2, it1P3, tmpPoint1, false) == 'i')
                {
                    double curAbsDist = Math.abs(it2P1.z - tmpPoint1.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(it2P1);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (rayTriangleIntersection(it2P2, up, it1P1, it1P2, it1P3, tmpPoint1, false) == 'i')
                {
                    double curAbsDist = Math.abs(it2P2.z - tmpPoint1.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(it2P2);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (rayTriangleIntersection(it2P3, up, it1P1, it1P2, it1P3, tmpPoint1, false) == 'i')
                {
                    double curAbsDist = Math.abs(it2P3.z - tmpPoint1.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(it2P3);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
            }
        }
        // Fallback from the overall Z ranges, used only when the votes are not one-sided.
        VerticalDistanceOrder order = classifyOrder(minZIt1, maxZIt1, minZIt2, maxZIt2);
        // Votes win only when they all point the same way and at least one candidate was found.
        if (p1Above > 0 && p2Above == 0 && result)
        {
            return new VerticalDistanceInfo(p1, p2, VerticalDistanceOrder.FirstAbove, minAbsDist);
        }
        if (p2Above > 0 && p1Above == 0 && result)
        {
            return new VerticalDistanceInfo(p1, p2, VerticalDistanceOrder.SecondAbove, minAbsDist);
        }

        // When no candidate was found, minAbsDist is still Double.MAX_VALUE, so this branch always
        // applies then. p1 and p2 are returned as freshly constructed, with distance MAX_VALUE.
        if (!result
                && (order == VerticalDistanceOrder.Unclear || minAbsDist != 0))
        {
            return new VerticalDistanceInfo(p1, p2, VerticalDistanceOrder.Unclear,
                    Double.MAX_VALUE);
        }
        // Reached only with a found distance whose votes were mixed or absent, so the Z-range
        // classification decides the order.
        return new VerticalDistanceInfo(p1, p2, order, minAbsDist);
    }

    /**
     * Return the order of min and max Z values based on the comparison values. We use leeway to
     * avoid uncertain values
     */
    private static VerticalDistanceOrder classifyOrder(
            double aMinZ1,
            double aMaxZ1,
            double aMinZ2,
            double aMaxZ2)
    {
        // Margin in model units that the upper set's top must exceed the lower set's top by.
        double zMargin = 5;
        // Example: set 1 at Z 10..20 and set 2 at Z 0..10 gives FirstAbove, since 10 >= 10 and 20
        // > 15. Set 1 at Z 10..12 fails the margin, since 12 is not > 15, and gives Unclear.
        if (aMinZ1 >= aMaxZ2)
        {
            // ok, definitely 1 above 2, but check that we are likely above enough (geometric error
            // leeway)
            if (aMaxZ1 > aMaxZ2 + zMargin)
                return VerticalDistanceOrder.FirstAbove;
        }
        // Mirror of the first test. When the ranges touch, at most one of the two branches can
        // return.
        if (aMinZ2 >= aMaxZ1)
        {
            // now it is 2 above 1
            if (aMaxZ2 > aMaxZ1 + zMargin)
                return VerticalDistanceOrder.SecondAbove;
        }

        // both are probably on the same level
        return VerticalDistanceOrder.Unclear;
    }

    /**
     * Finds a horizontal closest point between two sets of triangles.
     * 
     * @param aIt1 the first set
     * @param aIt2 the second set
     * @param aP1 [out] the first point of the closest pair
     * @param aP2 [out] the second point of the closest pair
     * @return the horizontal distance between the two points or {@link Double#MAX_VALUE} if no
     *         distance was found
     */
    public static double horizontalDistance(
            TriangleIterator aIt1,
            TriangleIterator aIt2,
            Tuple3d aP1,
            Tuple3d aP2)
    {
        // Same pairwise scan as verticalDistance, but the distance measured is the plan (XY)
        // distance.
        TriangleBox[] it1Boxes = buildTriangleBoxes(aIt1);
        TriangleBox[] it2Boxes = buildTriangleBoxes(aIt2);
        Point p = new Point();
        Point tmpPoint = new Point();
        // Squared XY length is kept during the scan, and the square root is taken only once at the
        // end.
        double sqLenXY = Double.MAX_VALUE;
        // Pairs whose Z ranges are more than 0.1 apart are not compared. Example: Z 0..1 against Z
        // 1.05..2 is compared, while Z 0..1 against Z 1.2..2 is skipped.
        double maxDiffZ = 0.1;
        // pre-generated outside the loop to avoid allocations
        Vector3d up = new Vector3d(0, 0, 1);
        for (int i1 = 0; i1 < it1Boxes.length; i1++)
        {
            // A zero distance cannot be improved. The inner break only leaves the inner loop, so
            // this check ends the outer one.
            if (sqLenXY <= 0)
                break;

            TriangleBox triBox1 = it1Boxes[i1];
            Point it1P1 = triBox1.vertex0;
            Point it1P2 = triBox1.vertex1;
            Point it1P3 = triBox1.vertex2;

            Point it1min = triBox1.min;
            Point it1max = triBox1.max;

            for (int i2 = 0; i2 < it2Boxes.length; i2++)
            {
                if (sqLenXY <= 0)
                    break;

                TriangleBox triBox2 = it2Boxes[i2];
                Point it2min = triBox2.min;
                Point it2max = triBox2.max;
                if (it1min.z > it2max.z + maxDiffZ || it2min.z > it1max.z + maxDiffZ)
                {
                    continue;
                }

                Point it2P1 = triBox2.vertex0;
                Point it2P2 = triBox2.vertex1;
                Point it2P3 = triBox2.vertex2;

                if (segmentTriangleIntersection(it1P1, it1P2, it2P1, it2P2, it2P3, p) == 'i')
                {
                    // A crossing means zero distance. aP1 and aP2 both get the crossing point.
                    sqLenXY = 0;
                    aP1.set(p);
                    aP2.set(p);
                    break;
                }
                if (segmentTriangleIntersection(it1P2, it1P3, it2P1, it2P2, it2P3, p) == 'i')
                {
                    sqLenXY = 0;
                    aP1.set(p);
                    aP2.set(p);
                    break;
                }
                if (segmentTriangleIntersection(it1P3, it1P1, it2P1, it2P2, it2P3, p) == 'i')
                {
                    sqLenXY = 0;
                    aP1.set(p);
                    aP2.set(p);
                    break;
                }
                if (segmentTriangleIntersection(it2P1, it2P2, it1P1, it1P2, it1P3, p) == 'i')
                {
                    sqLenXY = 0;
                    aP1.set(p);
                    aP2.set(p);
                    break;
                }
                if (segmentTriangleIntersection(it2P2, it2P3, it1P1, it1P2, it1P3, p) == 'i')
                {
                    sqLenXY = 0;
                    aP1.set(p);
                    aP2.set(p);
                    break;
                }
                if (segmentTriangleIntersection(it2P3, it2P1, it1P1, it1P2, it1P3, p) == 'i')
                {
                    sqLenXY = 0;
                    aP1.set(p);
                    aP2.set(p);
                    break;
                }

                // Here starts the triangle edges intersections -loop
                if (segmentSegmentHorizontalDistance(it1P1, it1P2, it2P1, it2P2, p, tmpPoint))
                {
                    // Only strictly smaller distances replace the result here, so the first of
                    // several equal edge pairs is kept.
                    double curSqLenXY = GeomUtils2D.lengthSquared(p, tmpPoint);
                    if (curSqLenXY < sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(p);
                        aP2.set(tmpPoint);
                    }
                }
                if (segmentSegmentHorizontalDistance(it1P1, it1P2, it2P2, it2P3, p, tmpPoint))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(p, tmpPoint);
                    if (curSqLenXY < sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(p);
                        aP2.set(tmpPoint);
                    }
                }
                if (segmentSegmentHorizontalDistance(it1P1, it1P2, it2P3, it2P1, p, tmpPoint))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(p, tmpPoint);
                    if (curSqLenXY < sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(p);
                        aP2.set(tmpPoint);
                    }
                }
                if (segmentSegmentHorizontalDistance(it1P2, it1P3, it2P1, it2P2, p, tmpPoint))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(p, tmpPoint);
                    if (curSqLenXY < sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(p);
                        aP2.set(tmpPoint);
                    }
                }
                if (segmentSegmentHorizontalDistance(it1P2, it1P3, it2P2, it2P3, p, tmpPoint))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(p, tmpPoint);
                    if (curSqLenXY < sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(p);
                        aP2.set(tmpPoint);
                    }
                }
                if (segmentSegmentHorizontalDistance(it1P2, it1P3, it2P3, it2P1, p, tmpPoint))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(p, tmpPoint);
                    if (curSqLenXY < sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(p);
                        aP2.set(tmpPoint);
                    }
                }
                if (segmentSegmentHorizontalDistance(it1P3, it1P1, it2P1, it2P2, p, tmpPoint))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(p, tmpPoint);
                    if (curSqLenXY < sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(p);
                        aP2.set(tmpPoint);
                    }
                }
                if (segmentSegmentHorizontalDistance(it1P3, it1P1, it2P2, it2P3, p, tmpPoint))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(p, tmpPoint);
                    if (curSqLenXY < sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(p);
                        aP2.set(tmpPoint);
                    }
                }
                if (segmentSegmentHorizontalDistance(it1P3, it1P1, it2P3, it2P1, p, tmpPoint))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(p, tmpPoint);
                    if (curSqLenXY < sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(p);
                        aP2.set(tmpPoint);
                    }
                }

                // Vertex-to-triangle checks use <=, so an equal distance found here replaces an
                // earlier edge result.
                if (pointTriangleOnPlaneDistance(it1P1, up, it2P1, it2P2, it2P3, p))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(it1P1, p);
                    if (curSqLenXY <= sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(it1P1);
                        aP2.set(p);
                    }
                }
                if (pointTriangleOnPlaneDistance(it1P2, up, it2P1, it2P2, it2P3, p))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(it1P2, p);
                    if (curSqLenXY <= sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(it1P2);
                        aP2.set(p);
                    }
                }
                if (pointTriangleOnPlaneDistance(it1P3, up, it2P1, it2P2, it2P3, p))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(it1P3, p);
                    if (curSqLenXY <= sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(it1P3);
                        aP2.set(p);
                    }
                }
                if (pointTriangleOnPlaneDistance(it2P1, up, it1P1, it1P2, it1P3, p))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(it2P1, p);
                    if (curSqLenXY <= sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(it2P1);
                        aP2.set(p);
                    }
                }
                if (pointTriangleOnPlaneDistance(it2P2, up, it1P1, it1P2, it1P3, p))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(it2P2, p);
                    if (curSqLenXY <= sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(it2P2);
                        aP2.set(p);
                    }
                }
                if (pointTriangleOnPlaneDistance(it2P3, up, it1P1, it1P2, it1P3, p))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(it2P3, p);
                    if (curSqLenXY <= sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(it2P3);
                        aP2.set(p);
                    }
                }
            }
        }

        // When nothing was found, aP1 and aP2 are left as the caller passed them.
        if (sqLenXY < Double.MAX_VALUE)
        {
            return Math.sqrt(sqLenXY);
        }
        else
        {
            return Double.MAX_VALUE;
        }
    }

    public static int rotatePolygonToConvexPoint(List aVertexIt)
    {
        // The method rotates the given list in place. Its elements are cast to Point3d, so any
        // other element type throws ClassCastException.
        int result = 0;

        // Lists with three or fewer vertices are never rotated and return 0.
        if (aVertexIt.size() > 3)
        {
            Vector3d normal = new Vector3d();
            Vector3d AB = new Vector3d();
            // turn polygon so that the first vertex is convex corner
            int resultSize = aVertexIt.size();
            // When no normal can be computed, the list is left unchanged and 0 is returned.
            if (GeomUtils.polygonNormal(aVertexIt, 0, resultSize, false, normal))
            {
                for (int i = 0; i < resultSize; ++i)
                {
                    // Previous and next indices wrap around. For 5 vertices, i = 0 uses 4 and 1,
                    // and i = 4 uses 3 and 0.
                    int index1 = (i + resultSize - 1) % resultSize;
                    int index2 = (i + resultSize + 1) % resultSize;
                    GeomUtils.triangleCrossProduct(
                            (Point3d) aVertexIt.get(index1),
                            (Point3d) aVertexIt.get(i),
                            (Point3d) aVertexIt.get(index2),
                            AB);
                    // A corner counts as convex when the vector built from its previous, current
                    // and next vertices points the same way as the polygon normal.
                    if (normal.dot(AB) > 0)
                    {
                        // This evaluates to i. Finding vertex 0 convex gives 0, which also means
                        // no rotation.
                        result = i > 0 ? i : 0;
                        break;
                    }
                }
            }

            if (result > 0)
            {
                // Negative distance moves the vertex at index result to the front. Example: 5
                // vertices with result 2 become v2, v3, v4, v0, v1.
                Collections.rotate(aVertexIt, -result);
            }
        }

        return result;
    }

    /**
     * Calculates the area of a planar polygon in 3D. A closing point equal to the first one is ignored.
     */
    public static double polygonArea3D(Tuple3d[] contour)
    {
        int n = contour.length;
        // epsilonEquals compares per coordinate, so a last point within 1.0 of the first on every
        // axis is taken as the closing duplicate and dropped.
        if (n > 2 && contour[0].epsilonEquals(contour[n - 1], 1.0)) {
            n--;
        }
        double area = 0.0;
        // Fewer than three remaining corners leave the area at 0.
        if (n > 2) {
            Vector3d normal = new Vector3d();
            polygonNormal(contour, true, normal);
            double nlength = normal.length();
            normal.scale(1.0 / nlength);
            double x = 0.0;
            double y = 0.0;
            double z = 0.0;
            x = normal.x > 0.0 ? normal.x : -normal.x;
            y = normal.y > 0.0 ? normal.y : -normal.y;
            z = normal.z > 0.0 ? normal.z : -normal.z;
            // Project onto the coordinate plane facing the largest normal component: dir 1 drops x
            // (yz plane), 2 drops y (xz plane), 3 drops z (xy plane). The normal is unit length
            // here, so the largest component is at least 1/√3, which keeps the divisor below away
            // from zero. Ties go to the later axis, e.g. x == y > z picks dir 2.
            int dir = 3;
            if ((x > y) && (x > z)) {
                dir = 1;
            } else if (y > z) {
                dir = 2;
            }
            int next = 0;
            int nnext = 0;
            // Each term next·(nnext − i) is the shoelace formula centred on the middle vertex, and
            // the sum is twice the signed projected area. Example: the unit square (0,0), (1,0),
            // (1,1), (0,1) in xy gives 1 + 1 + 0 + 0 = 2.
            for (int i = 0; i < n; i++) {
                next = (i + 1) % n;
                nnext = (i + 2) % n;
                switch (dir) {
                    case 3:
                        area += contour[next].x * (contour[nnext].y - contour[i].y);
                        break;
                    case 1:
                        area += contour[next].y * (contour[nnext].z - contour[i].z);
                        break;
                    case 2:
                        area += contour[next].x * (contour[nnext].z - contour[i].z);
                        break;
                    default:
                        break;
                }
            }
            // Dividing by 2 turns the doubled sum into area, and dividing by the normal's
            // component along the dropped axis undoes the projection. The factor also carries
            // nlength, the length of the normal as polygonNormal produced it.
            switch (dir) {
                case 1:
                    area *= nlength / (2.0 * x);
                    break;
                case 2:
                    area *= nlength / (2.0 * y);
                    break;
                case 3:
                    area *= nlength / (2.0 * z);
                    break;
                default:
                    break;
            }
        }
        // abs makes the result independent of contour orientation.
        return Math.abs(area);
    }

    /**
     * Adds the same tolerance to all corners of a box with all edges axis aligned.
     *
     * @param boxMin    the minimum coordinates of the box
     * @param boxMax    the maximum coordinates of the box
     * @param tolerance the absolute tolerance to add (always positive)
     */
    public static void addToleranceToBox( Point3d boxMin, Point3d boxMax, double tolerance)
    {
        // Both corners change in place, so each extent grows by 2·tolerance, e.g. x in [0, 10]
        // with 0.5 becomes [-0.5, 10.5].
        boxMin.x -= tolerance;
        boxMin.y -= tolerance;
        boxMin.z -= tolerance;
        boxMax.x += tolerance;
        boxMax.y += tolerance;
        boxMax.z += tolerance;
    }

    /**
     * Returns segments of bounding box.
     *
     * @param minPoint min point of bounding box.
     * @param maxPoint max point of bounding box.
     * @return a segment array for bounding box.
     */
    public static Point3d[] getBoundingBoxSegments( Tuple3d minPoint,  Tuple3d maxPoint)
    {
        // These are 24 points forming 12 edges as consecutive pairs (0-1, 2-3, …). The first four
        // pairs run along x, the next four along y, and the last four along z, so readers must
        // step by two.
        Point3d[] segments = {
                new Point3d(minPoint.x, minPoint.y, minPoint.z),
                new Point3d(maxPoint.x, minPoint.y, minPoint.z),
                new Point3d(minPoint.x, minPoint.y, maxPoint.z),
                new Point3d(maxPoint.x, minPoint.y, maxPoint.z),
                new Point3d(minPoint.x, maxPoint.y, minPoint.z),
                new Point3d(maxPoint.x, maxPoint.y, minPoint.z),
                new Point3d(minPoint.x, maxPoint.y, maxPoint.z),
                new Point3d(maxPoint.x, maxPoint.y, maxPoint.z),
                new Point3d(minPoint.x, minPoint.y, minPoint.z),
                new Point3d(minPoint.x, maxPoint.y, minPoint.z),
                new Point3d(minPoint.x, minPoint.y, maxPoint.z),
                new Point3d(minPoint.x, maxPoint.y, maxPoint.z),
                new Point3d(maxPoint.x, minPoint.y, minPoint.z),
                new Point3d(maxPoint.x, maxPoint.y, minPoint.z),
                new Point3d(maxPoint.x, minPoint.y, maxPoint.z),
                new Point3d(maxPoint.x, maxPoint.y, maxPoint.z),
                new Point3d(minPoint.x, minPoint.y, minPoint.z),
                new Point3d(minPoint.x, minPoint.y, maxPoint.z),
                new Point3d(minPoint.x, maxPoint.y, minPoint.z),
                new Point3d(minPoint.x, maxPoint.y, maxPoint.z),
                new Point3d(maxPoint.x, minPoint.y, minPoint.z),
                new Point3d(maxPoint.x, minPoint.y, maxPoint.z),
                new Point3d(maxPoint.x, maxPoint.y, minPoint.z),
                new Point3d(maxPoint.x, maxPoint.y, maxPoint.z)
        };
        return segments;
    }

    /**
     * Check if two bounding boxes (given by min and max point) intersect or
     * touch. Given boxes should meet the property minA <= maxA and minB <= maxB
     * component wise. Boxes that intersect at only one point are considered to
     * intersect.
     */
    public static boolean boundingBoxIntersects(
        Tuple3d minA,  Tuple3d maxA,  Tuple3d minB,  Tuple3d maxB)
    {
        // Strict comparisons make boxes that share only a face, edge or corner count as
        // intersecting.
        if (minA.x > maxB.x || minB.x > maxA.x) {
            // 1D intervals [minA.x, maxA.x] and [minB.x, maxB.x] are disjoint.
            return false;
        }
        if (minA.y > maxB.y || minB.y > maxA.y) {
            // Similarly for y-dimension.
            return false;
        }
        if (minA.z > maxB.z || minB.z > maxA.z) {
            // Similarly for z-dimension.
            return false;
        }
        // All dimension intervals intersect.
        return true;
    }

    /**
     * Check if point and bounding box (given by min and max point) intersect or
     * touch within the given tolerance. Given box should meet the property
     * min <= max component wise. Box and point that touch at only one point are
     * considered to intersect.
     *
     * @param aPoint      the point
     * @param aBoxMin     extreme point of the box with smallest x, y and z coordinates
     * @param aBoxMax     extreme point of the box with largest x, y and z coordinates
     * @param aTolerance  tolerance for contact
     */
    public static boolean pointBoxIntersects( Tuple3d aPoint,
         Tuple3d aBoxMin,  Tuple3d aBoxMax, double aTolerance)
    {
        // The tolerance widens the box on every side, so on each axis the point may lie up to
        // aTolerance outside it.
        if (aPoint.x > aBoxMax.x + aTolerance || aBoxMin.x - aTolerance > aPoint.x) {
            // 1D intervals [point.x - tolerance, point.x + tolerance], [box_min.x, box_max.x] are disjoint.
            return false;
        }
        if (aPoint.y > aBoxMax.y + aTolerance || aBoxMin.y - aTolerance > aPoint.y) {
            // Similarly for y-dimension.
            return false;
        }
        if (aPoint.z > aBoxMax.z + aTolerance || aBoxMin.z - aTolerance > aPoint.z) {
            // Similarly for z-dimension.
            return false;
        }
        // All dimension intervals intersect.
        return true;
    }

    /**
     * Calculates the minimum distance between axis-aligned bounding boxes.
     * Property minA <= maxA and minB <= maxB must hold component wise.
     * If bounding boxes intersect, zero is returned.
     *
     * @return the squared distance
     */
    public static double getBoundingBoxMinDistanceSqr(
         Tuple3d minA,  Tuple3d maxA,  Tuple3d minB,  Tuple3d maxB)
    {
        if ( boundingBoxIntersects(minA,maxA,minB,maxB) ){
            // Bounding boxes intersect.
            return 0.0;
        }

        /*
         * Bounding boxes do not intersect, find the closest distance between
         * the two intervals in all three dimensions.
         */
        double min = Math.max(minA.x, minB.x);
        double max = Math.min(maxA.x, maxB.x);
        // This is the per-axis gap, clamped to 0 where the intervals overlap. Example: A.x in [0,
        // 2], B.x in [5, 7] gives 5 − 2 = 3.
        double rx = Math.max(0.0, min - max);
        min = Math.max(minA.y, minB.y);
        max = Math.min(maxA.y, maxB.y);
        double ry = Math.max(0.0, min - max);
        min = Math.max(minA.z, minB.z);
        max = Math.min(maxA.z, maxB.z);
        double rz = Math.max(0.0, min - max);

        return rx * rx + ry * ry + rz * rz;
    }

    /**
     * Calculates the minimum distance vercor between an point and a bounding box.
     * If the point is inside the box, with a tolerance of 1.0, the zero vector is returned.
     *
     * @param aPoint the point in 3D
     * @param aBoxMin   the smaller corner of the bounding box
     * @param aBoxMax   the larger corner of the bounding box
     * @param aClosestPoint  receives the distance to the box along each axis, may be null
     * @return the squared distance to the closest point in the bounding box
     */
    public static double getBoundingBoxPointDistSqr( Tuple3d aPoint,  Tuple3d aBoxMin,  Tuple3d aBoxMax,
        Tuple3d aClosestPoint)
    {
        // Points up to 1.0 outside the box on each axis count as inside and give zero. Beyond
        // that, the gaps below are measured to the box itself, not to the widened box, so the
        // result jumps from 0 to more than 1.0.
        if ( pointBoxIntersects(aPoint,aBoxMin,aBoxMax, 1.0) ) {
            if ( aClosestPoint != null ) {
                aClosestPoint.set(0.0, 0.0, 0.0);
            }
            return 0.0;
        }

        /*
         * Find the closest distance in each dimension.
         * If the point is within the range, the distance is zero.
         */
        double min = Math.max(aPoint.x, aBoxMin.x);
        double max = Math.min(aPoint.x, aBoxMax.x);
        double rx = Math.max(0.0, min - max);
        min = Math.max(aPoint.y, aBoxMin.y);
        max = Math.min(aPoint.y, aBoxMax.y);
        double ry = Math.max(0.0, min - max);
        min = Math.max(aPoint.z, aBoxMin.z);
        max = Math.min(aPoint.z, aBoxMax.z);
        double rz = Math.max(0.0, min - max);
        // aClosestPoint receives these non-negative per-axis gaps, not a position.
        if ( aClosestPoint != null ) {
            aClosestPoint.x = rx;
            aClosestPoint.y = ry;
            aClosestPoint.z = rz;
        }
        return rx * rx + ry * ry + rz * rz;
    }

    /**
     * Calculates the maximum distance between two axis aligned bounding boxes.
     * Property minA <= maxA and minB <= maxB must hold component wise.
     * This method is the dual verssion for the
     * {@link #getBoundingBoxMinDistanceSqr(Tuple3d, Tuple3d, Tuple3d, Tuple3d)}
     *
     * @return the squared distance
     */
    public static double getBoundingBoxMaxDistanceSqr(
         Tuple3d minA,  Tuple3d maxA,  Tuple3d minB,  Tuple3d maxB)
    {
        // This is the farthest span on each axis between any corner of A and any corner of B.
        // Example: A.x in [0, 1], B.x in [3, 4] gives max(1 − 3, 4 − 0) = 4. The result is
        // positive even for overlapping boxes.
        double rx = Math.max(maxA.x - minB.x, maxB.x - minA.x);
        double ry = Math.max(maxA.y - minB.y, maxB.y - minA.y);
        double rz = Math.max(maxA.z - minB.z, maxB.z - minA.z);
        return rx * rx + ry * ry + rz * rz;
    }

    /**
     * Finds the minimum distance vercor between an point and triangle.
     * If the point and triangle are in the same plane, the intersection is also returned.
     *
     * @param v0 the first corner of the triangle
     * @param v1 the second corner of the triangle
     * @param v2 the third corner of the triangle
     * @param pointP the point in 3D
     * @param closestPoint the point on the triangle, or on the border of the triangle,
     *          if the triangle and the point are in the same plane.
     * @return the squared distance to the closest point
     */
    public static double trianglePointDistanceSqr(Point3d v0, Point3d v1, Point3d v2, Point3d pointP, Point3d closestPoint)
    {
        Vector3d v0v1 = new Vector3d();
        Point3d p  = new Point3d();
        // A zero cross product marks a degenerate triangle. That case skips the projection and
        // goes straight to edges and corners.
        triangleCrossProduct(v0, v1, v2, v0v1);
        double length = v0v1.lengthSquared();
        if (length > 0.0) {
            v0v1.scale(1.0 / Math.sqrt(length));
            // The cast runs from pointP along the unit normal. A result of 'i' is taken as a hit
            // inside the triangle, with closestPoint as rayTriangleIntersection filled it.
            char result = rayTriangleIntersection(pointP, v0v1, v0, v1, v2, closestPoint, false);
            if (result == 'i') {
                return pointP.distanceSquared(closestPoint);
            }
        }
        // The fallback takes the nearest of three edge projections and three corners, and
        // closestPoint must be non-null. Comparisons are strict, so on equal distances an edge
        // point is kept before a corner.
        double min = Double.MAX_VALUE;
        double d;
        if (projectPointOnLine(pointP, v0, v1, p, false)) {
            d = pointP.distanceSquared(p);
            if (d < min) {
                min = d;
                closestPoint.set(p);
            }
        }
        if (projectPointOnLine(pointP, v1, v2, p, false)) {
            d = pointP.distanceSquared(p);
            if (d < min) {
                min = d;
                closestPoint.set(p);
            }
        }
        if (projectPointOnLine(pointP, v2, v0, p, false)) {
            d = pointP.distanceSquared(p);
            if (d < min) {
                min = d;
                closestPoint.set(p);
            }
        }
        d = pointP.distanceSquared(v0);
        if (d < min) {
            min = d;
            closestPoint.set(v0);
        }
        d = pointP.distanceSquared(v1);
        if (d < min) {
            min = d;
            closestPoint.set(v1);
        }
        d = pointP.distanceSquared(v2);
        if (d < min) {
            min = d;
            closestPoint.set(v2);
        }
        return min;
    }

    /**
     * Applies a 3D transform to the given points.
     *
     * @param aPoints the points to be transformed.
     * @param aTransform the 3D transform.
     */
    public static void transform( Point3d[] aPoints,  Transform3D aTransform)
    {
        // A null array or transform is a no-op. Otherwise each point is overwritten in place.
        if (aPoints == null || aTransform == null) {
            return;
        }
        for ( Point3d p : aPoints ) {
            aTransform.transform(p);
        }
    }

    /**
     * Normalizes the given vector to length 1.
     *
     * @param aVector the vector, note: the parameter will be modified,
     * length of the vector must be considerably larger than 0.
     */
    public static void normalize( Tuple3d aVector)
    {
        // A zero vector makes norm 0 and the scaled components non-finite, hence the precondition.
        double norm = Math.sqrt(aVector.x * aVector.x + aVector.y * aVector.y + aVector.z * aVector.z);
        aVector.scale(1.0 / norm);
    }

    /**
     * Checks if the point is inside of the polygon by summing the angles seen from the point.
     *
     *
     * @param point   the Point3d to be checked.
     * @param corners the corners forming a polygon.
     * @return true if the Point is inside of the Polygon, false if not.
     *         If the point is on the border of the polygon, it is always inside the polygon.
     */
    public static boolean pointInsidePolygon3d(Tuple3d point,Tuple3d[] corners)
    {
        // Fewer than three corners always give false, even when the point equals a corner.
        if ( corners.length <= 2 ) {
            return false;  // Not a polygon
        }

        Vector3d v0 = new Vector3d();
        Vector3d v1 = new Vector3d();
        double angleSum = 0.0;
        double angle = 0;
        // For a convex polygon and a point in its plane, the unsigned angles between consecutive
        // corners add up to 2π exactly when the point is inside or on an edge. An off-plane point
        // gives less. A repeated closing corner adds an angle of 0. The sum is checked to within
        // 0.001 rad.
        for ( int i = 0; i < corners.length; i++ ) {
            int i1 = (i + 1) % corners.length;
            v0.sub(point,corners[i]);
            v1.sub(point,corners[i1]);
            double l0 = v0.length();
            double l1 = v1.length();
            // Only the distance to corners is checked here. A point on an edge away from the
            // corners sees that edge at π and still sums to 2π.
            if (l0 < 0.001 || l1 < 0.001) {
                return true;        // Point is very close to a border.
            }
            angle = Math.acos(v0.dot(v1) / (l0 * l1));
            angleSum += angle;
        }
        // Inside when the angles add up to a full turn.
        if ( Math.abs(2.0 * Math.PI - angleSum ) < 0.001 ) {
            return true;
        }
        return false;
    }

    /**
     * Checks if the point is inside of the polygon by summing the angles seen from the point.
     *
     *
     * @param iPoint   the Point3d to be checked.
     * @param iCorners the List of Points forming a polygon.
     * @return true if the Point is inside of the Polygon, false if not.
     *         If the point is on the border of the polygon, it is always inside the polygon.
     */
    public static boolean pointInsidePolygon3d( Tuple3d iPoint, List<Point> iCorners)
    {

        // This is the same angle-sum test as the array overload.
        int numPoints = iCorners.size();
        if ( numPoints <= 2 ) {
            return false;  // Not a polygon
        }

        Vector3d v0 = new Vector3d();
        Vector3d v1 = new Vector3d();
        double angleSum = 0.0;
        for ( int i = 0; i < numPoints; i++ ) {
            int i1 = (i + 1) % numPoints;
            v0.sub(iPoint, iCorners.get(i));
            v1.sub(iPoint, iCorners.get(i1));
            double l0 = v0.length();
            double l1 = v1.length();
            if (l0 < 0.001 || l1 < 0.001) {
                return true;        // Point is very close to a border.
            }
            double angle = Math.acos(v0.dot(v1) / (l0 * l1));
            angleSum += angle;
        }
        // Inside when the angles add up to a full turn.
        if ( Math.abs( 2.0 * Math.PI - angleSum ) < 0.001 ) {
            return true;
        }
        return false;
    }

    /**
     * Check if  the first list of points is contained by the second list.
     * Useful to check if a bigger polygon may contain the smaller polygon, when polygons are planar, touch and
     * NOT coplanar.
     *
     * YOU SHOULD NOT use this method if the polygons may be coplanar.
     *
     * @param iCheckedPoints list of points to be checked if they are inside the big one
     * @param iBigPoints list of points to be checked if they contain all points from the smaller one.
     * @return {@code true} if smaller list is inside the bigger one, {@code false} if not.
     */
    public static boolean polygonInPolygon( List<Point> iCheckedPoints, List<Point> iBigPoints)
    {
        // Every checked point must pass the angle-sum test against the big polygon. An empty
        // checked list gives true.
        for ( Point3d point : iCheckedPoints ) {
            if ( !GeomUtils.pointInsidePolygon3d(point,iBigPoints) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Estimates the thickness of the first solid.
     *
     * If sample points around the center of the first solid lie inside both the second and the third solid,
     * the search distance is returned. Otherwise a ray is shot from the center of each suitable triangle of
     * the first solid along its normal, and the squared hit distances are collected.
     *
     * The final estimate of the thickness is the collected value closest to the area weighted average.
     *
     * @param firstSolid       first solid
     * @param secondSolid      second solid
     * @param thirdSolid       third solid
     * @param bspSearchDistance maximum accepted distance between the hits
     * @return the estimated thickness, or 0.0 if none was found
     */
    @SuppressFBWarnings(value = "CLI_CONSTANT_LIST_INDEX", justification = "Many triangles are represented as array of 3 points.")
    public static double calculate3DThickness(PolygonBrep firstSolid,
                                              PolygonBrep secondSolid,
                                              PolygonBrep thirdSolid,
                                              double bspSearchDistance)
    {
        // Fewer than four polygons, or a search distance below 2.0, give 0 right away.
        if (firstSolid.getNumberOfPolygons() < 4 || bspSearchDistance < 2.0) {
            return 0.0;
        }

        // If any of seven sample points around the first solid's box centre lies inside both other
        // solids, the search distance itself is returned without ray casting.
        if (hasSamplePointInsideBreps(firstSolid, secondSolid, thirdSolid, bspSearchDistance)) {
            /*
             * A sample point of the first solid lies inside both other solids.
             */
            return bspSearchDistance;
        }

        // Hit distances are kept squared, so the limits and the average below are in squared
        // units. The root is taken only at the end.
        double bspSearchDistanceSquared = bspSearchDistance * bspSearchDistance;
        // Ordered set to store thickness results.
        TreeSet<Double> results = new TreeSet<>();
        Point3d[] face = new Point3d[3];
        Point3d center = new Point3d();
        Vector3d direction = new Vector3d();
        Point3d hitPoint = new Point3d();
        Vector3d crossProduct = new Vector3d();
        double weightSum = 0.0;
        double weightedDistanceSum = 0.0;

        for (int i = 0; i < firstSolid.getNumberOfPolygons(); i++) {
            firstSolid.getPolygon(i, face);

            // Shoot a vector from the center of each face
            // along its normal vector direction.
            triangleCrossProduct(face[0], face[1], face[2], crossProduct);
            direction.set(crossProduct);
            // The cross product is twice the area vector, so this skips triangles with an area
            // below 0.5.
            if (direction.lengthSquared() < 1) {
                // Degenerate triangle - ignore
                continue;
            }

            // Facearea, note the normal is still 2 * area vector.
            double area = crossProduct.length() / 2;
            if (area <= 4) {
                // Too small triangle - ignore
                continue; 
            }

            // Calculate bounding box for the candidate triangle.
            double[] largestSmallestMid = triangleExtents(face);
            double max = largestSmallestMid[0];
            double min = largestSmallestMid[1];
            // triangleExtents returns {length, depth}. Faces shorter or thinner than 1, or with a
            // length-to-depth ratio above 1000, are skipped, e.g. 2000 × 1.5 is rejected.
            if (min < 1 || max < 1 || max / min > 1000) {
                // Ignore too small or very thin triangles
                continue;
            }

            direction.normalize();
            center.set(
                (face[0].x + face[1].x + face[2].x) / 3.0,
                (face[0].y + face[1].y + face[2].y) / 3.0,
                (face[0].z + face[1].z + face[2].z) / 3.0);

            // The returned value is treated as a squared distance. hitPoint is reused scratch.
            double distSqr = findSecondHitDistance(firstSolid,
                                                   center,
                                                   direction,
                                                   hitPoint);

            // The accepted range is in squared units: at least 2 (distance ≈ 1.41) and at most
            // bspSearchDistance² + 1, e.g. 101 for a search distance of 10 (≈ 10.05). The TreeSet
            // drops repeated values, but each face's area still enters the weighted sums.
            if (distSqr >= 2 && distSqr <= bspSearchDistanceSquared + 1) {
                results.add( distSqr );
                weightedDistanceSum += distSqr * area;
                weightSum += area;
            }
        }

        if (results.isEmpty()) {
            return 0.0;
        }
        double average = weightedDistanceSum / (weightSum == 0 ? 1.0 : weightSum);

        // The returned thickness is an actual sampled distance, the one nearest the weighted mean,
        // not the mean itself. A result of -1.0 falls back to the largest value.
        double nearest = nearestValue( results, average );
        double minResult = nearest == -1.0 ? results.last() : nearest;
        double thickness = Math.sqrt(minResult);
        // Example: with a search distance of 200, this zeroes the result only when every accepted
        // hit is under 2.
        if (thickness < 5 && Math.sqrt(results.last()) / bspSearchDistance < 0.01) {
            /*
             * The accepted hits are close and the largest result is small compared
             * to the search distance, so the first solid is taken to have no thickness.
             */
            thickness = 0.0;
        }
        return thickness;
    }

    /**
     * Finds the value in the set closets the median value.
     * Works also if the given median is found in the set.
     *
     * @param values the range of values, which is in ascending order
     * @param median the value to compare with
     * @return found value, or -1.0 if none was found
     */
    private static double nearestValue(TreeSet<Double> values, double median)
    {
        // A single value is returned whatever the median is.
        if (values.size() == 1) {
            return values.last();
        }
        // When the median is in the set, floor and ceiling both return it, at distance 0.
        Double before = values.floor(median);
        Double after = values.ceiling(median);
        if (before == null && after == null) {
            return -1.0;
        }
        if (before == null) {
            return after;
        }
        if (after == null) {
            return before;
        }
        double distBefore = median - before;
        double distAfter = after - median;
        // Ties go to the smaller value.
        if (distBefore <= distAfter) {
            return before;
        }
        return after;
    }

    /**
     * Returns the length and the depth of the smallest edge-aligned bounding rectangle of a triangle.
     */
    @SuppressWarnings("checkstyle:VariableDeclarationUsageDistance")
    static double[] triangleExtents(Point3d[] face)
    {
        // Get triangle points.
        Point3d p0 = face[0];
        // The result is {longer side, shorter side} of the smallest-area rectangle that has one
        // side along a triangle edge. Collinear corners give {0, 0}. Example: (0,0,0), (10,0,0),
        // (5,1,0) gives {10, 1}.
        Point3d p1 = face[1];
        Point3d p2 = face[2];

        // Get edges.
        Vector3d dif0 = new Vector3d(p1);
        dif0.sub(p0);
        Vector3d dif1 = new Vector3d(p2);
        dif1.sub(p0);

        // Unit vector along the first edge.
        Vector3d v0 = new Vector3d(dif0);
        // If p0 equals p1 this edge is zero, but then the cross product is zero too, and the
        // method returns below before v0 is used.
        v0.normalize();

        // Get normal vector
        Vector3d zAxis = new Vector3d();
        zAxis.cross(dif0, dif1);
        double len = zAxis.length();
        if (len == 0.0) {
            return new double[] {0.0, 0.0};
        }
        zAxis.scale(1.0 / len);
        Vector3d yAxis = new Vector3d();
        // zAxis and v0 are perpendicular unit vectors, so (v0, yAxis) is an orthonormal in-plane
        // frame and 2D distances match 3D ones.
        yAxis.cross(zAxis, v0);

        // Project points to the plane of v0 and yAxis
        Vector2d q0 = projectToPlane(p0, p0, v0, yAxis); // zero.
        Vector2d q1 = projectToPlane(p1, p0, v0, yAxis);
        Vector2d q2 = projectToPlane(p2, p0, v0, yAxis);

        Vector2d[] projectedPoints = {q0, q1, q2};

        // Rotate caliper algorithm
        // Now the q0, q1, q2 are rotated around the zero point so, that the smallest dimension of bounding box
        // gives the thickness or depth of the flat bar.

        double smallestBoundlingBoxX = Double.POSITIVE_INFINITY;
        double smallestDepth = 0.0;
        double smallestLength = 0.0;

        // Each edge of the triangle is tried as the direction of the rectangle.
        int[][] combinations = { {0,1}, {1,2}, {2,0} };

        for (int i = 0; i < combinations.length; ++i) {

            Vector2d b0 = projectedPoints[combinations[i][0]];
            Vector2d b1 = projectedPoints[combinations[i][1]];

            Vector2d rotateZeroAxis = new Vector2d(b1);
            rotateZeroAxis.sub(b0);
            // Skip edges of zero length.
            if (rotateZeroAxis.lengthSquared() == 0.0) {
                continue;
            }
            rotateZeroAxis.normalize();

            // Calulcate rotated axis that is perpendicular to rotatedZeroAxis
            Vector2d rotatedXAxis = new Vector2d(-rotateZeroAxis.y, rotateZeroAxis.x);

            double min0 = Double.POSITIVE_INFINITY;
            double max0 = Double.NEGATIVE_INFINITY;

            double min1 = Double.POSITIVE_INFINITY;
            double max1 = Double.NEGATIVE_INFINITY;

            for ( Vector2d p : projectedPoints ) {
                // Rotate projected point p to correspond the rotateZeroAxis.
                double x = p.x * rotateZeroAxis.x + p.y * rotateZeroAxis.y;
                // x is the coordinate along the edge and y the coordinate across it. The
                // rectangle's sides are their ranges.
                double y = p.x * rotatedXAxis.x + p.y * rotatedXAxis.y;
                if (x < min0) {
                    min0 = x;
                }
                if (x > max0) {
                    max0 = x;
                }
                if (y < min1) {
                    min1 = y;
                }
                if (y > max1) {
                    max1 = y;
                }
            }
            double width0 = max0 - min0;
            double width1 = max1 - min1;
            double area = width0 * width1;
            // Strict < keeps the first edge when areas are equal.
            if (area < smallestBoundlingBoxX) {
                smallestBoundlingBoxX = area;
                if (width0 < width1) {
                    smallestLength = width1;
                    smallestDepth = width0;
                }
                else {
                    smallestLength = width0;
                    smallestDepth = width1;
                }
            }
        }
        return new double[]{smallestLength, smallestDepth};
    }

    /**
     * Projects a world point on a plane, which is given by an origin point and and axises v0 and v1.
     *
     * @param point point to project
     * @param origin the origin on the plane for the origin point
     * @param v0 axis #0
     * @param v1 axis #1
     * @return the projected point
     */
    static Vector2d projectToPlane(Point3d point, Point3d origin, Vector3d v0, Vector3d v1)
    {
        // These are true plane coordinates only when v0 and v1 are orthonormal.
        Vector3d difference = new Vector3d(point);
        difference.sub(origin);
        double d0 = difference.dot(v0);
        double d1 = difference.dot(v1);
        return new Vector2d(d0, d1);
    }

    private static boolean hasSamplePointInsideBreps(
        PolygonBrep firstSolid,
        PolygonBrep secondSolid,
        PolygonBrep thirdSolid,
        double sampleDistance)
    {
        // Stops at the first sample point found inside both solids.
        return getSamplePoints(firstSolid, sampleDistance).stream()
            .anyMatch(point -> isPointInsideBrep(secondSolid, point)
                && isPointInsideBrep(thirdSolid, point));
    }

    private static boolean isPointInsideBrep(PolygonBrep polygonBrep, Point3d point)
    {
        // Parity test: a point is inside when a ray from it crosses the surface an odd number of
        // times. Two directions are tried, and an odd count on either suffices.
        Vector3d[] testRays = {
            new Vector3d(0.26726, 0.53452, 0.80178), // Random normalized vector 1
            new Vector3d(0.81111, 0.48666, 0.32444)  // Random normalized vector 2
        };
        return Stream.of(testRays)
            .anyMatch(testRay -> (countRayHits(polygonBrep, point, testRay) % 2) == 1);
    }

    private static int countRayHits( PolygonBrep aPolygonBrep, Point3d aOrigin, Vector3d aRay)
    {
        Collection<PolygonNode> polygons = new ArrayList<>();
        // The bintree narrows the polygons to candidates along the ray. Each candidate is then
        // tested as the triangle of its first three points, and only results of 'i' are counted.
        aPolygonBrep.getPolygonBintree().searchRay(aOrigin, aRay, true, polygons);
        int hitCount = 0;
        Point hitPoint = new Point();
        for ( PolygonNode node : polygons ) {
            char result = rayTriangleIntersection(aOrigin, aRay, node.getPoints()[0], node.getPoints()[1], node.getPoints()[2], hitPoint, true);
            if (result == 'i') {
                hitCount++;
            }
        }
        return hitCount;
    }

    private static List<Point3d> getSamplePoints(PolygonBrep aPolygonBrep, double sampleDistance)
    {
        // The centre of the bounding box need not lie inside the solid itself.
        javax.media.j3d.BoundingBox boundingBox = aPolygonBrep.getBoundingBox();
        Point3d maxPoint = new Point3d();
        boundingBox.getUpper(maxPoint);
        Point3d minPoint = new Point3d();
        boundingBox.getLower(minPoint);
        Point3d center = new Point3d(
            (maxPoint.x + minPoint.x) / 2,
            (maxPoint.y + minPoint.y) / 2,
            (maxPoint.z + minPoint.z) / 2);
        // There are seven samples: the centre plus offsets of ±0.4·sampleDistance on each axis,
        // e.g. ±4 for 10.
        double d = sampleDistance * 0.4;
        return List.of(
            center,
            new Point3d(center.x + d, center.y, center.z),
            new Point3d(center.x - d, center.y, center.z),
            new Point3d(center.x, center.y + d, center.z),
            new Point3d(center.x, center.y - d, center.z),
            new Point3d(center.x, center.y, center.z + d),
            new Point3d(center.x, center.y, center.z - d));
    }

    private static final Logger LOGGER = LoggerFactory.getLogger( GeomUtils.class );

    private static final Vector3d Z_DIRECTION = new Vector3d( 0, 0, 1 );

    private static final Vector3d UP_DIRECTION = new Vector3d( 0, 0, 1 );

    private static final Vector3d X_DIRECTION = new Vector3d( 1, 0, 0 );

    public static void roundPointCoordinatesInPlace( Point point )
    {

        point.set( roundToGrid( point.x ), roundToGrid( point.y ),
            roundToGrid( point.z ) );
    }

    private static double roundToGrid( double value )
    {

        // Rounds to six decimals, for example 0.1234567 to 0.123457. Math.round clamps to the long
        // range, so magnitudes above about 9.2e12 do not round-trip.
        return Math.round( value * MILLION ) / MILLION;
    }

    @SuppressFBWarnings(value = "UVA_USE_VAR_ARGS", justification = "Vararg is not suitable here.")
    public static double trianglesVolume( float[] triangleVertices )
    {

        if( triangleVertices.length < 12 ) return 0;
        double val = 0;
        int i = 0;
        Matrix3d m = new Matrix3d();
        // Reads nine floats per pass, so the length is expected to be a multiple of nine. Each
        // determinant is six times the signed volume of the tetrahedron formed with the origin.
        // Example: (1,0,0), (0,1,0), (0,0,1) gives a determinant of 1 and adds 1/6. The sign
        // depends on vertex order.
        while( i < triangleVertices.length ) {
            m.setRow( 0, triangleVertices[i++], triangleVertices[i++], triangleVertices[i++] );
            m.setRow( 1, triangleVertices[i++], triangleVertices[i++], triangleVertices[i++] );
            m.setRow( 2, triangleVertices[i++], triangleVertices[i++], triangleVertices[i++] );
            val += m.determinant();
        }

        return VolumeUnitType.CUBIC_MILLIMETER.getInternalValue( val / 6 );
    }

    /**
     * Calculates total area of triangles, returns 0 for arrays with fewer than three values
     * 
     * @param triangleVertices vertices of triangles that together define the surface
     */
    @SuppressFBWarnings(value = "UVA_USE_VAR_ARGS", justification = "Vararg is not suitable here.")
    public static double trianglesArea( float[] triangleVertices )
    {

        if( triangleVertices.length < 3 ) return 0;
        double val = 0;
        Vector3d v = new Vector3d();
        Vector3d u = new Vector3d();
        Vector3d w = new Vector3d();
        Vector3d normal = new Vector3d();

        int i = 0;
        // Reads nine floats per pass. The summed cross product lengths are halved, and the input
        // is taken as millimetres.
        while( i < triangleVertices.length ) {
            v.set( triangleVertices[i++], triangleVertices[i++], triangleVertices[i++] );
            u.set( triangleVertices[i++], triangleVertices[i++], triangleVertices[i++] );
            w.set( triangleVertices[i++], triangleVertices[i++], triangleVertices[i++] );
            triangleCrossProduct( v, u, w, normal );
            val += normal.length();
        }

        return AreaUnitType.SQUARE_MILLIMETER.getInternalValue( val / 2 );
    }

    /**
     * Adjust given three vectors to be orthonormal with this procedure: normalize first vector then, truncate all the
     * component of the first vector from the second vector. Normalize second vector then truncate all the component of
     * the first/second vectors from third vector. Finally normalize the third vector.
     * 
     * @param x some vector
     * @param y second vector, made orthogonal to x
     * @param z third vector, made orthogonal to x and y
     */
    public static void gramSchidtOrthogonalize( Vector3d x, Vector3d y,
        Vector3d z )
    {

        // x must be unit length before its dot products are used as projection lengths. y is
        // normalized before its component is removed from z for the same reason. A zero or
        // parallel input makes normalize produce NaN.
        x.normalize();
        Vector3d temp = new Vector3d( x );
        temp.scale( x.dot( y ) );
        y.sub( temp );
        y.normalize();
        temp.set( x );
        temp.scale( x.dot( z ) );
        z.sub( temp );
        temp.set( y );
        temp.scale( y.dot( z ) );
        z.sub( temp );
        z.normalize();
    }

    public static void getOrthonormalCoordinates( Vector3d normal, Vector3d x, Vector3d y )
    {

        // Normalizes the caller's normal in place.
        normal.normalize();

        // Absolute projections of the normal onto the coordinate axes
        double xAuto = Math.abs( X_VEC.dot( normal ) );
        double yAuto = Math.abs( Y_VEC.dot( normal ) );
        double zAuto = Math.abs( Z_VEC.dot( normal ) );

        // Find out the dominant axle
        if( xAuto >= yAuto && xAuto >= zAuto ) {
            // Each branch crosses with an axis other than the dominant one, so the cross product
            // stays well away from zero.
            x.cross( Z_VEC, normal );
        } else if( yAuto >= xAuto && yAuto >= zAuto ) {
            x.cross( X_VEC, normal );
        } else {
            x.cross( Y_VEC, normal );
        }
        x.normalize();

        // normal and x are unit length and perpendicular, so y is unit length without normalizing,
        // and x, y, normal form a right-handed frame.
        y.cross( normal, x );
    }

    public static Matrix4d getOrthonormalCoordinates( Vector3d normal, Tuple3d pos )
    {

        Vector3d x = new Vector3d();
        Vector3d y = new Vector3d();
        getOrthonormalCoordinates( normal, x, y );
        Matrix4d m = new Matrix4d();

        // The columns hold the local axes and pos as origin, so the matrix maps local coordinates
        // to world coordinates. normal is normalized in place by the call above.
        m.setColumn( 0, x.x, x.y, x.z, 0 );
        m.setColumn( 1, y.x, y.y, y.z, 0 );
        m.setColumn( 2, normal.x, normal.y, normal.z, 0 );
        m.setColumn( 3, pos.x, pos.y, pos.z, 1 );
        return m;
    }

    @SuppressFBWarnings(value = "CLI_CONSTANT_LIST_INDEX", justification = "Many triangles are represented as array of 3 points.")
    public static double calculateThicknessEstimate( final PolygonBrep brep )
    {

        if( brep.getNumberOfPolygons() < 4 ) return -1;

        final SortedSet<Double> distancesSquared = new TreeSet<Double>();

        // Loop on every polygon
        Point3d[] triangle = new Point3d[3];
        Point3d averagePoint = new Point3d();
        Vector3d normal = new Vector3d();
        Point3d foundPoint = new Point3d();
        Vector3d localCs = new Vector3d();
        double totalDistance = 0d;
        double totalWeight = 0d;
        for( int i = 0; i < brep.getNumberOfPolygons(); ++i ) {
            brep.getPolygon( i, triangle );

            triangleCrossProduct( triangle[0], triangle[1], triangle[2], normal );

            localCs.set( normal );
            localCs.z = 0;

            // normal is not normalized, so this threshold depends on triangle size and tilt. Steep
            // faces with a horizontal cross product shorter than 1 and near-horizontal faces are
            // skipped. The ray is cast horizontally from the centroid.
            if( localCs.lengthSquared() < 1d ) {
                continue;
            }
            localCs.normalize();

            averagePoint.set(
                ( triangle[0].x + triangle[1].x + triangle[2].x ) / 3.0,
                ( triangle[0].y + triangle[1].y + triangle[2].y ) / 3.0,
                ( triangle[0].z + triangle[1].z + triangle[2].z ) / 3.0 );

            double distance = findSecondHitDistance( brep, averagePoint, localCs, foundPoint );

            if( distance < 0 ) continue;
            // The TreeSet drops equal distances, but their weights are still added to the totals
            // below.
            distancesSquared.add( distance );

            // Half the cross product length is used as the weight, so larger triangles count more
            // in the mean.
            double weight = 0.5 * normal.length();
            totalDistance += distance * weight;
            totalWeight += weight;
        }

        // distancesSquared holds squared distances, so avg is their area-weighted mean. subSet(
        // 0.0, avg ) keeps the values strictly below that mean, and the largest of them is the
        // result. If nothing was sampled, the set is empty and -1 is returned.
        double avg = totalDistance / totalWeight;
        SortedSet<Double> subset = distancesSquared.subSet( 0.0, avg );
        if( subset.size() > 0 ) {
            return Math.sqrt( subset.last() );
        }

        // With one sample, the mean equals it and the half-open subSet above excludes it, so the
        // lone value is returned here instead.
        if( distancesSquared.size() == 1 ) {
            return Math.sqrt( distancesSquared.first() );
        }

        return -1;
    }

    /**
     * Returns the squared distance to the second-nearest ray hit, or -1 when fewer than two
     * triangles report 'i'. The ray starts on the sampled triangle, so the nearest hit can be that
     * triangle itself at distance zero. foundPoint is left holding the last intersection found,
     * not necessarily the second one.
     */
    private static double findSecondHitDistance( PolygonBrep brep, Point3d pA, Vector3d dir, Point3d foundPoint )
    {

        Collection<PolygonNode> results = new ArrayList<>();
        double minimumDistance = -1;
        double secondMinimumDistance = -1;

        brep.getPolygonBintree().searchRay( pA, dir, false, results );

        for( PolygonNode node : results ) {
            double distance = 0;
            if( GeomUtils.rayTriangleIntersection( pA, dir, node.getPoints()[0], node.getPoints()[1], node.getPoints()[2],
                foundPoint, false ) == 'i' ) {
                distance = foundPoint.distanceSquared( pA );

                // A hit equal to the current minimum goes to the else branch and becomes the
                // second, so two hits at 0 give a second distance of 0. A new minimum pushes the
                // old one down to second.
                if( distance >= 0 && ( minimumDistance < 0 || distance < minimumDistance ) ) {
                    secondMinimumDistance = minimumDistance;
                    minimumDistance = distance;
                } else if( distance >= minimumDistance
                    && ( distance < secondMinimumDistance || secondMinimumDistance < 0 ) ) {
                    secondMinimumDistance = distance;
                }
            }
        }

        return secondMinimumDistance;
    }

    @SuppressFBWarnings(value = "UVA_USE_VAR_ARGS", justification = "Vararg is not suitable here.")
    public static List<Point[]> getPolyAsSegments( Point[] polygon )
    {

        List<Point[]> segments = new ArrayList<>( polygon.length );
        for( int i = 0; i < polygon.length; i++ ) {
            // Always closes the ring, so n points give n segments, the last from the final point
            // back to the first.
            segments.add( new Point[] { polygon[i], polygon[( i + 1 ) % polygon.length] } );
        }
        return segments;
    }

    public static List<Point[]> getPolyAsSegments( Point[] polygon, boolean closed )
    {

        List<Point[]> segments = new ArrayList<>( polygon.length );
        // The closing segment is added only for a closed polygon whose last point differs from the first one
        int count = polygon.length
            - ( closed && !polygon[0].epsilonEquals( polygon[polygon.length - 1], 1.0 ) ? 0 : 1 );
        // Throws on an empty array because polygon[0] is read. Example: four square corners give
        // four segments when closed and three when open, or three when closed with a repeated end
        // point.
        for( int i = 0; i < count; i++ ) {
            segments.add( new Point[] { polygon[i], polygon[( i + 1 ) % polygon.length] } );
        }
        return segments;
    }

    public static double segmentsSegmentsDistanceSqr( List<Point[]> first, List<Point[]> second, Point closest1,
        Point closest2 )
    {

        Point candidate1 = new Point();
        Point candidate2 = new Point();
        // If either list is empty, Double.MAX_VALUE is returned and closest1 and closest2 are left
        // untouched. On ties, the first pair found is kept.
        double minDistance = Double.MAX_VALUE;
        for( int i = 0; i < first.size(); i++ ) {
            Point[] segment1 = first.get( i );
            for( int j = 0; j < second.size(); j++ ) {
                Point[] segment2 = second.get( j );
                double distance = segmentSegmentDistanceSqr( segment1[0], segment1[1], segment2[0], segment2[1],
                    candidate1, candidate2 );
                if( distance < minDistance ) {
                    minDistance = distance;
                    closest1.set( candidate1 );
                    closest2.set( candidate2 );
                }
            }
        }
        return minDistance;
    }

    /**
     * Creates subdivisions for the given polygon, where the maximal distance of the points is the given maximum edge
     * length
     * 
     * @param maxEdgeLength maximum length of the edges in the resulting polygon
     * @return subdivided polygon
     */
    public static Point[] subdividePolygon( Point[] polygon, double maxEdgeLength )
    {

        ArrayList<Point> ptList = new ArrayList<>();
        for( int i = 0; i < polygon.length; i++ ) {
            Point s = polygon[i];
            Point e = polygon[( i + 1 ) % polygon.length];

            // Edge vector from the start point to the end point
            Vector3d edgeVector = new Vector3d( e );
            edgeVector.sub( s );

            // Add the starting point, and calculate how many things we have to add on the edge
            ptList.add( s );
            int numSubdivs = 0;
            double adj = 1;
            double len = s.distance( e );
            double normalizer = len / maxEdgeLength;
            // Require at least twice the wanted length, also,
            // truncate the normalizer by converting it to int
            if( normalizer >= 2 ) {
                // The polygon is treated as closed, so the last-to-first edge is split too. Edges
                // shorter than twice maxEdgeLength are kept whole. Example: len 10 and
                // maxEdgeLength 3 give floor 3, two inserted points and pieces of 10/3. The
                // original points are added as the same instances.
                adj = 1 / Math.floor( normalizer );
                numSubdivs = (int) Math.floor( normalizer ) - 1;
            }

            // Create new points adjusting the number we want.
            for( int j = 1; j <= numSubdivs; ++j ) {
                Point intermediatePoint = new Point( edgeVector );
                intermediatePoint.scale( adj * j );
                intermediatePoint.add( s );
                ptList.add( intermediatePoint );
            }

        }
        Point[] ptReturn = new Point[ptList.size()];
        return ptList.toArray( ptReturn );
    }

    public static ArrayList<Point[]> liftPolygons( ArrayList<Point[]> polygons, Bintree<PolygonNode> tree )
    {

        return liftPolygons( polygons, tree, 5.0 );
    }

    public static Point liftPoint( Bintree<PolygonNode> tree, Point point )
    {

        return liftPoint( tree, point, 5.0 );
    }

    public static PolygonBrep createPolygonBrep( SEntity e )
    {

        PolygonBrep ret = null;
        // An entity without its own geometry is built from the polygons of its decomposing parts.
        // If it has none, the brep is empty.
        if( QtoUtils.getGeometry( e ) != null ) {
            ret = new PolygonBrep( e );
        } else {
            ret = new PolygonBrep();
            for( SEntity sentity : e.getRelated( SDecomposes.class, true, SEntity.class ) ) {
                ret.addPolygons( new PolygonBrep( sentity ) );
            }
        }
        return ret;
    }

    /**
     * @return a brep of the triangles that the iterator yields
     */
    public static com.renlerex.geometry.brep.PolygonBrep createPolygonBrep(
        com.renlerex.geometry.brep.TriangleIterator triangles )
    {
        List<MTriangle3d> list = new ArrayList<>( triangles.size() );
        triangles.forEachRemaining( list::add );
        return new com.renlerex.geometry.brep.PolygonBrep( list );
    }

    public static void movePolygon( Point array[], double factor, Vector3d direction )
    {

        for( Point elem : array ) {
            // Moves the points in place by factor times direction. direction is not normalized, so
            // its length scales the move.
            elem.scaleAdd( factor, direction, elem );
        }
    }

    public static List<Point> getBrepPlaneIntersectionPoints( PolygonBrep brep, Point3d origin, Vector3d normal )
    {

        int n = brep.getNumberOfPolygons();
        List<Point> points = new ArrayList<>();
        Point3d bbMin = new Point3d();
        Point3d bbMax = new Point3d();
        for( int i = 0; i < n; i++ ) {
            brep.getBox( i, bbMin, bbMax );
            double dMin = pointPlaneDistanceSigned( bbMin, origin, normal );
            double dMax = pointPlaneDistanceSigned( bbMax, origin, normal );
            // Polygons whose two box corners lie strictly on the same side of the plane are
            // skipped. A product of zero, where a corner touches the plane, is kept.
            if( !( dMin * dMax <= 0.0 ) ) continue;

            Point3d[] poly = brep.getPolygon( i );
            for( int j = 0; j < poly.length; j++ ) {
                Point3d a = poly[j];
                Point3d b = poly[( j + 1 ) % poly.length];
                Point p = linePlaneIntersect3d( origin, normal, a, b );
                if( p == null ) continue;
                // Edges shared by neighbouring polygons can add the same point more than once. No
                // duplicates are removed.
                points.add( p );
            }
        }
        return points;
    }

    public static Vector3d toVecmath( com.renlerex.geometry.linearalgebra.Vector3d v )
    {

        return new Vector3d( v.getX(), v.getY(), v.getZ() );
    }

    public static com.renlerex.geometry.linearalgebra.Vector3d toApiVector( Tuple3d t )
    {

        return com.renlerex.geometry.linearalgebra.Vector3d.create( t.getX(), t.getY(), t.getZ() );
    }

    public static MVector3d[] toVec3Array( Tuple3d[] points )
    {

        MVector3d[] p = new MVector3d[points.length];
        for( int i = 0; i < p.length; i++ ) {
            Tuple3d t = points[i];
            p[i] = MVector3d.create( t.x, t.y, t.z );
        }
        return p;
    }

    public static MVector2d[] toVec2Array( Tuple3d[] points )
    {

        MVector2d[] p = new MVector2d[points.length];
        for( int i = 0; i < p.length; i++ ) {
            Tuple3d t = points[i];
            // The z coordinate is dropped.
            p[i] = MVector2d.create( t.x, t.y );
        }
        return p;
    }

    public static List<MVector3d> toVec3List( List<Tuple3d> points )
    {

        return points.stream().map( p -> MVector3d.create( p.x, p.y, p.z ) ).collect( Collectors.toList() );
    }

    public static List<MVector3d> toVec3ListF( List<Tuple3f> points )
    {

        return points.stream().map( p -> MVector3d.create( p.x, p.y, p.z ) ).collect( Collectors.toList() );
    }

    public static boolean areaIntersect( Area first, Area second )
    {

        // Intersects a copy, so neither input is changed.
        Area areaA = new Area( first );
        areaA.intersect( second );
        return !areaA.isEmpty();
    }

    public static Point3d[] getPointArray( float[] array )
    {

        // Trailing floats beyond a multiple of three are ignored, so seven floats give two points.
        Point3d[] ptArray = new Point3d[array.length / 3];
        int j = 0;
        for( int i = 0; i < ptArray.length; i++ ) {
            ptArray[i] = new Point3d( array[j++], array[j++], array[j++] );
        }
        return ptArray;
    }

    public static float[] getFloatArray( Tuple3d[] arr )
    {

        float[] ret = new float[arr.length * 3];
        int j = 0;
        for( Tuple3d p : arr ) {
            // Narrowing to float loses precision for large coordinates.
            ret[j++] = (float)p.getX();
            ret[j++] = (float)p.getY();
            ret[j++] = (float)p.getZ();
        }
        return ret;
    }

    /**
     * Gets transform as double array.
     *
     * @param trans transform
     * @return the first 12 values of the transform matrix, row by row
     */
    public static double[] get4x3TransformAsArray( Transform3D trans )
    {

        double[] res = GeomUtils.getDoubleArray( trans );
        double[] res2 = new double[12];
        for( int i = 0; i < res2.length; i++ ) {
            // Transform3D.get fills the array row by row, so the first 12 values are the top three
            // rows and the bottom row is dropped.
            res2[i] = res[i];
        }
        return res2;
    }

    public static double[] getDoubleArray( Transform3D trans )
    {

        double[] res = new double[16];
        trans.get( res );
        return res;
    }

    public static float[] getFloatArrayFromTriangles( List<Triangle3d> triangles )
    {

        float[] ret = new float[triangles.size() * 9];
        int j = 0;
        for( Triangle3d p : triangles ) {
            com.renlerex.geometry.linearalgebra.Vector3d vert = p.getFirstPoint();
            ret[j++] = (float)vert.getX();
            ret[j++] = (float)vert.getY();
            ret[j++] = (float)vert.getZ();
            vert = p.getSecondPoint();
            ret[j++] = (float)vert.getX();
            ret[j++] = (float)vert.getY();
            ret[j++] = (float)vert.getZ();
            vert = p.getThirdPoint();
            ret[j++] = (float)vert.getX();
            ret[j++] = (float)vert.getY();
            ret[j++] = (float)vert.getZ();
        }
        return ret;
    }

    public static Optional<List<Point>> createCircleArcPoints( Point p1, Point p2, Point p3 )
    {

        Point c = new Point();
        if( !GeomUtils.circleCenter3d( p1, p2, p3, c ) ) return Optional.empty();

        Vector3d n = new Vector3d();
        GeomUtils.triangleCrossProduct( p1, p2, p3, n );
        n.normalize();

        double dist = Math.sqrt( p1.distanceSquared( c ) );

        Vector3d v1 = new Vector3d();
        Vector3d v2 = new Vector3d();
        Vector3d v3 = new Vector3d();
        v1.sub( p1, c );
        v2.sub( p2, c );
        v3.sub( p3, c );

        double rootAngle = v1.angle( v3 );
        // v1.angle( v3 ) is at most pi. If p2 is not on that short arc, the two angles through p2
        // do not add up to it, and the arc takes the long way round. Example: p1 at 0, p2 at 270
        // and p3 at 90 degrees give 90 against 90 + 180, so rootAngle becomes 270 degrees.
        if( Math.abs( rootAngle - v1.angle( v2 ) - v2.angle( v3 ) ) > 0.001 ) {
            rootAngle = 2 * Math.PI - rootAngle;
        }

        int pointCount = GeomUtils.getNumberOfCirclePoints( dist, rootAngle, MIN_ARC_DISTANCE, MIN_ARC_POINTS, MAX_ARC_POINTS );

        Vector3d lookAt = new Vector3d( v1 );
        lookAt.normalize();

        Vector3d perp1 = new Vector3d();
        // perp1 lies in the circle plane a quarter turn from lookAt about n, so the angle grows
        // from p1 around n.
        perp1.cross( n, lookAt );
        perp1.normalize();

        // pointCount includes both end points, so there are pointCount - 1 equal steps from p1 to
        // p3.
        double step = rootAngle / ( pointCount - 1 );

        List<Point> retval = new ArrayList<>( pointCount );
        // The end points are copied from the inputs rather than computed, so the arc ends exactly
        // at p1 and p3.
        retval.add( new Point( p1 ) );
        for( int i = 1; i < pointCount - 1; i++ ) {
            double angle = i * step;

            Point newPoint = new Point( c );
            newPoint.scaleAdd( dist * Math.cos( angle ), lookAt, newPoint );
            newPoint.scaleAdd( dist * Math.sin( angle ), perp1, newPoint );
            retval.add( newPoint );
        }
        retval.add( new Point( p3 ) );
        return Optional.of( retval );
    }
}
