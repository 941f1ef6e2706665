package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.sae.geometry.GeomUtils;

import java.util.List;

import javax.vecmath.Point3d;

/**
 * Utility for detecting self-intersections in polyline drawing.
 */
final class PolylineIntersection
{

    /**
     * Checks if the segment from the last point to the candidate would cross an existing segment.
     *
     * @param points The existing polyline points
     * @param candidate The candidate point to add
     * @return true if the new segment would cross an existing segment
     */
    static boolean crossesExistingSegment(List<Point3d> points, Point3d candidate)
    {
        // With fewer than two points there is no earlier segment the new one could cross.
        int n = points.size();
        if (n < 2) {
            return false;
        }

        Point3d lastPoint = points.get(n - 1);
        Point3d prevPoint = points.get(n - 2);

        // Checks every existing segment, including the last one. That segment shares lastPoint
        // with the new segment, so the adjacency check below skips it.
        for (int i = 0; i < n - 1; i++) {
            Point3d segStart = points.get(i);
            Point3d segEnd = points.get(i + 1);

            // Skip the segment between the two last points, in either direction
            boolean isAdjacent = (isSamePoint(segStart, prevPoint) && isSamePoint(segEnd, lastPoint))
                            || (isSamePoint(segStart, lastPoint)
                                && isSamePoint(segEnd, prevPoint));
            if (isAdjacent) {
                continue;
            }

            // Check if candidate crosses this segment
            if (segmentsCross(segStart, segEnd, lastPoint, candidate)) {
                // Skip if the candidate is an endpoint of this segment
                if (!isEndpoint(segStart, segEnd, candidate)) {
                    return true;
                }
            }
        }

        return false;
    }

    private static boolean isSamePoint(Point3d a, Point3d b)
    {
        // A squared tolerance of 1e-18 means points within 1e-9 units count as the same.
        return a.distanceSquared(b) < 1e-18;
    }

    private static boolean isEndpoint(Point3d start, Point3d end, Point3d p)
    {
        return isSamePoint(p, start) || isSamePoint(p, end);
    }

    private static boolean segmentsCross(Point3d a1, Point3d a2, Point3d b1, Point3d b2)
    {
        Point3d closestOnA = new Point3d();
        Point3d closestOnB = new Point3d();
        double distSquared =
                GeomUtils.segmentSegmentDistanceSqr(a1, a2, b1, b2, closestOnA, closestOnB);
        // 0.01 is a squared distance, so segments closer than 0.1 units are treated as crossing.
        if (distSquared > 0.01) {
            return false;
        }

        // Must not just be endpoint touches
        boolean aInterior = !isSamePoint(closestOnA, a1) && !isSamePoint(closestOnA, a2);
        boolean bInterior = !isSamePoint(closestOnB, b1) && !isSamePoint(closestOnB, b2);
        // Touching only where both segments have an endpoint does not count. The closest point
        // must lie inside at least one of the segments.
        return aInterior || bInterior;
    }

}
