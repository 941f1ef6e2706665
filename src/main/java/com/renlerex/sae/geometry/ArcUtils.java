package com.renlerex.sae.geometry;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Utility methods for arcs.
 */
public final class ArcUtils
{
    /** Private constructor to prevent instantiation. */
    private ArcUtils()
    {
    }

    /**
     * Returns the angle between the first two vectors, signed by the direction of the third vector. The result is in
     * the [-pi, pi] range.
     */
    public static double signedAngle(Vector3d v, Vector3d b, Vector3d direction)
    {
        // Vector3d.angle is unsigned in [0, pi]; only the cross product's side of direction gives
        // the sign. Parallel vectors leave it positive.
        double angle = v.angle(b);
        Vector3d v3 = new Vector3d();
        v3.cross(v, b);
        if (v3.dot(direction) < 0.)
        {
            angle = -angle;
        }
        return angle;
    }

    /**
     * Normalizes an angle to [0, 2*pi) interval.
     */
    public static double normalizeAnglePositive(double angle)
    {
        double normalAnglePositive = 2 * Math.PI;
        // Java's % keeps the dividend's sign: -pi/2 % 2pi is -pi/2, and adding 2pi gives 3pi/2.
        double normalizedAngle = angle % normalAnglePositive;
        if (normalizedAngle < 0)
        {
            normalizedAngle += normalAnglePositive;
        }
        return normalizedAngle;
    }

    /**
     * Calculates a polyline for an arc. The arc is defined by its center point, start direction, perpendicular
     * direction, sweepAngle and radius.
     * @param sweepAngle the sweep angle of the arc
     * @param startPointA the center point of the arc
     * @param axis the direction from the center to the start of the arc
     * @param perpendicular vector that is perpendicular to the axis and in the arc plane used to define the sweep
     * direction of the arc
     * @param radius the radius of the arc
     * @return polyline (a set of line segments defined by its end points)
     */
    public static List<Point> arcPolyline(double sweepAngle, Point3d startPointA, Vector3d axis,
            Vector3d perpendicular, double radius)
    {
        List<Point> pointsList = new ArrayList<>();
        // Sweeps under 1e-6 radians, negative ones included, give an empty polyline.
        if (sweepAngle < 1.e-6)
        {
            return pointsList;
        }

        // A 90 degree sweep gives max(18, 16) + 1 = 19 points, so 18 segments of 5 degrees.
        double angleInDegrees = Math.toDegrees(sweepAngle);
        // One segment per at most 5 degrees, at least 16 segments
        int segmentCount = Math.max((int)Math.ceil(angleInDegrees / 5.0), 16) + 1;

        Point prev = null;
        for (int i = 0; i < segmentCount; ++i)
        {
            // i / (segmentCount - 1) runs from 0 to 1, so the first point is at the start and the
            // last at the full sweep.
            double angle = sweepAngle * ((double)i / (segmentCount - 1));
            double w = radius * Math.cos(angle);
            double h = radius * Math.sin(angle);
            Point point = new Point(startPointA);
            // The point is center + r*cos*axis + r*sin*perpendicular. It lies at radius only when
            // both vectors have unit length.
            point.scaleAdd(w, axis, point);
            point.scaleAdd(h, perpendicular, point);
            if (prev != null)
            {
                // Each segment is stored as its own two endpoints, so interior points appear twice
                // and the list has 2 * (segmentCount - 1) entries.
                pointsList.add(prev);
                pointsList.add(point);
            }
            prev = new Point(point);
        }
        return pointsList;
    }
}
