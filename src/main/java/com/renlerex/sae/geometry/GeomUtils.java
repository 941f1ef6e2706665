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

/**
 * <code>GeomUtils</code> contains utility methods for computational geometry.
 */
@ExtensionInterface
public final class GeomUtils
{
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
   * @param epsilonSquared tolerance between elements that indicates equality
   */
  public static void toClosedPolygon(Vector polyline, double epsilonSquared)
  {
    if (polyline.size() >= 2)
    {
      Tuple3d thisPoint = (Tuple3d) polyline.firstElement();
      Tuple3d lastPoint = (Tuple3d) polyline.lastElement();

      // Tuple3d.epsilonEquals compares each coordinate's absolute difference against the
      // tolerance, so despite its name epsilonSquared acts as a per-axis distance, not a squared
      // one.
      if (!thisPoint.epsilonEquals(lastPoint, epsilonSquared))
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

    if (Math.abs(dot) < 0.0) return 'o';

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
   * @param epsilonSquared tolerance passed to epsilonEquals
   * @return boolean epsilonEquals -> true, not -> false
   */
  public static boolean equals(Tuple3d[] a, Tuple3d[] b, double epsilonSquared)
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
      if (p1null ? p2 != null : !p1.epsilonEquals(p2, epsilonSquared))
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

    Tuple3d to = result;

    pStart.scaleAdd(t, ab, o);

    to.set(pStart);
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
    for (int i = 0; i < polyPoints.length - 2; i++)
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

    // Only indices 1 to length-2 are searched, and >= keeps the last of tied maxima.
    for (int i = 1; i < pts.length - 1; i++)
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
      indexMinus1 = pts.length;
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
}
