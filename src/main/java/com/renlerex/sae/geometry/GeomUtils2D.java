package com.renlerex.sae.geometry;

import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

/**
 * Several 2D geometry utilities included in GeomUtils2D
 */
@ExtensionInterface
public class GeomUtils2D {

    /**
     * Epsilon factor that controls numerical accuracy of computations.
     */
    public static final double EPSILON = 1.0e-3;

    /**
     * Prevent construction of utility class.
     */
    private GeomUtils2D() {
    }


    /**
     * Returns the dot product between the vectors V0 and V1 (which have components)
     * expressed with respect to the basis for the subspace (XY). Any components
     * of V0 and V1 correspondding to basis vectors that are not part of the basis
     * are ignored.
     *
     * @param v0 first vector (x,y are used).
     * @param v1 second vector (x,y are used).
     * @return The dot product between V0 and V1 using x and y (only).
     */
    public static double dot(Tuple3d v0, Tuple3d v1) {
        return v0.x * v1.x + v0.y * v1.y;
    }


    /**
     * Returns the dot product in 2D (x,y) of the input vectors.
     *
     * @param p0 beginning vector point.
     * @param p1 ending vector point.
     * @param p2 beginning vector point.
     * @param p3 ending vector point.
     * @return the dot product in 2d (x,y) of the input vectors.
     */
    public static double dot(Tuple3d p0, Tuple3d p1, Tuple3d p2, Tuple3d p3) {
        // Dot product of (p1 - p0) and (p3 - p2). z is ignored.
        return ((p1.x - p0.x) * (p3.x - p2.x) +
                (p1.y - p0.y) * (p3.y - p2.y));
    }

    /**
     * Returns true if the components of vector are in (-EPSILON, +EPSILON)
     *
     * @param v0 is the vector being tested (x,y components are used)
     */
    public static boolean isZero(Tuple3d v0) {
        // Each component is tested on its own, not the length: (0.0009, 0.0009) counts as zero
        // although its length is about 0.00127.
        return v0.x < EPSILON && v0.x > -EPSILON &&
                v0.y < EPSILON && v0.y > -EPSILON;
    }

    /**
     * Returns the perimeter of the input polyline (or polygon).
     *
     * @param polygon the polygon.
     * @return the perimeter of the input polyline (or polygon).
     */
    public static double polylineLength(Tuple3d[] polygon) {
        double sum = 0;
        // The closing edge from the last point to the first is always added, so two points A and B
        // 5 apart give 10.
        if (polygon.length > 1) {
            for (int i = 0; i < polygon.length; i++) {
                sum += length(polygon[i], polygon[(i + 1) % polygon.length]);
            }
        }

        return sum;
    }

    /**
     * Returns the perimeter of the input polyline (or polygon).
     *
     * @param polygon the polygon.
     * @return the perimeter of the input polyline (or polygon).
     */
    public static double polylineLength(List<Point> polygon, boolean closed) {
        double sum = 0;
        if (polygon.size() > 1) {
            // When closed is false the wrap-around edge is skipped, so A and B 5 apart give 5.
            for (int i = 0; i < polygon.size() - (closed ? 0 : 1); i++) {
                sum += length(polygon.get(i), polygon.get((i + 1) % polygon.size()));
            }
        }

        return sum;
    }

    /**
     * Returns the squared distance between V0 and V1 based using 2D x and y components only (z is
     * ignored).
     *
     * @param v0 vector 0 (x,y are used).
     * @param v1 vector 1 (x,y are used).
     * @return the squared distance between V0 and V1.
     */
    public static double lengthSquared(Tuple3d v0, Tuple3d v1) {
        return (v0.x - v1.x) * (v0.x - v1.x) + (v0.y - v1.y) * (v0.y - v1.y);
    }


    /**
     * Returns the squared distance between V0 and V1 based using 2D x and y components only (z is
     * ignored).
     *
     * @param x0 first point x.
     * @param y0 first point y.
     * @param x1 second point x.
     * @param y1 second point y.
     * @return the squared distance between V0 and V1.
     */
    public static double lengthSquared(double x0, double y0, double x1, double y1) {
        double dx = (x0 - x1);
        double dy = (y0 - y1);
        return dx * dx + dy * dy;
    }


    /**
     * Returns the distance between the vectors (x,y,0) components of V0 and V1.
     *
     * @param v0 vector 0 (x,y are used).
     * @param v1 vector 1 (x,y are used).
     * @return distance between V0 and V1 using x and y (only).
     */
    public static double length(Tuple3d v0, Tuple3d v1) {
        return Math.sqrt((v0.x - v1.x) * (v0.x - v1.x) + (v0.y - v1.y) * (v0.y - v1.y));
    }

    /**
     * Returns true if tuple1 and tuple2 are within epsilon of each other.
     * This is specific to 2D and checks only for x and y (z is ignored).
     */
    public static boolean epsilonEquals(Tuple3d v0, Tuple3d v1, double epsilon) {
        double epsilonSquared = epsilon * epsilon;

        double dx = v0.x - v1.x;
        double dy = v0.y - v1.y;

        // Squared distances are compared to avoid a sqrt. The boundary is inclusive.
        return dx * dx + dy * dy <= epsilonSquared;
    }

    /**
     * Returns true if tuple1 and tuple2 are when squared the distance is within epsilon squared.
     * This is specific to 2D and checks only for x and y (z is ignored).
     */
    public static boolean epsilonEqualsSquared(Tuple3d v0, Tuple3d v1, double epsilonSquared) {
        double dx = v0.x - v1.x;
        double dy = v0.y - v1.y;

        return dx * dx + dy * dy <= epsilonSquared;
    }

    /**
     * Computes the smallest axis parallel rectangle containing the input points and of which the
     * edges touch the input points.
     *
     * Note that Z coordinates are ignored and not returned by this method.
     *
     * @param polygon array of points.
     * @param min minimum (x,y) corner of the bounding rectangle on return
     * @param max maximum (x,y) corner of the bounding rectangle on return
     */
    public static void getBoundingRectangle(Tuple3d[] polygon, Tuple3d min, Tuple3d max) {
        // Only x and y are tracked and z is set to 0. The else-if is valid because min and max
        // both start at the first point, so no value can be above max and below min at once.
        if (polygon.length > 0) {
            Tuple3d p0 = polygon[0];
            min.set(p0.x, p0.y, 0d);
            max.set(min);

            for (int i = 1; i < polygon.length; i++) {
                Tuple3d pi = polygon[i];
                if (pi.x > max.x) {
                    max.x = pi.x;
                } else if (pi.x < min.x) {
                    min.x = pi.x;
                }

                if (pi.y > max.y) {
                    max.y = pi.y;
                } else if (pi.y < min.y) {
                    min.y = pi.y;
                }
            }

        } else {
            // An empty array yields an inverted box (min above max). This gives negative width and
            // height, and any later min/max merge with a real box leaves that box unchanged.
            min.set(Double.MAX_VALUE, Double.MAX_VALUE, 0d);
            max.set(-Double.MAX_VALUE, -Double.MAX_VALUE, 0d);
        }
    }


    /**
     * Computes the intersection point between two segments (a0,a1) and (b0,b1).
     *
     * Note: We use an EPSILON on input tests: this is because a segment that is that small
     * has its end points effectively coincident anyway and shouldn't affect the results.
     * We also extend the end points of the segments by EPSILON in each direction such
     * that segments which are coincident but due to floating point roundoff are slightly
     * offset still return an intersection.
     *
     * @param a0 first point of first segment
     * @param a1 second point of first segment
     * @param b0 first point of second segment
     * @param b1 second point of second segment
     * @param result tuple to store intersection point in if found, may be null.
     * @return true if the segments intersect.
     */
    public static boolean segmentSegmentIntersection(
            Tuple3d a0,
            Tuple3d a1,
            Tuple3d b0,
            Tuple3d b1,
            Tuple3d result) {

        // calculate intersection between the segments
        double det = a0.x * (b1.y - b0.y) + a1.x * (b0.y - b1.y) + b1.x * (a1.y - a0.y) +
                b0.x * (a0.y - a1.y);
        // det is the negated 2D cross product of (a1-a0) and (b1-b0), so it is zero for parallel
        // or collinear segments. The test is absolute, not scaled by segment length, so two
        // perpendicular segments each 0.01 long give |det| = 1e-4 and count as parallel.
        if (det > -EPSILON && det < EPSILON) {
            return false;
        }

        // extend the lines by +/- epsilon to ensure that coincident segments fail
        double s = (a0.x * (b1.y - b0.y) + b0.x * (a0.y - b1.y) + b1.x * (b0.y - a0.y)) / det;
        // s is the parameter along (a0,a1). The EPSILON margin is in parameter units, not in
        // distance, so a segment 100 units long is in effect extended by 0.1 at each end.
        if (s < -EPSILON || s > 1.0 + EPSILON) {
            return false;
        }

        // extend the lines by +/- epsilon to ensure that coincident segments fail
        double t = -(a0.x * (b0.y - a1.y) + a1.x * (a0.y - b0.y) + b0.x * (a1.y - a0.y)) / det;
        // t is the parameter along (b0,b1), with the same parameter-space margin as s. Both s and
        // t must pass before result is written, so result is left unchanged when false is
        // returned.
        if (t < -EPSILON || t > 1.0 + EPSILON) {
            return false;
        }

        if (result != null) {
            // The point is taken along the first segment only. Only x and y of result are written;
            // its z keeps whatever it held.
            result.x = a0.x + s * (a1.x - a0.x);
            result.y = a0.y + s * (a1.y - a0.y);
        }

        return true;
    }


    /**
     * Generates the fan of points for a corner (in ccw order) from the input corner data.
     *
     * @param p0 previous point
     * @param p1 corner point
     * @param p2 next point
     * @param d1 unit direction from previous point to the corner point
     * @param d2 unit direction from corner point to the next point
     * @param offset cut line offset distance.
     * @param tolerance distance from edge
     * @param points is a list where the resulting point positions will be added.
     */
    public static void getCornerFan(
            Tuple3d p0,
            Tuple3d p1,
            Tuple3d p2,
            Vector3d d1,
            Vector3d d2,
            double offset,
            double tolerance,
            List<Point> points) {

        Vector3d bisector = new Vector3d(d1.x + d2.x, d1.y + d2.y, 0.0);
        // d1 + d2 is near zero only when the path turns back on itself. With no bisector direction
        // there is no corner to build, so nothing is added to points.
        if (isZero(bisector)) {
            return;
        }

        bisector.normalize();

        Vector3d normal = new Vector3d();

        // The fan starts and ends at the corner point p1: p1, point_0, the arc points, point_1,
        // p1. Callers receive a closed fan in the list. p1 is reused rather than copied when it is
        // already a Point.
        points.add(p1 instanceof Point ? (Point) p1 : new Point(p1));

        normal.set(d1.y, -d1.x, 0.0);
        // The perpendicular of d1 is flipped onto the bisector side, so both offset points lie on
        // the side toward which the corner opens.
        if (GeomUtils2D.dot(normal, bisector) < 0) {
            normal.negate();
        }
        Point point_0 = new Point(p1.x + normal.x * offset, p1.y + normal.y * offset, 0.0);

        normal.set(-d2.y, d2.x, 0.0);
        if (GeomUtils2D.dot(normal, bisector) < 0) {
            normal.negate();
        }
        Point point_1 = new Point(p1.x + normal.x * offset, p1.y + normal.y * offset, 0.0);

        //Setup Radius and angle to allow segments to be generated out along radius within accepted tolerance
        double radius = offset;
        // The angle each arc step may span so that the chord stays
        // within tolerance of the true arc. For offset 1 and tolerance 0.1 it is 2*acos(0.9),
        // about 0.902 rad. acos is only defined when tolerance is between 0 and 2*offset.
        double stepAngle = 2 * Math.acos((radius - tolerance) / radius);

        double angle0 = Math.atan2(point_0.y - p1.y, point_0.x - p1.x);
        double angle1 = Math.atan2(point_1.y - p1.y, point_1.x - p1.x);

        double angleSpread = getAngleDiff(angle1, angle0);
        // Rounds to the nearest step count, and abs() covers a negative spread. For a quarter turn
        // (1.571 rad) at 0.902 rad per step: 1.74 + 0.5 gives 2 segments, so one interior arc
        // point is added.
        int segments = Math.abs((int) ((angleSpread / stepAngle) + .5));

        angleSpread /= segments;

        points.add(point_0);

        for (int i = 1; i < segments; ++i) {
            double angle = angle0 + angleSpread * i;
            double x = p1.x + Math.cos(angle) * radius;
            double y = p1.y + Math.sin(angle) * radius;
            points.add(new Point(x, y, 0.0));
        }

        points.add(point_1);

        points.add(p1 instanceof Point ? (Point) p1 : new Point(p1));
    }


    /**
     * Adds the points of a corner (in ccw order) from the input corner data.
     *
     * @param p0 previous point
     * @param p1 corner point
     * @param d1 unit direction from previous point to the corner point
     * @param d2 unit direction from corner point to the next point
     * @param offset cut line offset distance.
     * @param points is a list where the resulting point positions will be added.
     */

    public static void addCorner(
            Tuple3d p0,
            Tuple3d p1,
            Vector3d d1,
            Vector3d d2,
            double offset,
            List<Point> points,
            double outsideAngle,
            int maxSegments) {

        if (maxSegments < 1) {
            return;
        }

        // A zero offset or a single segment reduces the corner to the sharp corner point itself.
        // maxSegments below 1 adds nothing at all.
        if (offset == 0.0 || maxSegments == 1) {
            points.add(p1 instanceof Point ? (Point) p1 : new Point(p1));
            return;
        }

        Vector3d bisector = new Vector3d(d1.x + d2.x, d1.y + d2.y, 0.0);
        if (isZero(bisector)) {
            return;
        }

        bisector.normalize();

        Vector3d normal = new Vector3d();

        normal.set(d1.y, -d1.x, 0.0);
        if (GeomUtils2D.dot(normal, bisector) < 0) {
            normal.negate();
        }
        Point point_0 = new Point(p1.x + normal.x * offset, p1.y + normal.y * offset, 0.0);

        normal.set(-d2.y, d2.x, 0.0);
        if (GeomUtils2D.dot(normal, bisector) < 0) {
            normal.negate();
        }
        Point point_1 = new Point(p1.x + normal.x * offset, p1.y + normal.y * offset, 0.0);

        double angle0 = Math.atan2(point_0.y - p1.y, point_0.x - p1.x);
        double angle1 = Math.atan2(point_1.y - p1.y, point_1.x - p1.x);

        double angleSpread = getAngleDiff(angle1, angle0);
        // The earlier maxSegments == 1 return keeps this divisor at least 1. The loop then emits
        // maxSegments points, from angle0 to angle0 + angleSpread inclusive.
        double angleStep = angleSpread / (maxSegments - 1);

        // k is how far back along the incoming edge the arc starts. For outsideAngle 0, tan(PI/4)
        // = 1 and k = offset. For outsideAngle PI/2, tan nears PI/2 and k is close to 0.
        double k = offset / Math.tan(0.5 * (0.5 * Math.PI + outsideAngle));

        Vector3d d0 = new Vector3d(p0.x - p1.x, p0.y - p1.y, 0.0);
        d0.normalize();

        // The arc centre is chosen so that the first arc point (i = 0) lands exactly at p1 + k*d0:
        // cx + offset*cos(angle0) = p1.x + k*d0.x. The arc radius is offset.
        double cx = p1.x - offset * Math.cos(angle0) + k * d0.x;
        double cy = p1.y - offset * Math.sin(angle0) + k * d0.y;

        for (int i = 0; i < maxSegments; ++i) {
            double angle = angle0 + angleStep * i;
            double x = cx + offset * Math.cos(angle);
            double y = cy + offset * Math.sin(angle);
            points.add(new Point(x, y, 0.0));
        }
    }

    /**
     * Generates the quad for a corner (in ccw order) from the input corner data.
     *
     * @param p0 previous point
     * @param p1 corner point
     * @param p2 next point
     * @param d1 unit direction from previous point to the corner point
     * @param d2 unit direction from corner point to the next point
     * @param offset cut line offset distance.
     * @param quad is a 4 size array where the resulting point values will be set.
     */
    public static void getCornerQuad(
            Tuple3d p0,
            Tuple3d p1,
            Tuple3d p2,
            Vector3d d1,
            Vector3d d2,
            double offset,
            Tuple3d[] quad) {

        // A reversing corner collapses all four quad points to p1. Callers then get a degenerate
        // quad rather than stale values.
        Vector3d bisector = new Vector3d(d1.x + d2.x, d1.y + d2.y, 0.0);
        if (isZero(bisector)) {
            // set(p1) copies z too, while [1] and [3] below only get x and y written.
            quad[0].set(p1);
            quad[1].set(p1);
            quad[2].set(p1);
            quad[3].set(p1);
            return;
        }

        bisector.normalize();

        Vector3d normal = new Vector3d();

        quad[0].set(p1);

        normal.set(d1.y, -d1.x, 0.0);
        if (GeomUtils2D.dot(normal, bisector) < 0) {
            normal.negate();
        }
        quad[1].x = p1.x + normal.x * offset;
        quad[1].y = p1.y + normal.y * offset;

        // Quad order is corner, offset along d1's normal, offset along the bisector, offset along
        // d2's normal.
        quad[2].scaleAdd(offset, bisector, p1);

        normal.set(-d2.y, d2.x, 0.0);
        if (GeomUtils2D.dot(normal, bisector) < 0) {
            normal.negate();
        }
        quad[3].x = p1.x + normal.x * offset;
        quad[3].y = p1.y + normal.y * offset;

    }

    /**
     * Generate the segment rectangle that goes from p0 to p1 in 2D ccw order
     * where the distance from the {p0,d} (and thereby the distance from {p1,-d})
     * line to the edge (4 such lines in all) is equal to width.
     * <p>
     * This will be 6 size array, 4 surrounding points and the 2 segment end points.
     *
     * @param p0 start of segment
     * @param p1 end of segment
     * @param d unit direction vector from p0 to p1
     * @param width width of the segment
     * @param quad is the array of points that will be created by this method. They
     *            are: [0] p0+(-dy,dx)*w; [1] p0; [2] p0+(dy,-dx)*w; [3] p1+(dy,-dx)*w; [4] p1; [5] p1+(-dy,dx)*w;
     */
    public static void getSegmentRectangle(
            Tuple3d p0,
            Tuple3d p1,
            Vector3d d,
            double width,
            Tuple3d[] quad) {
        // d must be unit length for width to be the true side distance. (-dy, dx) is the left
        // perpendicular. Only x and y of the six quad entries are written, so quad needs at least
        // 6 allocated tuples.
        double dx = d.x * width;
        double dy = d.y * width;

        quad[0].x = p0.x - dy;
        quad[0].y = p0.y + dx;

        quad[1].x = p0.x;
        quad[1].y = p0.y;

        quad[2].x = p0.x + dy;
        quad[2].y = p0.y - dx;

        quad[3].x = p1.x + dy;
        quad[3].y = p1.y - dx;

        quad[4].x = p1.x;
        quad[4].y = p1.y;

        quad[5].x = p1.x - dy;
        quad[5].y = p1.y + dx;
    }

    /**
     * Generate the segment trapezoid that goes around p0 to p1 in 2D ccw order
     * where the distance from the {p0,d} (and thereby the distance from {p1,-d})
     * line to the edge (4 such lines in all) is equal to width.
     * <p>
     * This will be 6 size array, 4 surrounding points and the 2 segment end points.
     *
     * @param p0 start of segment
     * @param p1 end of segment
     * @param d unit direction vector from p0 to p1
     * @param width width of the segment
     * @param quad is the array of points that will be created by this method. They
     *            are: [0] p0+(-dy,dx)*w; [1] p0; [2] p0+(dy,-dx)*w; [3] p1+(dy,-dx)*w; [4] p1; [5] p1+(-dy,dx)*w;
     */
    public static void getSegmentTrapezoid(
            Tuple3d p0,
            Tuple3d p1,
            Vector3d d,
            Vector3d d0,
            Vector3d d1,
            double width,
            Tuple3d[] quad) {

        // The trapezoid starts as the plain 6-point rectangle. Its outer corners [0], [2], [3] and
        // [5] are then moved onto the lines through p0 along d0 and through p1 along d1. Corners
        // whose line fails a test keep their rectangle position.
        getSegmentRectangle(p0,
                p1,
                d,
                width,
                quad);

        double dx = d.x * width;
        double dy = d.y * width;

        // The 1% bias lengthens the search segments. Intersections that fall right at a
        // search-segment end are then still found, together with the epsilon margins in
        // segmentSegmentIntersection.
        double bias = 1.01;

        width = width * bias;

        Point3d p = new Point3d();
        Point3d p_0 = new Point3d();
        Point3d p_1 = new Point3d();

        if (!isZero(d0)) {
            // d0 is changed in place (z cleared, normalised, possibly negated, scaled). The
            // caller's vector does not keep its value after this call.
            d0.z = 0.0;
            d0.normalize();

            p.set(-dy, dx, 0.0);
            // Orients d0 toward the left side (-dy, dx), the side of quad[0], so that adding d0
            // reaches quad[0]'s edge and subtracting it reaches quad[2]'s edge.
            if (GeomUtils2D.dot(d0, p) < 0) {
                d0.negate();
            }
            // When d0 is nearly perpendicular to d, the rectangle corners already lie on the p0
            // line, so they are left as they are.
            if (Math.abs(GeomUtils2D.dot(d, d0)) > EPSILON) {
                d0.scale(width + width);

                p.add(p0, d0);

                // p_0 and p_1 must be built from quad[0] before the call below, because that call
                // overwrites quad[0] with the intersection when one is found.
                p_0.scaleAdd(-width, d, quad[0]);
                p_1.scaleAdd(width, d, quad[0]);

                segmentSegmentIntersection(p0, p, p_0, p_1, quad[0]);

                p.sub(p0, d0);

                p_0.scaleAdd(-width, d, quad[2]);
                p_1.scaleAdd(width, d, quad[2]);

                segmentSegmentIntersection(p0, p, p_0, p_1, quad[2]);
            }
        }

        if (!isZero(d1)) {
            d1.z = 0.0;
            d1.normalize();

            p.set(dy, -dx, 0.0);
            // Orients d1 toward the right side (dy, -dx), the side of quad[3]. The mirror order of
            // p_0 and p_1 matches the end of the segment at p1.
            if (GeomUtils2D.dot(d1, p) < 0) {
                d1.negate();
            }
            if (Math.abs(GeomUtils2D.dot(d, d1)) > EPSILON) {
                d1.scale(width + width);

                p.add(p1, d1);

                p_0.scaleAdd(width, d, quad[3]);
                p_1.scaleAdd(-width, d, quad[3]);

                segmentSegmentIntersection(p1, p, p_0, p_1, quad[3]);

                p.sub(p1, d1);

                p_0.scaleAdd(width, d, quad[5]);
                p_1.scaleAdd(-width, d, quad[5]);

                segmentSegmentIntersection(p1, p, p_0, p_1, quad[5]);
            }
        }
    }


    /**
     * Generate the segment rectangle that goes from p0 to p1 in 2D ccw order.
     *
     * @param p0 start of segment
     * @param p1 end of segment
     * @param side offset to the side (the half width of the segment).
     * @param forwardOffset forward offset along the direction of the line
     * @param quad is the array of 4 points that will be set by this method.
     */
    public static void getSegmentRectangle(
            Tuple3d p0,
            Tuple3d p1,
            double side,
            double forwardOffset,
            Tuple3d[] quad) {

        Vector3d d = new Vector3d();
        d.sub(p1, p0);

        // A zero-length segment leaves d at zero, so the corners collapse to p0, p0, p1, p1
        // instead of becoming NaN from normalising a zero vector.
        if (!isZero(d)) {
            d.normalize();
        }

        double dx = d.x * side;
        double dy = d.y * side;

        double dxx = d.x * forwardOffset;
        double dyy = d.y * forwardOffset;

        // Each end is pushed outward by forwardOffset along the segment. Order is p0-left,
        // p0-right, p1-right, p1-left.
        quad[0].x = p0.x - dxx - dy;
        quad[0].y = p0.y - dyy + dx;

        quad[1].x = p0.x - dxx + dy;
        quad[1].y = p0.y - dyy - dx;

        quad[2].x = p1.x + dxx + dy;
        quad[2].y = p1.y + dyy - dx;

        quad[3].x = p1.x + dxx - dy;
        quad[3].y = p1.y + dyy + dx;
    }

    /**
     * Generate the segment rectangle that goes from p0 to p1 in 2D ccw order.
     *
     * @param p0 start of segment
     * @param p1 end of segment
     * @param halfWidth width is twice of this halfwidth of the segment.
     * @param quad is the array of points that will be created by this method. They
     *            are: [0] p0-dd+"perp"*w; [1] p0-dd+"-perp"*w; [2] p1+dd+"-perp"*w; [3] p1+dd+"perp"*w;
     */
    public static void getSegmentRectangle(
            Tuple3d p0,
            Tuple3d p1,
            double halfWidth,
            Tuple3d[] quad) {

        Vector3d d = new Vector3d();
        d.sub(p1, p0);

        // Same as the forward-offset variant with forwardOffset equal to halfWidth, giving square
        // caps. For p0 = (0,0), p1 = (2,0) and halfWidth 1, the corners are (-1,1), (-1,-1),
        // (3,-1), (3,1).
        if (!isZero(d)) {
            d.normalize();
            d.scale(halfWidth);
        }

        quad[0].x = p0.x - d.x - d.y;
        quad[0].y = p0.y - d.y + d.x;

        quad[1].x = p0.x - d.x + d.y;
        quad[1].y = p0.y - d.y - d.x;

        quad[2].x = p1.x + d.x + d.y;
        quad[2].y = p1.y + d.y - d.x;

        quad[3].x = p1.x + d.x - d.y;
        quad[3].y = p1.y + d.y + d.x;
    }

    /**
     * Returns true if the points of the polygon are in counter clockwise order.
     *
     * @param polygon the input polygon.
     * @return true if the signed area of the polygon is positive, else false.
     */
    public static boolean isCounterClockWise(Tuple3d[] polygon) {
        int n = polygon.length;

        Tuple3d p0, p1;

        double sum = 0.0;
        for (int i = 0; i < n; i++) {
            p0 = polygon[i];
            p1 = polygon[(i + 1) % n];
            // Shoelace sum without the 0.5 factor; only its sign matters. Collinear, empty or
            // degenerate input gives 0 and returns false.
            sum += (p0.x * p1.y - p1.x * p0.y);
        }

        return (sum > 0.0);
    }

    /**
     * Returns true if the last point equals the first point.
     *
     * @param polygon the input polygon.
     * @return true if polygon is closed (first point equals last point)
     * else false
     */
    public static boolean isClosedPolygon(Tuple3d[] polygon) {
        // An empty array throws. A single point is reported as closed.
        return (Math.abs(polygon[0].x - polygon[polygon.length - 1].x) < EPSILON &&
                Math.abs(polygon[0].y - polygon[polygon.length - 1].y) < EPSILON);
    }

    /**
     * Returns true if the point is on the left hand side of the line that passes through points
     * p0 and p1.
     *
     * @param p0 firstpoint of the line.
     * @param p1 second point of the line.
     * @param point to be tested to see if it is on the left hand side of the line (p0,p1).
     * @return true if the point is on the left hand side of the line that passes through points
     * p0 and p1.
     */
    public static boolean isLeftSide(Tuple3d p0, Tuple3d p1, Tuple3d point) {
        // Strict test: points on the line are on neither side, so isLeftSide and isRightSide can
        // both be false.
        return ((p1.x - p0.x) * (point.y - p0.y) - (point.x - p0.x) * (p1.y - p0.y) > 0);
    }

    /**
     * Returns true if the point is on the right hand side of the line that passes through points
     * p0 and p1.
     *
     * @param p0 firstpoint of the line.
     * @param p1 second point of the line.
     * @param point to be tested to see if it is on the right hand side of the line (p0,p1).
     * @return true if the point is on the right hand side of the line that passes through points
     * p0 and p1.
     */
    public static boolean isRightSide(Tuple3d p0, Tuple3d p1, Tuple3d point) {
        return ((p1.x - p0.x) * (point.y - p0.y) - (point.x - p0.x) * (p1.y - p0.y) < 0);
    }


    /**
     * Returns true if all the points are on the right side of the line (p0, p1).
     *
     * @param p0 firstpoint of the line.
     * @param p1 second point of the line.
     * @param points to be tested to see if it is on the right hand side of the line (p0,p1).
     * @return true if all the points are on the right side of the line (p0, p1).
     */
    public static boolean isRightSide(Tuple3d p0, Tuple3d p1, Tuple3d[] points) {
        // An empty array returns true.
        for (Tuple3d point : points) {
            if (!isRightSide(p0, p1, point)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true if all the points are on the left side of the line (p0, p1).
     *
     * @param p0 firstpoint of the line.
     * @param p1 second point of the line.
     * @param points to be tested to see if it is on the left hand side of the line (p0,p1).
     * @return true if all the points are on the left side of the line (p0, p1).
     */
    public static boolean isLeftSide(Tuple3d p0, Tuple3d p1, Tuple3d[] points) {
        for (Tuple3d point : points) {
            if (!isLeftSide(p0, p1, point)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the 2D cross product of the vectors v0 (x,y) and v1 (x,y).
     *
     * @param v0 the first vector (x,y) are used).
     * @param v1 the second vector (x,y) are used).
     * @return the cross product of the two vectors in 2d (x,y) only.
     */
    public static double perp(Tuple3d v0, Tuple3d v1) {
        return v0.x * v1.y - v0.y * v1.x;
    }


    /**
     * Returns the 2D cross product of the line defined by p0 p1 and the line defined by p2 p3
     *
     * @param p0 beginning of the first vector
     * @param p1 end of the first vector
     * @param p2 beginning of the second vector
     * @param p3 end of the second vector
     * @return the cross product of the two vectors.
     */
    public static double perp(Tuple3d p0, Tuple3d p1, Tuple3d p2, Tuple3d p3) {
        return ((p1.x - p0.x) * (p3.y - p2.y) -
                (p3.x - p2.x) * (p1.y - p0.y));
    }

    public static boolean circleCenter(Tuple3d p0, Tuple3d p1, Tuple3d p2, Tuple3d center) {
        double bx = p1.x - p0.x;
        double by = p1.y - p0.y;

        double cx = p2.x - p0.x;
        double cy = p2.y - p0.y;

        // b equals |p1|^2 - |p0|^2 and c equals |p2|^2 - |p0|^2, the right-hand sides of the two
        // perpendicular-bisector equations. Example: (0,0), (2,0), (0,2) gives b = 4, c = 4, d =
        // 8, and centre (1,1).
        double b = bx * (p0.x + p1.x) + by * (p0.y + p1.y);
        double c = cx * (p0.x + p2.x) + cy * (p0.y + p2.y);

        double d = 2 * (bx * (p2.y - p1.y) - by * (p2.x - p1.x));

        // The test is exact, so nearly collinear points pass and can yield a very distant centre.
        // Exactly collinear points return false and leave center untouched.
        if (d != 0) {
            center.x = (cy * b - by * c) / d;
            center.y = (bx * c - cx * b) / d;
            center.z = 0d;
            return true;
        } else {
            return false;
        }
    }


    /**
     * Computes the length of the perimeter of the input polygon. The returned perimeter length
     * will be the same as the XY length.
     *
     * @param polygon array of points ordered counter clock wise.
     * @return the length of the perimeter of the polygon or the length of the polyline polygon.
     * @deprecated Use method perimeter instead.
     */
    @Deprecated
    public static double prerimeter(Tuple3d[] polygon) {
        return perimeter(polygon);
    }

    /**
     * Computes the length of the perimeter of the input polygon. The returned perimeter length
     * will be the same as the XY length.
     *
     * @param polygon array of points ordered counter clock wise.
     * @return the length of the perimeter of the polygon or the length of the polyline polygon.
     */
    public static double perimeter(Tuple3d[] polygon) {
        double sum = 0.0;
        int n = polygon.length;

        // Fewer than 3 points gives 0, unlike polylineLength, which counts a two-point input both
        // ways.
        if (n > 2) {
            // The repeated closing point is dropped so the closing edge is not counted twice. A
            // closed unit square given with 5 points gives 4.
            if (polygon[0].epsilonEquals(polygon[n - 1], EPSILON)) {
                n--;
            }

            for (int i = 0; i < n; i++) {
                int j = (i + 1) % n;
                sum += length(polygon[i], polygon[j]);
            }
        }

        return sum;
    }

    /**
     * Passes repeat until one removes nothing or only 3 points remain. The input array is nulled
     * in place even though a compacted copy is returned. Arrays of 3 or fewer points are returned
     * untouched.
     */
    public static Point[] cleanPolygon(Point[] path, double sqr_tolerance) {
        if (path.length > 3) {
            int oldGood = 0, newGood = 0;
            do {
                oldGood = newGood;
                newGood = removeRedundantPoints(path, sqr_tolerance, oldGood);
            } while (oldGood != newGood && path.length - newGood > 3);

            if (newGood > 0) {
                Point[] newPath = new Point[path.length - newGood];

                int j = 0;
                for (int i = 0; i < path.length; i++) {
                    if (path[i] != null) {
                        newPath[j++] = path[i];
                    }
                }

                path = newPath;
            }
        }

        return path;
    }

    /**
     * removed is a running total: it is passed in and returned incremented. Points are removed by
     * setting them to null, and neighbours are found circularly by skipping nulls, so a removal
     * affects the neighbours of later points in the same pass.
     */
    private static int removeRedundantPoints(Point[] path, double sqr_tolerance, int removed) {
        for (int i = 0; i < path.length; i++) {
            Point current = path[i];
            if (current != null) {
                Point prev = null;
                for (int j = 1; j < path.length; j++) {
                    Point temp = path[(i + path.length - j) % path.length];
                    if (temp != null) {
                        prev = temp;
                        break;
                    }
                }

                if (prev == null) {
                    break;
                }

                Point next = null;
                for (int j = 1; j < path.length; j++) {
                    Point temp = path[(i + j) % path.length];
                    if (temp != null) {
                        next = temp;
                        break;
                    }
                }

                if (next == null) {
                    break;
                }

                // A point goes when its neighbours coincide (a spike), when it duplicates a
                // neighbour, or, below, when it lies within tolerance of the line through its
                // neighbours. At least 3 points are always kept.
                if (epsilonEqualsSquared(prev, next, sqr_tolerance)
                        || epsilonEqualsSquared(current, prev, sqr_tolerance)
                        || epsilonEqualsSquared(current, next, sqr_tolerance)) {
                    removed++;
                    path[i] = null;
                    if (path.length - removed == 3) {
                        break;
                    }
                } else if (pointLineDistanceSqr(prev, next, current) <= sqr_tolerance) {
                    removed++;
                    path[i] = null;
                    if (path.length - removed == 3) {
                        break;
                    }
                }
            }
        }

        return removed;
    }

    /**
     * Computes the area of the triangle (p0,p1,p2)
     *
     * @param p0 first
     * @param p1 second
     * @param p2 third
     * @return the absolute value of the area of this triangle in XY.
     */
    public static double triangleArea(Tuple3d p0, Tuple3d p1, Tuple3d p2) {
        double area = 0.5 * ((p1.x - p0.x) * (p2.y - p0.y) - (p2.x - p0.x) * (p1.y - p0.y));
        // Absolute value, so the vertex order does not matter.
        return area < 0 ? -area : area;
    }

    /**
     * Computes the area of the input polygon. The returned area will be the same as the XY area, Z is ignored.
     *
     * @param polygon array of points ordered counter clock wise.
     * @return the area enclosed by the polygon.
     */
    public static double polygonArea(Tuple3d[] polygon) {
        double sum = 0.0;
        int n = polygon.length;

        if (n > 2) {
            // Tuple3d.epsilonEquals compares x, y and z separately, so a closing point that
            // repeats the first only in x and y stays in. It then adds only a zero-length closing
            // edge.
            if (polygon[0].epsilonEquals(polygon[n - 1], EPSILON)) {
                n--;
            }
        }

        if (n > 2) {
            Point min = new Point();
            getMinimum(polygon, min);

            // Coordinates are shifted by the minimum corner before the shoelace sum. This keeps
            // the products small for polygons far from the origin; a unit square at (1e6, 1e6)
            // would otherwise sum terms near 1e12 that cancel. Taking the absolute value makes the
            // result independent of orientation.
            for (int i = 0; i < n; i++) {
                int j = (i + 1) % n;
                sum += (polygon[i].x - min.x) * (polygon[j].y - min.y);
                sum -= (polygon[j].x - min.x) * (polygon[i].y - min.y);
            }

            if (sum < 0) {
                sum = -sum;
            }

            sum *= 0.5;
        }

        return sum;
    }

    /**
     * Generates the minimum (x,y) value of the input polylgon (polygon, polyline, ...)
     *
     * @param polygon to check.
     * @param min is the point in which to place the minimum found.
     */
    public static void getMinimum(Tuple3d[] polygon, Tuple3d min) {
        // An empty array leaves min unchanged. z is never touched.
        if (polygon.length > 0) {
            min.x = polygon[0].x;
            min.y = polygon[0].y;

            for (int i = 1; i < polygon.length; i++) {
                min.x = Math.min(min.x, polygon[i].x);
                min.y = Math.min(min.y, polygon[i].y);
            }
        }
    }

    /**
     * Computes the signed area of the polygon defined by the sequence of argument points. The
     * winding direction (clockwise vs anti-clockwise) matters, an anti-clockwise sequence of points
     * generates a positive area returned and vice versa.
     *
     * @param polygon array of points
     * @return the signed area of the polygon defined by the sequence of argument points.
     */
    public static double signedPolygonArea(Tuple3d[] polygon) {
        double sum = 0.0;
        int n = polygon.length;

        if (n > 2) {
            if (polygon[0].epsilonEquals(polygon[n - 1], EPSILON)) {
                n--;
            }

            Point min = new Point();
            getMinimum(polygon, min);

            for (int i = 0; i < n; i++) {
                int j = (i + 1) % n;
                sum += (polygon[i].x - min.x) * (polygon[j].y - min.y);
                sum -= (polygon[j].x - min.x) * (polygon[i].y - min.y);
            }

            // Unlike polygonArea the sign is kept: counter-clockwise input gives a positive area,
            // clockwise a negative one.
            sum *= 0.5;
        }

        return sum;
    }

    /**
     * Calculates the centroid of a polygon defined by a sequence of points. If the polygon has no
     * area, the average of its points is used.
     *
     * @param polygon array of points
     * @param centroid point reference that stores the centroid when the method returns
     */
    public static void polygonCentroid(Tuple3d[] polygon, Tuple3d centroid) {
        int n = polygon.length;

        if (n > 2) {
            if (polygon[0].epsilonEquals(polygon[n - 1], EPSILON)) {
                n--;
            }

            double a = signedPolygonArea(polygon);

            if (a != 0) {
                Point min = new Point();
                getMinimum(polygon, min);

                centroid.set(0.0, 0.0, 0.0);

                for (int i = 0; i < n; i++) {
                    int j = (i + 1) % n;
                    double dxi = polygon[i].x - min.x;
                    double dyi = polygon[i].y - min.y;
                    double dxj = polygon[j].x - min.x;
                    double dyj = polygon[j].y - min.y;

                    centroid.x += (dxi + dxj) * (dxi * dyj - dxj * dyi);
                    centroid.y += (dyi + dyj) * (dxi * dyj - dxj * dyi);
                }

                // Dividing by 6*a with the signed area cancels the orientation sign, so clockwise
                // and counter-clockwise input give the same centroid. The unit square (0,0),
                // (1,0), (1,1), (0,1) gives (0.5, 0.5).
                centroid.scale(1 / (6 * a));
                centroid.add(min);

            } else {
                // With zero area the vertex average is used, counting the repeated closing point
                // only once.
                centroid.set(0, 0, 0);
                for (int i = 0; i < n; i++) {
                    centroid.add(polygon[i]);
                }
                centroid.scale(1.0 / n);
            }

        } else if (n == 1) {
            // A two-point array, or an empty one, leaves centroid unchanged.
            centroid.set(polygon[0]);
        }
    }

    /**
     * Determines if a point is inside a polygon or not. The point coordinates and the polygon
     * coordinates must be within the same coordinate system.
     *
     * @param point to test
     * @param polygon array of points
     * @return true if the point is inside the polygon, else false.
     */
    public static boolean pointInPolygon(Tuple3d point, Tuple3d[] polygon) {
        boolean result = false;
        int n = polygon.length;

        if (n > 2) {
            if (polygon[0].epsilonEquals(polygon[n - 1], EPSILON)) {
                n--;
            }

            for (int i = 0, j = n - 1; i < n; j = i++) {
                // Even-odd crossing test. The half-open y range counts a vertex shared by two
                // edges once, and it skips horizontal edges, so the division below never has a
                // zero denominator. Points exactly on an edge may go either way.
                if ((polygon[i].y <= point.y && point.y < polygon[j].y) || (polygon[j].y <= point.y && point.y < polygon[i].y)) {
                    if (point.x < (polygon[j].x - polygon[i].x) * (point.y - polygon[i].y) / (polygon[j].y - polygon[i].y) + polygon[i].x) {
                        result = !result;
                    }
                }
            }
        }

        return result;
    }

    /**
     * This method tests if the first polygon, polygon1, is inside the second polygon, polygon2. The
     * value d ensures a margin of safety that the first polygon, polygon1, is not intersecting with
     * the second polygon, polygon2. Both polygons should be in the same plane and should have same
     * coordinate system.
     *
     * @param polygon1 array of points defining the first polygon
     * @param polygon2 array of points defining the second polygon
     * @param d        margin of safety value in metric system
     * @return true if the first polygon is inside the second polygon, else false is returned.
     */
    public static boolean polygonInPolygon(Tuple3d[] polygon1, Tuple3d[] polygon2, double d) {
        Area area1 = AreaUtils.polygonToArea(polygon1);
        Area area2 = AreaUtils.polygonToArea(polygon2);
        return areaInArea(area1, area2, d);
    }

    /**
     * Method to test whether the vertices of the first polygon, polygon1, are located inside
     * the second polygon, polygon2. Both polygons should be in the same plane and have
     * same coordinate system.
     *
     * @param polygon1 array of points defining the first polygon
     * @param polygon2 array of points defining the second polygon
     * @return true if the vertices of the first polygon are inside the second polygon.
     */
    public static boolean polygonInPolygon(Point[] polygon1, Point[] polygon2) {
        // Only vertices are tested, so an edge of polygon1 may still leave a concave polygon2. An
        // empty polygon1 returns true.
        for (Point point : polygon1) {
            if (!pointInPolygon(point, polygon2)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Tells whether or not area1 is contained within area2. When d is not zero, area2 is enlarged by
     * d before the test and a remaining part of area1 smaller than d * d square millimeters is ignored.
     *
     * @param area1 the area to be tested, should not be null
     * @param area2 the area to test against, should not be null
     * @param d the overlap limit
     * @return true if the first area is contained in the second area, else false.
     */
    public static boolean areaInArea(Area area1, Area area2, double d) {
        // The sign of d is ignored. The inputs are copied through the Area constructor before
        // subtract, so area1 and area2 are not modified.
        d = Math.abs(d);
        boolean result = false;
        // Disjoint bounding boxes return false even when area1 is empty.
        if (area1.getBounds2D().intersects(area2.getBounds2D())) {
            Area a = new Area(area1);
            if (d > 0.0) {
                Area b = new Area(area2);
                AreaUtils.resizeArea(b, d);
                a.subtract(b);
            } else {
                a.subtract(area2);
            }
            result = a.isEmpty();
            if (!result) {
                // Whatever is left of area1 outside area2 is tolerated when smaller than d*d, read
                // as square millimetres and converted to internal units.
                double limit = AreaUnitType.SQUARE_MILLIMETER.getInternalValue(d * d);
                result = AreaUtils.getArea(a) < limit;
            }
        }
        return result;
    }

    /**
     * Tests if the line segments from (x1,y1) to (x2,y2) and from (x3,y3) to (x4,y4) intersect.
     *
     * @param p0 end point 1 of the first line segment.
     * @param p1 end point 2 of the first line segment.
     * @param p2 end point 1 of the second line segment.
     * @param p3 end point 2 of the second line segment.
     * @return true if the first specified line segment and the second specified line segment
     * intersect each other; false otherwise.
     */
    public static boolean linesIntersect(Tuple3d p0, Tuple3d p1, Tuple3d p2, Tuple3d p3) {

        return Line2D.linesIntersect(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
    }

    /**
     * Returns the shortest distance from a point to a line segment.
     *
     * @param p0 end point of the line segment.
     * @param p1 other end point of the line segment.
     * @param p2 point for which distance is to be measured.
     * @return the shortest distance from the point p2 to the line segment (p0,p1).
     */
    public static double pointSegmentDistance(Tuple3d p0, Tuple3d p1, Tuple3d p2) {
        return Math.sqrt(pointSegmentDistanceSqr(p0, p1, p2));
    }

    /**
     * Returns the shortest distance from a point to a line.
     *
     * @param p0 point of the line.
     * @param p1 other point of the line.
     * @param p2 point for which distance is to be measured.
     * @return the shortest distance from the point p2 to the line (p0,p1).
     */
    public static double pointLineDistance(Tuple3d p0, Tuple3d p1, Tuple3d p2) {
        return Math.sqrt(pointLineDistanceSqr(p0, p1, p2));
    }


    /**
     * Returns the shortest squared distance from a point to a line segment.
     *
     * @param p0 end point of the line segment.
     * @param p1 other end point of the line segment.
     * @param p2 point for which distance is to be measured.
     * @return the shortest squared distance from the point p2 to the line segment (p0,p1).
     */
    public static double pointSegmentDistanceSqr(Tuple3d p0, Tuple3d p1, Tuple3d p2) {
        // Segments shorter than EPSILON in both axes are treated as the point p0.
        if (Math.abs(p0.x - p1.x) < EPSILON && Math.abs(p0.y - p1.y) < EPSILON) {
            return lengthSquared(p0, p2);
        }

        return Line2D.ptSegDistSq(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * Returns the shortest squared distance from a point to a line.
     *
     * @param p0 point of the line.
     * @param p1 other point of the line.
     * @param p2 point for which distance is to be measured.
     * @return the shortest squared distance from the point p2 to the line (p0,p1).
     */
    public static double pointLineDistanceSqr(Tuple3d p0, Tuple3d p1, Tuple3d p2) {
        if (Math.abs(p0.x - p1.x) < EPSILON && Math.abs(p0.y - p1.y) < EPSILON) {
            return lengthSquared(p0, p2);
        }

        return Line2D.ptLineDistSq(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * Returns the shortest squared distance between two line segments.
     *
     * @param p0 end point of the first segment.
     * @param p1 other end point of the first segment.
     * @param p2 end point of the second segment.
     * @param p3 other end point of the second segment.
     * @return the shortest squared distance between the two line segments (p0,p1) and (p2,p3).
     */
    public static double segmentSegmentDistanceSqr(Tuple3d p0, Tuple3d p1, Tuple3d p2, Tuple3d p3) {
        boolean isPoint1 = Math.abs(p0.x - p1.x) < EPSILON && Math.abs(p0.y - p1.y) < EPSILON;
        boolean isPoint2 = Math.abs(p2.x - p3.x) < EPSILON && Math.abs(p2.y - p3.y) < EPSILON;

        if (isPoint1 && isPoint2) {
            return lengthSquared(p0, p2);
        }
        if (isPoint1) {
            return Line2D.ptSegDistSq(p2.x, p2.y, p3.x, p3.y, p0.x, p0.y);
        }
        if (isPoint2) {
            return Line2D.ptSegDistSq(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y);
        }
        // Once the segments do not cross, the closest pair always includes an endpoint of one of
        // them, so the four point-to-segment tests below are enough. Line2D.linesIntersect also
        // counts touching and collinear overlap as a crossing.
        if (Line2D.linesIntersect(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y, p3.x, p3.y)) {
            return 0.0;
        }

        return Math.min(
                Math.min(
                        Math.min(
                                Line2D.ptSegDistSq(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y),
                                Line2D.ptSegDistSq(p0.x, p0.y, p1.x, p1.y, p3.x, p3.y)
                        ),
                        Line2D.ptSegDistSq(p2.x, p2.y, p3.x, p3.y, p0.x, p0.y)
                ),
                Line2D.ptSegDistSq(p2.x, p2.y, p3.x, p3.y, p1.x, p1.y)
        );
    }


    /**
     * Returns the shortest squared distance between two line segments.
     *
     * @param p0 end point of the first segment.
     * @param p1 other end point of the first segment.
     * @param p2 end point of the second segment.
     * @param p3 other end point of the second segment.
     * @param nearest0 nearest point on the first segment on return, may be null.
     * @param nearest1 nearest point on the second segment on return, may be null.
     * @return the shortest squared distance between the two line segments (p0,p1) and (p2,p3).
     */
    public static double segmentSegmentDistanceSqr(Tuple3d p0, Tuple3d p1, Tuple3d p2, Tuple3d p3, Tuple3d nearest0, Tuple3d nearest1) {
        boolean isPoint1 = Math.abs(p0.x - p1.x) < EPSILON && Math.abs(p0.y - p1.y) < EPSILON;
        boolean isPoint2 = Math.abs(p2.x - p3.x) < EPSILON && Math.abs(p2.y - p3.y) < EPSILON;

        double result = Double.MAX_VALUE;
        Point tmp = new Point();
        if (isPoint1 && isPoint2) {
            result = lengthSquared(p0, p2);
            if (nearest0 != null) {
                nearest0.set(p0);
            }
            if (nearest1 != null) {
                nearest1.set(p2);
            }
        } else if (isPoint1) {

            // Find the shortest distance from the point p0 against the segment p2->p3
            result = pointSegmentDistanceSqr(p2, p3, p0, tmp);

            if (nearest0 != null) {
                nearest0.set(p0);
            }
            if (nearest1 != null) {
                nearest1.set(tmp);
            }
        } else if (isPoint2) {

            // Find the shortest distance from the point p2 against the segment p0->p1
            result = pointSegmentDistanceSqr(p0, p1, p2, tmp);

            if (nearest0 != null) {
                nearest0.set(tmp);
            }
            if (nearest1 != null) {
                nearest1.set(p2);
            }
        } else if (segmentSegmentIntersection(p0, p1, p2, p3, nearest0)) {
            if (nearest1 != null) {
                nearest1.set(nearest0);
            }
            result = 0.0;
        } else {

            double distance = 0.0;

            // no intersection: we check each endpoint against the other segment and keep the closest.
            distance = pointSegmentDistanceSqr(p2, p3, p0, tmp);
            // Strict < keeps the first candidate among equal distances, so nearest0 and nearest1
            // are taken from the earliest of the four tests.
            if (distance < result) {
                result = distance;

                if (nearest0 != null) {
                    nearest0.set(p0);
                }

                if (nearest1 != null) {
                    nearest1.set(tmp);
                }
            }

            distance = pointSegmentDistanceSqr(p2, p3, p1, tmp);
            if (distance < result) {
                result = distance;

                if (nearest0 != null) {
                    nearest0.set(p1);
                }

                if (nearest1 != null) {
                    nearest1.set(tmp);
                }
            }

            distance = pointSegmentDistanceSqr(p0, p1, p2, tmp);
            if (distance < result) {
                result = distance;

                if (nearest0 != null) {
                    nearest0.set(tmp);
                }

                if (nearest1 != null) {
                    nearest1.set(p2);
                }
            }

            distance = pointSegmentDistanceSqr(p0, p1, p3, tmp);
            if (distance < result) {
                result = distance;

                if (nearest0 != null) {
                    nearest0.set(tmp);
                }

                if (nearest1 != null) {
                    nearest1.set(p3);
                }
            }
        }

        return result;
    }

    /**
     * Returns true if the segment defined by the segment (p0,p1) intersects with the polygon
     * defined by the array of points in polygon. A point is also returned value is true.
     *
     * @param p0 segment defined by the (p0,p1) points, the first point.
     * @param p1 segment defined by the (p0,p1) points, the second point.
     * @param polygon array of points defining the polygon.
     * @param result point in which the intersection is returned when true is returned.
     * @return true if the segment (p0,p1) intersects the polygon.
     */
    public static boolean segmentPolygonIntersection(
            Tuple3d p0,
            Tuple3d p1,
            Tuple3d[] polygon,
            Tuple3d result) {
        // Includes the closing edge from the last point to the first. The first edge hit in array
        // order is returned, not the one nearest p0.
        for (int i = 0; i < polygon.length; i++) {
            int j = (i + 1) % polygon.length;
            if (segmentSegmentIntersection(p0, p1, polygon[i], polygon[j], result)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the shortest squared distance from a point to a line segment.
     *
     * @param p0 end point of the line segment.
     * @param p1 other end point of the line segment.
     * @param p2 point for which distance is to be measured.
     * @param result point on line segment nearest to p2 (output parameter where result is returned).
     * @return the shortest squared distance from the point p2 to the line segment (p0,p1).
     */
    public static double pointSegmentDistanceSqr(Tuple3d p0, Tuple3d p1, Tuple3d p2, Tuple3d result) {
        if (Math.abs(p0.x - p1.x) < EPSILON && Math.abs(p0.y - p1.y) < EPSILON) {
            double distance = lengthSquared(p0, p2);
            if (result != null) {
                result.set(p0);
            }
            return distance;
        } else if (result == null) {
            return Line2D.ptSegDistSq(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y);
        } else {
            // t is the projection parameter: below 0 or above 1 the nearest point is clamped to
            // the segment end, otherwise result already holds the foot of the perpendicular.
            double t = projectPointOnLine(p2, p0, p1, result);
            if (t <= 0) {
                double distance = lengthSquared(p0, p2);
                result.set(p0);
                return distance;
            } else if (t > 1) {
                double distance = lengthSquared(p1, p2);
                result.set(p1);
                return distance;
            } else {
                return lengthSquared(result, p2);
            }
        }
    }


    /**
     * Returns the shortest distance between two line segments.
     *
     * @param p0 end point of the first segment.
     * @param p1 other end point of the first segment.
     * @param p2 end point of the second segment.
     * @param p3 other end point of the second segment.
     * @return the shortest distance between the two line segments (p0,p1) and (p2,p3).
     */
    public static double segmentSegmentDistance(Tuple3d p0, Tuple3d p1, Tuple3d p2, Tuple3d p3) {
        return Math.sqrt(segmentSegmentDistanceSqr(p0, p1, p2, p3));
    }

    /**
     * Returns the shortest squared distance between line segment (p0,p1) and polygon polygon. If
     * both line segment and polygon intersects each other then 0 will be returned.
     *
     * @param p0 first point of the line segment.
     * @param p1 second point of the line segment.
     * @param polygon array of points defining the polygon.
     * @return the shortest squared distance between line segment (p0,p1) and polygon polygon. If
     * both line segment and polygon intersects each other then 0 will be returned.
     */
    public static double segmentPolygonDistanceSqr(Tuple3d p0, Tuple3d p1, Tuple3d[] polygon) {
        double shortest = Double.MAX_VALUE;

        // A one-point polygon is measured as a point. An empty polygon returns Double.MAX_VALUE.
        if (polygon.length == 1) {
            shortest = pointSegmentDistanceSqr(p0, p1, polygon[0]);
        } else {
            // The loop stops as soon as a zero distance is found, since nothing can be smaller.
            for (int i = 0; i < polygon.length && shortest > 0; i++) {
                int j = (i + 1) % polygon.length;
                double distance = segmentSegmentDistanceSqr(p0, p1, polygon[i], polygon[j]);
                shortest = Math.min(shortest, distance);
            }
        }

        return shortest;
    }

    /**
     * Returns the shortest distance between line segment (p0,p1) and polygon polygon. If
     * both line segment and polygon intersects each other then 0 will be returned.
     *
     * @param p0 first point of the line segment.
     * @param p1 second point of the line segment.
     * @param polygon array of points defining the polygon.
     * @return the shortest distance between line segment (p0,p1) and polygon polygon. If
     * both line segment and polygon intersects each other then 0 will be returned.
     */
    public static double segmentPolygonDistance(Tuple3d p0, Tuple3d p1, Tuple3d[] polygon) {
        return Math.sqrt(segmentPolygonDistanceSqr(p0, p1, polygon));
    }

    /**
     * Returns the shortest squared distance between polygon1 and polygon2. If both
     * polygons intersects each other then 0 will be returned.
     *
     * @param polygon1 array of points defining the first polygon.
     * @param polygon2 array of points defining the second polygon.
     * @return the shortest squared distance between polygon1 and polygon2. If
     * both polygons intersects each other then 0 will be returned.
     */
    public static double polygonPolygonDistanceSqr(Tuple3d[] polygon1, Tuple3d[] polygon2) {
        double shortest = Double.MAX_VALUE;

        for (int i = 0; i < polygon1.length && shortest > 0; i++) {
            int j = (i + 1) % polygon1.length;
            double distance = segmentPolygonDistanceSqr(polygon1[i], polygon1[j], polygon2);
            shortest = Math.min(shortest, distance);
        }

        return shortest;
    }

    /**
     * Returns the shortest squared distance between polygon1 and polygon2. If both
     * polygons intersects each other then 0 will be returned. On return result0 and
     * result1, if they are not null, they will contain the points that define the smallest distance
     * between both entities represented by polygon1 and polygon2.
     *
     * @param polygon1 array of points defining the first polygon.
     * @param polygon2 array of points defining the second polygon.
     * @param result0 nearest point on polygon1 on return, may be null.
     * @param result1 nearest point on polygon2 on return, may be null.
     * @return the shortest squared distance between polygon1 and polygon2. If
     * both polygons intersects each other then 0 will be returned.
     */
    public static double polygonPolygonDistanceSqr(Tuple3d[] polygon1, Tuple3d[] polygon2, Tuple3d result0, Tuple3d result1) {
        double shortest = Double.MAX_VALUE;

        // best0 and best1 are scratch points filled for every edge pair. They are copied out only
        // when a pair improves on the best so far.
        Point3d best0 = new Point3d();
        Point3d best1 = new Point3d();

        for (int i = 0; i < polygon1.length && shortest > 0; i++) {
            int j = (i + 1) % polygon1.length;
            for (int k = 0; k < polygon2.length && shortest > 0; k++) {
                int l = (k + 1) % polygon2.length;

                double distance = segmentSegmentDistanceSqr(
                        polygon1[i], polygon1[j],
                        polygon2[k], polygon2[l],
                        best0, best1);

                if (distance < shortest) {
                    shortest = distance;
                    if (result0 != null) {
                        result0.set(best0);
                    }
                    if (result1 != null) {
                        result1.set(best1);
                    }
                }
            }
        }

        return shortest;
    }

    /**
     * Returns the shortest distance between polygon1 and polygon2. If both
     * polygons intersects each other then 0 will be returned.
     *
     * @param polygon1 array of points defining the first polygon.
     * @param polygon2 array of points defining the second polygon.
     * @return the shortest distance between polygon1 and polygon2. If
     * both polygons intersects each other then 0 will be returned.
     */
    public static double polygonPolygonDistance(Tuple3d[] polygon1, Tuple3d[] polygon2) {
        return Math.sqrt(polygonPolygonDistanceSqr(polygon1, polygon2));
    }

    /**
     * Returns true if the first line list polylines1 intersects the second line list polylines2.
     *
     * @param polylines1 array of points defining the first polylines.
     * @param polylines2 array of points defining the second polylines.
     * @return true if the first line list polylines1 intersects the second line list polylines2.
     */
    public static boolean linesIntersect(Tuple3d[] polylines1, Tuple3d[] polylines2) {
        for (int i = 0; i < polylines1.length; i++) {
            Tuple3d p0 = polylines1[i];
            Tuple3d p1 = polylines1[(i + 1) % polylines1.length];

            for (int j = 0; j < polylines2.length; j++) {

                Tuple3d p2 = polylines2[j];
                Tuple3d p3 = polylines2[(j + 1) % polylines2.length];

                if (linesIntersect(p0, p1, p2, p3)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Compares two rectangles and returns true if they intersect. The rectangles are defined by the
     * lower left and upper right tuples.
     *
     * @param lowerLeft1 the lower left corner coordinate of rectangle 1
     * @param upperRight1 the upper right corner coordinate of rectangle 1
     * @param lowerLeft2 the lower left corner coordinate of rectangle 2
     * @param upperRight2 the upper right corner coordinate of rectangle 2
     * @return true if the rectangles overlap, false if they do not overlap
     */
    public static boolean rectanglesIntersects(Tuple3d lowerLeft1, Tuple3d upperRight1, Tuple3d lowerLeft2, Tuple3d upperRight2) {
        // Inclusive comparison: rectangles that only share an edge or a corner count as
        // intersecting.
        return !(lowerLeft1.x > upperRight2.x) && !(lowerLeft2.x > upperRight1.x) && !(lowerLeft1.y > upperRight2.y) && !(lowerLeft2.y > upperRight1.y);
    }

    /**
     * Returns the ray (origin0, direction0) intersection with ray (origin1, direction1).
     *
     * @param origin0 start point of first ray.
     * @param direction0 unit direction vector of the first ray origin0.
     * @param origin1 start point of second ray.
     * @param direction1 unit direction vector of the second ray origin1.
     * @param intersection in which the interestion is returned if true is returned.
     * @return true if the ray direction0 at starting position origin0 intersects
     * with the ray direction1 at starting position origin1 and in this case
     * the intersection point is returned in intersection.
     */
    public static boolean rayRayIntersection(
            Tuple3d origin0,
            Tuple3d direction0,
            Tuple3d origin1,
            Tuple3d direction1,
            Tuple3d intersection) {

        // Store unrolled the unit direction components and position coordinates of the two rays
        double p1x = origin0.x;
        double p1y = origin0.y;
        double u1x = direction0.x;
        double u1y = direction0.y;

        double p2x = origin1.x;
        double p2y = origin1.y;
        double u2x = direction1.x;
        double u2y = direction1.y;

        // Compute the cross product of the two direction vectors
        double det = u1x * u2y - u1y * u2x;

        // test for parallel rays, if we have no det they are parallell (no intersection point)
        // (both vectors cross product to zero i.e. all vector components zero)
        if (Math.abs(det) < EPSILON) {
            return false;
        } else {
            // The two rays are not parallell, so they intersect
            // Intersection point x and y
            double dx = p2x - p1x;
            double dy = p2y - p1y;
            // From p1 + t1*u1 = p2 + t2*u2, crossing both sides with u2 gives t1 = ((p2-p1) x u2)
            // / (u1 x u2). Only x and y of intersection are written.
            double t1 = (dx * u2y - dy * u2x) / det;

            intersection.x = p1x + t1 * u1x;
            intersection.y = p1y + t1 * u1y;

            return true;
        }
    }

    /**
     * Returns the line (origin0, origin1) intersection with line (origin2, origin3).
     *
     * @param origin0 first point of first line.
     * @param origin1 second point of first line.
     * @param origin2 first point of second line.
     * @param origin3 second point of second line.
     * @param intersection in which the interestion is returned if true is returned, may be null.
     * @return true if there is one intersection point.
     */
    public static boolean lineLineIntersection(Tuple3d origin0, Tuple3d origin1, Tuple3d origin2, Tuple3d origin3, Tuple3d intersection) {

        // Store unrolled the direction components and position coordinates of the two lines
        double p1x = origin0.x;
        double p1y = origin0.y;
        double u1x = origin1.x - origin0.x;
        double u1y = origin1.y - origin0.y;

        double p2x = origin2.x;
        double p2y = origin2.y;
        double u2x = origin3.x - origin2.x;
        double u2y = origin3.y - origin2.y;

        // Compute the cross product of the two direction vectors
        double det = u1x * u2y - u1y * u2x;

        // test for parallel lines, if we have no det they are parallell (no intersection point)
        // (both vectors cross product to zero i.e. all vector components zero)
        if (Math.abs(det) < EPSILON) {
            return false;
        } else {
            // The two lines are not parallell, so they intersect
            // Intersection point x and y
            double dx = p2x - p1x;
            double dy = p2y - p1y;
            double t1 = (dx * u2y - dy * u2x) / det;

            if (intersection != null) {
                intersection.x = p1x + t1 * u1x;
                intersection.y = p1y + t1 * u1y;
            }
            return true;
        }
    }

    /**
     * Computes the projection of point on line (linePoint, direction).
     *
     * @param point to project.
     * @param linePoint first point of the line.
     * @param direction second point of the line.
     * @param result is the projected point onto the line, may be null.
     * @return the projection parameter:
     * 0 indicates that result equals linePoint.
     * In range [0,1] indicates that result is between linePoint and direction.
     * -n indicates that result is before linePoint.
     * +n indicates that result is beyond direction.
     */
    public static double projectPointOnLine(Tuple3d point, Tuple3d linePoint, Tuple3d direction, Tuple3d result) {

        double length = lengthSquared(linePoint, direction);
        // The check is on the squared length, so a line shorter than about 0.0316 returns 0 and
        // leaves result unwritten.
        if (length < EPSILON) {
            return 0;
        }

        double dot = ((direction.x - linePoint.x) * (point.x - linePoint.x) + (direction.y - linePoint.y) * (point.y - linePoint.y));
        double t = dot / length;

        if (result != null) {
            result.x = linePoint.x + (direction.x - linePoint.x) * t;
            result.y = linePoint.y + (direction.y - linePoint.y) * t;
        }

        return t;
    }

    /**
     * Projects the point onto the line (linePoint, direction) and tests the projection against epsilon:
     * before the line start against linePoint, after the line end against direction, else against point.
     *
     * @param point the point to test.
     * @param linePoint first point of the line.
     * @param direction second point of the line.
     * @param result receives the projected point.
     * @param epsilon error value allowed, use EPSILON when in doubt.
     * @return true if the point is considered to be on the line.
     */
    public static boolean isPointOnLine(Tuple3d point, Tuple3d linePoint, Tuple3d direction, Tuple3d result, double epsilon) {
        double t = projectPointOnLine(point, linePoint, direction, result);

        // epsilon is squared once so every test below compares squared distances without a sqrt.
        epsilon = epsilon * epsilon;

        if (t < 0.0) {
            return (lengthSquared(linePoint, result) <= epsilon);
        } else if (t > 1.0) {
            return (lengthSquared(direction, result) <= epsilon);
        } else {
            return (lengthSquared(point, result) <= epsilon);
        }
    }


    /**
     * Returns a rectangle defined by min and max.
     *
     * @param xmin minimum x.
     * @param ymin minimum y.
     * @param xmax maximum x.
     * @param ymax maximum y.
     * @return the four corners of the rectangle defined by min and max.
     */
    public static Point3d[] createRectangle(double xmin, double ymin, double xmax, double ymax) {
        Point3d min = new Point3d(xmin, ymin, 0.0);
        Point3d max = new Point3d(xmax, ymax, 0.0);
        // Corners are in counter-clockwise order when xmin < xmax and ymin < ymax.
        return new Point3d[] {min, new Point3d(xmax, ymin, 0.0), max, new Point3d(xmin, ymax, 0.0)};
    }

    /**
     * Returns (-PI, PI] angle difference.
     *
     * @param angle0 first angle in radians.
     * @param angle1 second angle in radians.
     * @return the angle delta between the two input angles in range (-PI, PI]
     */
    public static double getAngleDiff(double angle0, double angle1) {
        // Java's % keeps the sign of the dividend, so the result lies in (-2PI, 2PI). One
        // correction then brings it into (-PI, PI]. Example: angle0 = 3PI/2, angle1 = 0 gives
        // 4.712, which is above PI, so -PI/2 is returned.
        double angle = (angle0 - angle1) % (2.0 * Math.PI);

        if (angle > Math.PI) {
            angle -= (2.0 * Math.PI);
        } else if (angle <= -Math.PI) {
            angle += (2.0 * Math.PI);
        }

        return angle;
    }

    /**
     * This method tests if the first area intersects the second area by the passing limit. Both areas should be in the
     * same plane and have the same coordinate system.
     *
     * @param area1 the first area
     * @param area2 the second area
     * @param limit the limit
     * @return true, if the areas intersects completely by the limit.
     */
    public static boolean areasIntersect(Area area1, Area area2, double limit) {
        if (area1.getBounds2D().intersects(area2.getBounds2D())) {
            Area intersection = new Area(area1);
            intersection.intersect(area2);
            // Only the bounding box of the overlap is compared, and both its width and height must
            // strictly exceed limit. A thin diagonal overlap can pass even with a small area.
            return intersection.getBounds2D().getWidth() > limit && intersection.getBounds2D().getHeight() > limit;
        } else {
            return false;
        }
    }

    public static boolean segmentAreaIntersect(Point p0, Point p1, Area area) {
        ArrayList<Point[]> contour = new ArrayList<>();
        ArrayList<Point[]> holes = new ArrayList<>();
        AreaUtils.areaToPolygons(area, contour, holes);

        // An end point inside an outer contour but not in a hole is enough. Otherwise any edge of
        // a hole or contour touching the segment counts.
        if (isPointInAnyPolygon(p0, contour) && !isPointInAnyPolygon(p0, holes)) {
            return true;
        } else if (isPointInAnyPolygon(p1, contour) && !isPointInAnyPolygon(p1, holes)) {
            return true;
        } else {
            for (Point[] aHole : holes) {
                if (segmentPolygonDistanceSqr(p0, p1, aHole) == 0.0) {
                    return true;
                }
            }

            for (Point[] aContour : contour) {
                if (segmentPolygonDistanceSqr(p0, p1, aContour) == 0.0) {
                    return true;
                }
            }

        }

        return false;
    }

    private static boolean isPointInAnyPolygon(Point p0, ArrayList<Point[]> polygons) {
        boolean result = false;
        for (Point[] polygon : polygons) {
            if (pointInPolygon(p0, polygon)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Checks if a line segment is covered by an (possibly L-shaped, band-like) area. In contrast to line segment,
     * does not detect if a line segment crosses the polygonal area multiple times.
     * <p/>
     * If the area bulges on more than one side of the segment, some sub-area will go outside of the polygon and
     * this method will return false. The behaviour is undefined if the area intersects a hole.
     *
     * @param p0 the first end point
     * @param p1 the second end point
     * @param area the area used for calculation
     * @param blur an amount by which the area should be enlarged before calculation.
     * @return true, if the segment has no point that is farther than the blur limit from area
     */
    public static boolean segmentCoveredByArea(Point p0, Point p1, Area area, double blur) {
        // A copy is enlarged, so the caller's area is not modified.
        Area enlargedArea = new Area(area);
        AreaUtils.resizeArea(enlargedArea, blur);
        ArrayList<Point[]> contour = new ArrayList<>();
        ArrayList<Point[]> holes = new ArrayList<>();
        AreaUtils.areaToPolygons(enlargedArea, contour, holes);

        // An end inside a hole of the enlarged area means the segment is not covered.
        if (isPointInAnyPolygon(p0, holes) || isPointInAnyPolygon(p1, holes)) {
            return false;
        }

        Point[] covering = null;
        for (Point[] aContour : contour) {
            if (pointInPolygon(p0, aContour) || pointInPolygon(p1, aContour)) {
                // End points lying in two different contours return false, since one contour must
                // cover the whole segment.
                if (covering != null) {
                    return false;
                }
                covering = aContour;
            }
        }

        return covering != null && segmentPolygonDistanceSqr(p0, p1, covering) > 0.0;
    }

    /**
     * Uses EPSILON as the blur.
     */
    public static boolean segmentCoveredByArea(Point p0, Point p1, Area area) {
        return segmentCoveredByArea(p0, p1, area, EPSILON);
    }

    /**
     * Intersect the polygons with the (directed)ray, and returns the nearest intersection point.
     *
     * @param origin the ray origin
     * @param direction the ray direction
     * @param polygons the input polygons
     * @param minDistance the min distance from the origin for an intersection
     * @param result the nearest intersection point
     * @param all all intersection points as a list
     * @return true if any intersection point was found
     */
    public static boolean rayPolygonsIntersect(
            Point origin,
            Vector3d direction,
            Collection<Point[]> polygons,
            double minDistance,
            Point result,
            List<Point> all) {

        double minDist = Double.MAX_VALUE;
        Point tmp = new Point();
        for (Point[] polygon : polygons) {
            for (int i = 0; i < polygon.length; ++i) {
                final Point curr = polygon[i];
                final Point next = polygon[(i + 1) % polygon.length];
                if (rayIntersectsSegment(origin, direction, curr, next, tmp)) {
                    final double dist = tmp.distance(origin);
                    // Hits within minDistance of the origin are dropped. tmp is reused for every
                    // edge, so each hit is copied before being stored. all is not sorted.
                    if (dist > minDistance) {
                        all.add(new Point(tmp));
                        if (dist < minDist) {
                            minDist = dist;
                            result.set(tmp);
                        }
                    }
                }
            }
        }
        // result is only written when a hit was found, so false leaves it unchanged.
        return minDist < Double.MAX_VALUE;
    }

    private static boolean rayIntersectsSegment(
            Point origin,
            Vector3d direction,
            Point curr,
            Point next,
            Point result) {

        Point other = new Point();
        Point from = new Point(origin);
        // origin + direction gives the second point of the ray's line. This point is also subject
        // to lineLineIntersection's unscaled parallel test, so a very short direction vector
        // combined with short edges can miss.
        from.add(direction);
        if (lineLineIntersection(origin, from, curr, next, other)) {
            Vector3d dist1 = new Vector3d(other);
            dist1.sub(curr);
            Vector3d dist2 = new Vector3d(other);
            dist2.sub(next);
            Vector3d rayDir = new Vector3d(other);
            rayDir.sub(origin);
            // A negative or zero dot product of the vectors to both edge ends means the hit lies
            // on the edge, ends included. The strict test along direction rejects hits at or
            // behind the origin.
            if (dist1.dot(dist2) <= 0.0 && rayDir.dot(direction) > 0.0) {
                result.set(other);
                return true;
            }
        }
        return false;
    }

    public static void removeDuplicatePoints(ArrayList<Point> points) {
        for (int i = 0; i < points.size(); ++i) {
            Point p0 = points.get(i);
            for (Iterator<Point> it = points.iterator(); it.hasNext(); ) {
                Point p1 = it.next();
                // Points closer than 1e-3 (squared 1e-6) are merged, with the point being visited
                // winning. Comparison is by identity, so the same instance stored twice is not
                // removed by this test.
                if (p1 != p0 && p1.distanceSquared(p0) < 1e-6) {
                    it.remove();
                }
            }
        }
    }

    public static double pointToPointsDistance(Point point, Collection<Point> points) {
        double result = Double.MAX_VALUE;
        for (Point point0 : points) {
            result = Math.min(result, lengthSquared(point0, point));
        }
        // An empty collection returns sqrt(Double.MAX_VALUE), about 1.34e154, rather than
        // infinity.
        return Math.sqrt(result);
    }

    public static double pointPolygonDistanceSqr(Tuple3d x0, Tuple3d[] polygon) {
        double result = Double.MAX_VALUE;
        int n = isClosedPolygon(polygon) ? (polygon.length - 1) : polygon.length;
        for (int i = 0; i < n; ++i) {
            result = Math.min(result, pointSegmentDistanceSqr(polygon[i], polygon[(i + 1) % n], x0));
        }
        return result;
    }

    public static double pointPolygonDistance(Tuple3d x0, Tuple3d[] polygon) {
        return Math.sqrt(pointPolygonDistanceSqr(x0, polygon));
    }


    /**
     * Determines whether two boxes, each given by its four corner points, intersect, using the
     * separating axis test.
     *
     * @param boxCornering the corner coordinates of the first box being compared
     * @param objCornering the corner coordinates of the second box being compared
     * @return true if no separating axis was found
     */
    public static boolean minimumBoundingBox2DIntersects(Point[] boxCornering, Point[] objCornering) {
        // Compute separating axis using edges of the hulls

        List<Vector2d> axis = new ArrayList<>();

        Vector2d edge, rotated;
        // Each box is expected to have exactly 4 corners in order. The 8 edge normals are the
        // candidate separating axes; all corners are projected, but only the first 4 form edges.
        for (int i = 0; i < 4; ++i) {
            for (Point[] array : new Point[][]{boxCornering, objCornering}) {
                Point point0 = array[i];
                Point point1 = array[(i + 1) % 4];
                edge = new Vector2d(point1.x - point0.x, point1.y - point0.y);
                rotated = new Vector2d(-edge.y, edge.x);
                rotated.normalize();
                // perpendicular to the edge
                axis.add(rotated);
            }
        }

        // Project corner points of the hulls onto the separating axis
        // Find the minimum and maximum coordinates to check for overlap of the projections
        for (Vector2d axi : axis) {
            // Track the minimum and maximum projected coordinates for thing1 and thing2
            double minC0 = Double.POSITIVE_INFINITY;
            double maxC0 = Double.NEGATIVE_INFINITY;

            double minC1 = Double.POSITIVE_INFINITY;
            double maxC1 = Double.NEGATIVE_INFINITY;

            // Find the minimum and maximum coordinates for each corner of the box
            for (Point point : boxCornering) {
                // Project corner point onto the separating axis
                final double coordinate = axi.x * point.x + axi.y * point.y;
                minC0 = Math.min(minC0, coordinate);
                maxC0 = Math.max(maxC0, coordinate);
            }

            // Find the minimum and maximum coordinates for each corner of the object
            for (Point point : objCornering) {
                // Project corner point onto the separating axis
                final double coordinate = axi.x * point.x + axi.y * point.y;
                minC1 = Math.min(minC1, coordinate);
                maxC1 = Math.max(maxC1, coordinate);
            }

            // Test for separation of the projections - no collision if we find one axis with no overlap
            if (maxC0 < minC1 || maxC1 < minC0) {
                return false;
            }
        }

        // Couldn't find a separating axis, so the hulls do overlap
        return true;
    }
}
