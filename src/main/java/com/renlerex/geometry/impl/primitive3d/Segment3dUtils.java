package com.renlerex.geometry.impl.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Encapsulates various utility functions for line and segment operations.
 *
 */
@ExtensionInterface
public final class Segment3dUtils
{
    /**
     * Shared scratch vectors used only by isPointBetweenPoints; that method is synchronized so
     * concurrent calls cannot overwrite each other's values.
     */
    private static MVector3d vecToFirst = MVector3d.create();
    private static MVector3d vecToSecond = MVector3d.create();
    private static MVector3d vecFirstToSecond = MVector3d.create();

    /**
     * Computes the minimum distance between the given point and line.
     *
     * @param p The point for which we want to compute the minimum distance to the
     *        line.
     * @param q0 The start point of the line.
     * @param q1 The end point of the line.
     * @param out A parameter used to return the closest point on q0-q1 to p.
     * @return The minimum distance between q0-q1 and point p.
     */
    public static double pointLineDistance(final Vector3d p,
                                           final Vector3d q0,
                                           final Vector3d q1,
                                           final MVector3d out)
    {
        return Math.sqrt(pointLineDistanceSqr(p, q0, q1, out));
    }

    /**
     * Computes the squared minimum distance between the given point and line.
     *
     * @param p The point for which we want to compute the minimum distance to the
     *        line.
     * @param q0 The start point of the line.
     * @param q1 The end point of the line.
     * @param out A parameter used to return the closest point on q0-q1 to p.
     * @return The squared minimum distance between q0-q1 and point p.
     */
    public static double pointLineDistanceSqr(final Vector3d p,
                                              final Vector3d q0,
                                              final Vector3d q1,
                                              final MVector3d out)
    {
        final MVector3d direction = q1.subtract(q0);
        // Coincident q0 and q1 define no direction, so the closest point is q0 itself.
        if (direction.getX() == 0 && direction.getY() == 0 && direction.getZ() == 0) {
            out.set(q0);
        } else {
            // t is not clamped, so the closest point may lie beyond q0 or q1. For q0=(0,0,0),
            // q1=(2,0,0), p=(3,1,0): t=6/4=1.5, out=(3,0,0), result 1.
            final double t = p.subtract(q0).dotProduct(direction) / direction.dotProduct(direction);
            out.set(direction);
            out.scaleInPlace(t);
            out.addInPlace(q0);
        }
        return p.distanceSquared(out);
    }

    /**
     * Computes the minimum distance between the given point and segment.
     *
     * @param p The point for which we want to compute the minimum distance to the
     *        segment.
     * @param q0 The start point of the segment.
     * @param q1 The end point of the segment.
     * @param out A parameter used to return the closest point on q0-q1 to p.
     * @return The minimum distance between q0-q1 and point p.
     */
    public static double pointSegmentDistance(final Vector3d p,
                                              final Vector3d q0,
                                              final Vector3d q1,
                                              final  MVector3d out)
    {
        return Math.sqrt(pointSegmentDistanceSqr(p, q0, q1, out));
    }

    /**
     * Computes the squared minimum distance between the given point and segment.
     *
     * @param p The point for which we want to compute the minimum distance to the
     *        segment.
     * @param q0 The start point of the segment.
     * @param q1 The end point of the segment.
     * @param out A parameter used to return the closest point on q0-q1 to p.
     * @return The squared minimum distance between q0-q1 and point p.
     */
    public static double pointSegmentDistanceSqr(final Vector3d p,
                                                 final Vector3d q0,
                                                 final Vector3d q1,
                                                 final MVector3d out)
    {
        final MVector3d direction = q1.subtract(q0);
        if (direction.getX() == 0 && direction.getY() == 0 && direction.getZ() == 0) {
            out.set(q0);
        } else {
            // t is the projection before dividing by d, so both clamps compare without a division.
            // With the numbers above, t=6 and d=4, so out becomes q1=(2,0,0) and the result is 2.
            final double t = p.subtract(q0).dotProduct(direction);
            if (t <= 0.0) {
                out.set(q0);
                return p.distanceSquared(out);
            }

            final double d = direction.dotProduct(direction);
            if (d <= t) {
                out.set(q1);
                return p.distanceSquared(out);
            }

            final double t2 = t / d;
            out.set(direction);
            out.scaleInPlace(t2);
            out.addInPlace(q0);
        }
        return p.distanceSquared(out);
    }

    /**
     * Calculates the length of a vector between a point and a line
     * 
     * @param q0 start point of the line
     * @param q1 end point of the line
     * @param p the point for which we want to compute the minimum distance to the
     *        line.
     * @return length of the calculated vector
     */
    public static double linePointDistance(final Vector3d q0,
                                           final Vector3d q1,
                                           final Vector3d p)
    {
        // Measures to the infinite line through q0 and q1, with no clamping. Coincident q0 and q1
        // make u 0/0, so the result is NaN.
        double u = ((p.getX() - q0.getX()) * (q1.getX() - q0.getX()) + (p.getY() - q0.getY())
            * (q1.getY() - q0.getY()) + (p.getZ() - q0.getZ()) * (q1.getZ() - q0.getZ()));

        final double lengthOfSegment = Math.sqrt((q1.getX() - q0.getX()) * (q1.getX() - q0.getX()) + (q1.getY() - q0.getY())
            * (q1.getY() - q0.getY()) + (q1.getZ() - q0.getZ()) * (q1.getZ() - q0.getZ()));

        u /= (lengthOfSegment * lengthOfSegment);

        final double intersectionX = q0.getX() + u * (q1.getX() - q0.getX());
        final double intersectionY = q0.getY() + u * (q1.getY() - q0.getY());
        final double intersectionZ = q0.getZ() + u * (q1.getZ() - q0.getZ());

        return (Math.sqrt((intersectionX - p.getX()) * (intersectionX - p.getX()) + (intersectionY - p.getY()) * (intersectionY - p.getY()) + (intersectionZ - p.getZ()) * (intersectionZ - p.getZ())));
    }

    /**
     * Computes the minimum distance between the given segments.
     *
     * @param p0 The start point of the first segment.
     * @param p1 The end point of the first segment.
     * @param q0 The start point of the second segment.
     * @param q1 The end point of the second segment.
     * @param outClosest1 A parameter used to return the closest point on
     *        p0-p1 to q0-q1.
     * @param outClosest2 A parameter used to return the closest point on
     *        q0-q1 to p0-p1.
     * @return The minimum distance between p0-p1 and q0-q1.
     */
    public static double segmentSegmentDistance(final Vector3d p0,
                                                final Vector3d p1,
                                                final Vector3d q0,
                                                final Vector3d q1,
                                                final MVector3d outClosest1,
                                                final MVector3d outClosest2)
    {
        return Math.sqrt(segmentSegmentDistanceSqr(p0, p1, q0, q1, outClosest1, outClosest2));
    }

    /**
     * Computes the minimum squared distance between the given segments.
     *
     * @param p0 The start point of the first segment.
     * @param p1 The end point of the first segment.
     * @param q0 The start point of the second segment.
     * @param q1 The end point of the second segment.
     * @param outClosest1 A parameter used to return the closest point on
     *        p0-p1 to q0-q1.
     * @param outClosest2 A parameter used to return the closest point on
     *        q0-q1 to p0-p1.
     * @return The minimum squared distance between p0-p1 and q0-q1.
     */
    public static double segmentSegmentDistanceSqr(Vector3d p0,
                                                   Vector3d p1,
                                                   Vector3d q0,
                                                   Vector3d q1,
                                                   MVector3d outClosest1,
                                                   MVector3d outClosest2)
    {
        // With a point as the second segment, c and alpha0 are zero and beta stays 0, which pins
        // both results to the start points. Swapping makes the point the first segment, so the
        // parallel branch projects it onto the real segment through beta = e/c.
        if (q0.equals(q1)) {//if the other segment is a point
            // Swap the two segments and their output parameters.
            Vector3d tmp0 = p0;
            p0 = q0;
            q0 = tmp0;

            Vector3d tmp1 = p1;
            p1 = q1;
            q1 = tmp1;

            MVector3d tmp2 = outClosest1;
            outClosest1 = outClosest2;
            outClosest2 = tmp2;
        }

        final double ux = p1.getX() - p0.getX();
        final double uy = p1.getY() - p0.getY();
        final double uz = p1.getZ() - p0.getZ();
        final double vx = q1.getX() - q0.getX();
        final double vy = q1.getY() - q0.getY();
        final double vz = q1.getZ() - q0.getZ();
        final double wx = p0.getX() - q0.getX();
        final double wy = p0.getY() - q0.getY();
        final double wz = p0.getZ() - q0.getZ();

        // Dot products of u = p1-p0, v = q1-q0 and w = p0-q0: a=u·u, b=u·v, c=v·v, d=u·w, e=v·w.
        // The closest points are p0+alpha·u and q0+beta·v. Alpha and beta are held as numerator
        // over denominator so clamping compares numerators only.
        final double a = ux * ux + uy * uy + uz * uz;
        final double b = ux * vx + uy * vy + uz * vz;
        final double c = vx * vx + vy * vy + vz * vz;
        final double d = ux * wx + uy * wy + uz * wz;
        final double e = vx * wx + vy * wy + vz * wz;
        final double alpha0 = a * c - b * b; // Always nonnegative.
        double alpha1 = alpha0; // Always nonnegative.
        double beta0 = alpha0; // Always nonnegative.
        double alphaNumerator;
        double betaNumerator;

        // Tolerance is 1e-10
        double EPS = 1e-10;

        // Compute the line parameters of the two closest points.
        if (alpha0 < EPS) { // The lines are almost parallel.
            // Reached when ac-b² is below an absolute threshold: perpendicular unit segments give
            // 1, but perpendicular segments of length 0.001 give 1e-12 and land here. Alpha is
            // fixed at 0, and e/c projects p0 onto the second line.
            alphaNumerator = 0.0; // Use the start point of the first segment.
            alpha1 = 1.0;
            betaNumerator = e;
            beta0 = c;
        } else {
            alphaNumerator = (b * e - c * d);
            betaNumerator = (a * e - b * d);
            if (alphaNumerator < 0.0) { // The closest point on the first line lies before the segment.
                alphaNumerator = 0.0; // Clamp to the start point of the first segment.
                betaNumerator = e;
                beta0 = c;
            } else if (alphaNumerator > alpha1) { // The closest point on the first line lies after the segment.
                alphaNumerator = alpha1; // Clamp to the end point of the first segment.
                // p1 - q0 = u + w, so (e+b)/c projects p1 onto the second line.
                betaNumerator = e + b;
                beta0 = c;
            }
        }

        // Beta clamped to 0 means q0, so alpha is redone as the projection of q0 on the first
        // line, -d/a, clamped to 0..1.
        if (betaNumerator < 0.0) {
            betaNumerator = 0.0;
            if (-d < 0.0) {
                alphaNumerator = 0.0;
            } else if (-d > a) {
                // Gives alpha = 1 whichever value alpha1 holds.
                alphaNumerator = alpha1;
            } else {
                alphaNumerator = (-d);
                alpha1 = a;
            }
        } else if (betaNumerator > beta0) {
            betaNumerator = beta0;
            // q1 - p0 = v - w, so (b-d)/a projects q1 onto the first line.
            if ((-d + b) < 0.0) {
                alphaNumerator = 0.0;
            } else if ((-d + b) > a) {
                alphaNumerator = alpha1;
            } else {
                alphaNumerator = (-d + b);
                alpha1 = a;
            }
        }

        final double alpha;
        final double beta;

        // Near-zero numerators are snapped to 0, so a zero denominator, as when both segments are
        // points, gives 0 instead of 0/0.
        if (alphaNumerator > -EPS && alphaNumerator < EPS) {
            alpha = 0.0;
        } else {
            alpha = alphaNumerator / alpha1;
        }

        if (betaNumerator > -EPS && betaNumerator < EPS) {
            beta = 0.0;
        } else {
            beta = betaNumerator / beta0;
        }

        // Computes the points on each segment using the computed alpha and beta values.
        outClosest1.set(p0.getX() + alpha * ux, p0.getY() + alpha * uy, p0.getZ() + alpha * uz);
        outClosest2.set(q0.getX() + beta * vx, q0.getY() + beta * vy, q0.getZ() + beta * vz);
        return outClosest1.distanceSquared(outClosest2);
    }

    /**
     * Intersection between a segment and a plane.
     *
     * @param s0 The start point of the segment.
     * @param s1 The end point of the segment.
     * @param p0 The 3D point that is part of the plane.
     * @param p1 The plane normal.
     * @param out The intersection point
     * @return true if there is an intersection; false otherwise.
     */
    public static boolean segmentPlaneIntersect(final Vector3d s0,
                                                final Vector3d s1,
                                                final Vector3d p0,
                                                final Vector3d p1,
                                                final MVector3d out)
    {
        final MVector3d s0clone = MVector3d.create();
        final MVector3d s1clone = MVector3d.create();

        s0clone.set(s0);
        s0clone.subtractInPlace(p0);
        s1clone.set(s1);
        s1clone.subtractInPlace(p0);

        // p1 is the plane normal. A positive product puts both endpoints strictly on one side, so
        // nothing crosses. An endpoint on the plane gives zero and goes on to the full test.
        if (p1.dotProduct(s0clone) * p1.dotProduct(s1clone) > 0.0) {
            return false;
        }

        return LineIntersections.intersectSegmentPlane(p0, p1, s0, s1, out);
    }

    /**
     * Checks if the given point is between two other points.
     * 
     * @param firstPoint the start point of the segment
     * @param secondPoint the end point of the segment
     * @param positionPoint the point with the position of that will be tested
     * @return true if the point is between both point otherwise false.
     */
    public static synchronized boolean isPointBetweenPoints(final Vector3d firstPoint, final Vector3d secondPoint, final Vector3d positionPoint) {

        // Absolute tolerance used both for the angle and for the length comparison.
        final double epsilon = 0.0001;

        // vecToFirst holds secondPoint - firstPoint and vecToSecond holds positionPoint -
        // firstPoint.
        vecToFirst.set(secondPoint);
        vecToSecond.set(positionPoint);

        vecToSecond.subtractInPlace(firstPoint);
        vecToFirst.subtractInPlace(firstPoint);

        double dotProduct = vecToFirst.angle(vecToSecond);

        // The point must lie in the direction of the second point as seen from the first point.
        if (Math.abs(dotProduct)>epsilon) {
            return false;
        }

        vecFirstToSecond.set(positionPoint);
        vecFirstToSecond.subtractInPlace(secondPoint);

        // A point is on the segment only when its distances to both ends add up to the segment
        // length. For ends (0,0,0) and (4,0,0), the point (1,0,0) gives 3+1=4 and passes, while
        // (5,0,0) gives 1+5=6 and fails.
        double sumOfDistances = vecFirstToSecond.getLength() + vecToSecond.getLength();
        return Math.abs(vecToFirst.getLength()- sumOfDistances) < epsilon;
    }
}
