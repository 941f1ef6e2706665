package com.renlerex.geometry.impl.algorithms;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.List;

/**
 * Provides numerical methods for fitting a circle or an arc into points.
 *
 * A circle or an arc is formed by a set of points lying within a certain distance from the
 * immaginary curve. These points are referred to as circle points considering that the difference
 * between two consecutive points should not define a circular arc larger than 2Pi.
 */
@ExtensionInterface
public final class CircleUtils
{

    /**
     * The minimum number of points to be generated for an arc.
     */
    public static final int MIN_ARC_POINTS = 10;
    /**
     * The maximum number of points to be generated for an arc.
     */
    public static final int MAX_ARC_POINTS = 256;

    /**
     * Defines the maximum inaccuracy of a circle approximation before a new circle point is
     * generated. The distance is measured from the circle center to a point on the line between two
     * neighbour circle points.
     */
    public static final double MIN_ARC_DISTANCE = 0.002;

    /**
     * Two times pi.
     */
    public static final double TWO_PI = 2 * Math.PI;

    /**
     * Empty private constructor for avoiding instantiation.
     */
    private CircleUtils()
    {
    }

    /**
     * Returns the recommended number of discretized points for an aggregated circle mesh based on
     * the radius.
     *
     * @param radius The radius of the circle mesh.
     * @return The recommended number of circle points.
     */
    public static int getNumberOfCirclePoints(double radius)
    {
        return getNumberOfCirclePoints(radius, 2 * Math.PI, MIN_ARC_DISTANCE, MIN_ARC_POINTS,
            MAX_ARC_POINTS);
    }

    /**
     * Calculates the recommended number of circle points for an aggregated circle mesh.
     *
     * @param radius The radius of the circle.
     * @param angle The angle of rotation in radians.
     * @return The number of circle points.
     */
    public static int getNumberOfCirclePoints(double radius, double angle)
    {
        return getNumberOfCirclePoints(
            radius, angle, MIN_ARC_DISTANCE, MIN_ARC_POINTS, MAX_ARC_POINTS);
    }

    /**
     * Calculates the recommended number of circle points for an aggregated circle mesh.
     *
     * @param radius The radius of the circle.
     * @param angle The angle of rotation in radians.
     * @param maxInaccuracy The maximum distance from the center of the circle to points along a
     *     line between two circle points.
     * @param minPoints The minimum number of circle points.
     * @param maxPoints The maximum number of circle points.
     * @return The number of circle points.
     */
    public static int getNumberOfCirclePoints(
        double radius, double angle, double maxInaccuracy, int minPoints, int maxPoints)
    {
        // A negative radius counts by its magnitude. Zero skips the sagitta angle, which would
        // divide by zero, and yields minPoints.
        radius = Math.abs(radius);
        int count = minPoints;
        if (radius > 0) {
            double incrementalAngle = AngleUtils.getSagittaAngle(radius, maxInaccuracy);
            // This counts segments plus one closing point. Example: radius 1 over 2pi with the
            // default inaccuracy gives 6.283 / 0.1265 = 49.7, so 49 + 1 = 50 points. A NaN ratio
            // casts to 0, giving 1, which the clamp raises to minPoints.
            count = (int) (Math.abs(angle) / incrementalAngle) + 1;
        }
        return Math.max(minPoints, Math.min(maxPoints, count));
    }

    /**
     * Fits a circle into a set of points.
     *
     * @param cx The x-coordinate of the circle's centre.
     * @param cy The y-coordinate of the circle's centre.
     * @param radius The radius of the circle.
     * @return A set of points forming the shape of a circle.
     */
    public static MVector3d[] getCirclePoints(double cx, double cy, double radius)
    {
        return getEllipsePoints(cx, cy, radius, radius);
    }

    /**
     * Fits an ellipse into a set of points.
     *
     * @param cx The x-coordinate of the ellipse's centre.
     * @param cy The y-coordinate of the ellipse's centre.
     * @param a The radius of the major axis.
     * @param b The radius of the minor axis.
     * @return A set of points forming the shape of an ellipse.
     */
    public static MVector3d[] getEllipsePoints(double cx, double cy, double a, double b)
    {
        int nSegment = getNumberOfCirclePoints(Math.max(a, b));
        MVector3d[] circlePoints = new MVector3d[nSegment];

        for (int i = 0; i < nSegment; i++) {
            // Dividing by nSegment - 1 puts the last point at 2pi, on top of the first, so the
            // outline closes. nSegment is at least MIN_ARC_POINTS, so the divisor is never zero.
            double angle = i * 2 * Math.PI / (nSegment - 1);
            MVector3d v = MVector3d.create();
            v.setX(cx + a * Math.cos(angle));
            v.setY(cy + b * Math.sin(angle));
            circlePoints[i] = v;
        }
        return circlePoints;
    }

    /**
     * Fits a circular arc into a set of points.
     *
     * @param sx The x-coordinate of the arc's starting point.
     * @param sy The y-coordinate of the arc's starting point.
     * @param ex The x-coordinate of the arc's end point.
     * @param ey The y-coordinate of the arc's end point.
     * @param cx The x-coordinate of the arc's centre.
     * @param cy The y-coordinate of the arc's centre.
     * @param radius The radius of the arc.
     * @param shortway Should the arc be fitted the short way around, or the selected rotation
     *     direction.
     * @return A collection of points in the shape of a circular arc.
     */
    public static MVector3d[] getCirclePoints(
        double sx, double sy, double ex, double ey, double cx, double cy, double radius,
        boolean shortway)
    {
        return getEllipsePoints(sx, sy, ex, ey, cx, cy, radius, radius, shortway);
    }

    /**
     * Fits a section of ellipse into a set of points.
     *
     * @param sx The x-coordinate of the ellipse's starting point.
     * @param sy The y-coordinate of the ellipse's starting point.
     * @param ex The x-coordinate of the ellipse's end point.
     * @param ey The y-coordinate of the ellipse's end point.
     * @param cx The x-coordinate of the ellipse's centre.
     * @param cy The y-coordinate of the ellipse's centre.
     * @param a The radius of the major axis.
     * @param b The radius of the minor axis.
     * @param shortway Should the arc be fitted the short way around, or the selected rotation
     *     direction.
     * @return A collection of points in the shape of an elliptical arc.
     */
    public static MVector3d[] getEllipsePoints(double sx, double sy, double ex, double ey,
        double cx, double cy, double a, double b, boolean shortway)
    {
        double absA = Math.abs(a);
        double absB = Math.abs(b);

        double shortRadius = Math.max(absA, absB);
        // Scaling by the opposite radius recovers the ellipse parameter t rather than the
        // geometric angle. For a point (a cos t, b sin t), atan2(a * b sin t, b * a cos t) = t.
        double startAngle = Math.atan2(absA * (sy - cy), absB * (sx - cx));
        double endAngle = Math.atan2(absA * (ey - cy), absB * (ex - cx));

        // Both angles are normalised to [0, 2pi). The end angle is then pushed past the start, so
        // the sweep runs counterclockwise with diff in [0, 2pi).
        if (startAngle < 0) {
            startAngle += 2 * Math.PI;
        }
        if (endAngle < 0) {
            endAngle += 2 * Math.PI;
        }
        if (endAngle < startAngle) {
            endAngle += 2 * Math.PI;
        }

        double diff = Math.abs(endAngle - startAngle);
        // With shortway false, diff becomes diff - 2pi (zero or negative), so the steps go
        // clockwise through the complementary arc. Example: start 0 and end pi/2 sweep pi/2 with
        // shortway true, or -3pi/2 with it false.
        diff -= shortway ? 0 : 2 * Math.PI;

        int nSegment = getNumberOfCirclePoints(shortRadius, diff);
        // nSegment is at least MIN_ARC_POINTS, so the divisor is positive.
        double step = diff / (nSegment - 1);
        MVector3d[] circlePoints = new MVector3d[nSegment];

        // The endpoints are copied as given and only interior points are computed, so the arc
        // meets the inputs exactly even when they lie off the ellipse. All z values are 0.
        circlePoints[0] = MVector3d.create(sx, sy, 0);
        circlePoints[nSegment - 1] = MVector3d.create(ex, ey, 0);
        double angle = startAngle + step;
        for (int i = 1; i < nSegment - 1; i++) {
            MVector3d v = MVector3d.create(
                cx + Math.cos(angle) * absA, cy + Math.sin(angle) * absB, 0.0);
            circlePoints[i] = v;
            angle += step;
        }
        return circlePoints;
    }

    /**
     * Tests whether a set of points form a circular arc or not.
     *
     * @param points A collection of points describing a potential circular arc.
     * @param outCenter Receives the center of the circle, may be null.
     * @return <code>true</code> if the points form a circular arc.
     */
    public static boolean isCircular(Vector3d[] points, MVector3d outCenter)
    {
        // Fewer than seven points are never treated as circular.
        if (points.length < 7) {
            return false;
        }
        if (outCenter == null) {
            outCenter = MVector3d.create();
        }
        Vector3d p1 = points[0];
        // The samples are taken at indices 0, length/3 and 2*length/3, using integer division.
        Vector3d p2 = points[points.length / 3];
        Vector3d p3 = points[points.length * 2 / 3];

        MVector3d c = circleCenter(p1, p2, p3);

        if (c == null) {
            return false;
        }
        // outCenter is written before the remaining checks, so on a false return it may already
        // hold a center.
        outCenter.set(c);

        double rSqr = outCenter.distanceSquared(p1);

        // A squared radius above 1e10 (radius above 1e5) is treated as not circular.
        if (rSqr > 1e10 || Double.isNaN(rSqr)) {
            return false;
        }
        double distance = Double.MAX_VALUE;

        // Both sampled points must be at least one radius away from p1.
        if (p1.distanceSquared(p2) < rSqr || p1.distanceSquared(p3) < rSqr) {
            return false;
        }
        // The tolerance applies to |d^2 - r^2| and grows with r^2, capped at 100. Example: r^2 =
        // 100 gives 0.0625.
        double maxDistance = Math.min(0.0006250000000000001 * rSqr, 10 * 10);

        for (int i = 1; i < points.length; i++) {
            // Taking each point's z makes the distance purely planar.
            outCenter.setZ(points[i].getZ());
            distance = Math.abs(outCenter.distanceSquared(points[i]) - rSqr);
            if (distance > maxDistance) {
                return false;
            } else if (points[i].distanceSquared(points[i - 1]) - 0.01 > rSqr) {
                return false;
            }
        }
        // On success the center's z equals the first point's z.
        outCenter.setZ(p1.getZ());
        return true;
    }

    /**
     * Calculates the coordinates of the center of a circle from three points.
     *
     * @param p1 One of the three points of the circle from which to calculate the center
     * @param p2 One of the three points of the circle from which to calculate the center
     * @param p3 One of the three points of the circle from which to calculate the center
     * @param result A pre-allocated vector for storing the result
     * @return true if the calculation was successful, false otherwise
     */
    public static boolean circleCenter(Vector3d p1, Vector3d p2, Vector3d p3, MVector3d result)
    {
        if (result == null) {
            return false;
        }

        double yCircle;
        double xCircle;

        double vecx2 = p2.getX() - p1.getX();
        double vecy2 = p2.getY() - p1.getY();

        double vecx3 = p3.getX() - p1.getX();
        double vecy3 = p3.getY() - p1.getY();

        // The center c satisfies (p - p1) . c = (|p|^2 - |p1|^2) / 2 for p = p2 and p = p3. These
        // are the right-hand sides without the halving, solved by Cramer's rule with the factor 2
        // moved into denom.
        double linearCoef2 = vecx2 * (p1.getX() + p2.getX()) + vecy2 * (p1.getY() + p2.getY());
        double linearCoef3 = vecx3 * (p1.getX() + p3.getX()) + vecy3 * (p1.getY() + p3.getY());

        double denom = vecx2 * (p3.getY() - p2.getY()) - vecy2 * (p3.getX() - p2.getX());
        denom *= 2;

        // A near-zero determinant means the three points are collinear or coincident in xy, so no
        // center exists and result is left untouched.
        if (denom < -1.0e-10 || denom > 1.0e-10) {
            xCircle = vecy3 * linearCoef2 - vecy2 * linearCoef3;
            yCircle = vecx2 * linearCoef3 - vecx3 * linearCoef2;

            xCircle /= denom;
            yCircle /= denom;
        } else {
            return false;
        }

        result.setX(xCircle);
        result.setY(yCircle);
        // Only x and y are used, so the center always has z 0.
        result.setZ(0);
        return true;
    }

    /**
     * Calculates the coordinates of the center of a circle from three points.
     *
     * @param p1 One of the three points of the circle from which to calculate the center
     * @param p2 One of the three points of the circle from which to calculate the center
     * @param p3 One of the three points of the circle from which to calculate the center
     * @return The coordinates of the center
     */
    public static MVector3d circleCenter(Vector3d p1, Vector3d p2, Vector3d p3)
    {
        MVector3d result = MVector3d.create();
        if (circleCenter(p1, p2, p3, result)) {
            return result;
        }
        return null;
    }

    /**
     * return an <code>array</code> of <code>Vector3d</code> representing an arc defined by 2
     * vectors and the center, with the specified resolution.
     *
     * @param center the center of the arc
     * @param start the start position of the arc
     * @param end the end position of the arc
     * @param resolution the number of points to use to describe the arc
     * @return an array of points describing the arc
     */
    public static MVector3d[] getCircleArc(Vector3d center, Vector3d start, Vector3d end,
        int resolution)
    {
        // In the degenerate case two points are returned whatever the resolution.
        if ((start.distanceSquared(end) < 1e-6) || (start.distanceSquared(center) < 1e-6) ||
                (end.distanceSquared(center) < 1e-6)) {
            // Starting point and ending point are too close to each other, or to the center:
            // return a straight line.
            return new MVector3d[]{MVector3d.create(start), MVector3d.create(end)};
        }

        // Expects a resolution of at least 2, so that v runs from 0 to 1 inclusive.
        MVector3d[] arcVectors = new MVector3d[resolution];

        MVector3d vector1 = MVector3d.create(start);
        vector1.subtractInPlace(center);
        MVector3d vector2 = MVector3d.create(end);
        vector2.subtractInPlace(center);

        // Note that this algorithm does not create a result along the shortest natural length
        // between the start and end points of the arc.
        // In order for it to do so, one might use a cylindrical linear interpolation instead.
        double radius = (vector1.getLength() + vector2.getLength()) / 2;

        vector1.normalizeInPlace();
        vector2.normalizeInPlace();

        // acos yields [0, pi], so the arc always spans the smaller angle between the two
        // directions.
        double angle = Math.acos(Math.max(-1.0, Math.min(1.0, vector1.dotProduct(vector2))));

        // The normal of the arc plane, crossed with vector1, gives a unit vector in the plane
        // perpendicular to vector1 on vector2's side. Together they form the 2D basis for cos and
        // sin.
        MVector3d cross_vector1_vector2 = vector1.crossProduct(vector2);
        if (cross_vector1_vector2.getLength() < 1.0e-10) {
            // Opposite directions leave the plane open; use the z axis as normal, or the x axis
            // when vector1 lies close to z.
            cross_vector1_vector2 = Math.abs(vector1.getZ()) < 0.9
                ? MVector3d.create(0, 0, 1) : MVector3d.create(1, 0, 0);
        }
        cross_vector1_vector2.normalizeInPlace();
        MVector3d cross_cross_vector1_vector2vector1 =
            cross_vector1_vector2.crossProduct(vector1);
        cross_cross_vector1_vector2vector1.normalizeInPlace();

        for (int i = 0; i < resolution; i++) {
            // Points lie at the averaged radius, so the first and last match start and end only
            // when both are equally far from the center.
            double v = i / (double) (resolution - 1);
            double x = Math.cos(v * angle);
            MVector3d resolVec1 = MVector3d.create(vector1);
            resolVec1.scaleInPlace(radius * x);
            double y = Math.sin(v * angle);
            MVector3d resolVec2 = MVector3d.create(cross_cross_vector1_vector2vector1);
            resolVec2.scaleInPlace(radius * y);
            MVector3d result = resolVec1;
            result.addInPlace(resolVec2);
            result.addInPlace(center);
            arcVectors[i] = result;
        }

        return arcVectors;
    }

    private static double pathLength(List<Vector3d> points)
    {
        double length = 0;
        // An empty or single-point list has length 0.
        for (int i = 0; i < points.size() - 1; i++) {
            length += points.get(i).distance(points.get(i + 1));
        }
        return length;
    }

    /**
     * Calculates the length of an open polygon defined by a vector of ordered points.
     *
     * @param points the list of points defining the polygon
     * @return the length of the polygon
     */
    public static double openPolygonLength(Vector3d[] points)
    {
        return pathLength(Arrays.asList(points));
    }
}
