/*
 * Tracks a straight guard line between two points and breaks it into sub-segments where nearby
 * scene entities begin and end along its direction. The constructor fixes points[0] as origin, a
 * unit direction, the projection range of the input points and a bounding box widened by the
 * margin. splitByEntity is then called once per entity, and each call may replace a segment in
 * segments with two halves. All positions along the line are signed distances from points[0]
 * measured by projectDistance, and pointAt turns such a distance back into a point.
 */
package com.renlerex.constraints.construction.horizontalcomponentsguarded;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

class GuardLine
{
    /**
     * Origin of the line, equal to points[0]; every projection is measured from it, so its own
     * projection is 0.
     */
    final Point splitSegments;
    final Vector3d direction; // Normalized length 1.
    final double maxProjection;
    final double minProjection;

    /**
     * Starts as the single input segment; splitAt rebuilds it in place, so each split segment's
     * two halves stay in its position in the list.
     */
    final ArrayList<Point[]> segments;
    /**
     * Both corners extend the endpoints' x/y span and the minZ..maxZ range by HOIZONTAL_MARGIN on
     * every side.
     */
    final Point boxMin; // Wide bounds
    final Point boxMax; // Wide bounds.

    private final Proxies proxies;

    GuardLine(Proxies proxies, Point[] points, double HOIZONTAL_MARGIN, double minZ, double maxZ)
    {
        this.proxies = proxies;
        segments = new ArrayList<>();
        segments.add(points);
        splitSegments = points[0];
        direction = new Vector3d(points[1]);
        direction.sub(splitSegments);
        direction.normalize();
        boxMin = new Point(
                Math.min(points[0].x, points[1].x) - HOIZONTAL_MARGIN,
                Math.min(points[0].y, points[1].y) - HOIZONTAL_MARGIN,
                minZ - HOIZONTAL_MARGIN);
        boxMax = new Point(
                Math.max(points[0].x, points[1].x) + HOIZONTAL_MARGIN,
                Math.max(points[0].y, points[1].y) + HOIZONTAL_MARGIN,
                maxZ + HOIZONTAL_MARGIN);
        // minP ends as the largest projection and maxP as the smallest; both start at 0, the
        // projection of points[0], so for a segment of length 10 the range becomes 0..10.
        double minP = 0.0f;
        double maxP = 0.0f;
        for (Point p : points)
        {
            double pro = projectDistance(splitSegments, direction, p);
            if (pro > minP)
            {
                minP = pro;
            }
            if (pro < maxP)
            {
                maxP = pro;
            }
        }
        // The local names are crossed, so the smallest projection goes to minProjection and the
        // largest to maxProjection.
        minProjection = maxP;
        maxProjection = minP;
    }

    /**
     * Cuts the line at the two extreme projections of the entity's nearby geometry, so the
     * entity's extent along the line becomes its own piece. Only triangles whose bounding box
     * meets the wide box count, and the split points are the projections placed back on the line,
     * not the vertices themselves.
     */
    void splitByEntity(SEntity entity)
    {
        if (intersectsBounds(entity))
        {
            SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();
            Double maxProjectionZ = null;
            Point maxP = null;
            Double minProjectionZ = null;
            Point minP = null;
            Point3d a = new Point3d();
            Point3d b = new Point3d();
            Point3d c = new Point3d();
            Point min = new Point();
            Point max = new Point();
            // The iterator refills a, b and c on each next call, so points wraps the same three
            // objects every time; pointAt returns new Points, so the stored minP and maxP are not
            // overwritten.
            TriangleIterator iterator = sceneModelProxy.getTriangleIterator(entity);
            while (iterator.hasNext())
            {
                iterator.next(a, b, c);
                Point3d[] points = new Point3d[]{a, b, c};
                GeomUtils.getBoundingBox(points, min, max);
                if(GeomUtils.boxBoxIntersection(min, max, boxMin, boxMax))
                {
                    for (Point3d p : points)
                    {
                        double pro = projectDistance(splitSegments, direction, p);
                        if (maxProjectionZ == null || maxProjectionZ < pro)
                        {
                            maxProjectionZ = pro;
                            maxP = pointAt(splitSegments, direction, pro);
                        }
                        if (minProjectionZ == null || minProjectionZ > pro)
                        {
                            minProjectionZ = pro;
                            minP = pointAt(splitSegments, direction, pro);
                        }
                    }
                }
            }
            // A cut happens only strictly inside the line's range: with range 0..10, an entity
            // spanning 4..12 cuts only at 4, and one spanning -3..12 leaves the line whole.
            if (minProjectionZ != null && minProjectionZ > minProjection && minProjectionZ < maxProjection)
            {
                splitAt(segments, splitSegments, direction, minProjectionZ, minP);
            }
            if (maxProjectionZ != null && maxProjectionZ > minProjection && maxProjectionZ < maxProjection)
            {
                splitAt(segments, splitSegments, direction, maxProjectionZ, maxP);
            }
        }
    }

    /**
     * Whole-entity bounds test against the wide box, done before any triangles are read.
     */
    private boolean intersectsBounds(SEntity entity)
    {
        Point min = new Point();
        Point max = new Point();
        SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();
        sceneModelProxy.getBounds(entity, min, max);
        return GeomUtils.boxBoxIntersection(min, max, boxMin, boxMax);
    }

    /**
     * Replaces each segment whose endpoint projections strictly enclose zj with two segments
     * meeting at zi and keeps the others; with EPSILON at 0 a cut exactly at an endpoint does
     * nothing. Example: a segment 0..10 cut at 4 gives 0..4 and 4..10, and a second cut at 7
     * splits only 4..10.
     */
    private void splitAt(
            ArrayList<Point[]> segments,
            Point splits,
            Vector3d dir,
            Double zj,
            Point zi)
    {
        final double EPSILON = 0.0;
        ArrayList<Point[]> added = new ArrayList<>();
        for (Point[] points : segments)
        {
            double d1 = projectDistance(splits, dir, points[0]);
            double d2 = projectDistance(splits, dir, points[1]);
            if (((zj > d1 + EPSILON && zj < d2 - EPSILON)
                    || zj > d2 + EPSILON && zj < d1 - EPSILON))
            {
                added.add(new Point[]{points[0], zi});
                added.add(new Point[]{zi, points[1]});
            } else
            {
                added.add(points);
            }
        }
        // Clearing and refilling alters the list passed in, which is the segments field, instead
        // of replacing it.
        segments.clear();
        segments.addAll(added);
    }

    /**
     * Point at signed distance d from splits along dir; since dir has length 1, d is in the same
     * units as the coordinates.
     */
    private Point pointAt(Point splits, Vector3d dir, double d)
    {
        Point p = new Point(dir);
        p.scale(d);
        p.add(splits);
        return p;
    }

    /**
     * Signed distance of p along dir from splits, as the dot product of p minus splits with the
     * unit direction; negative for points before the origin.
     */
    private double projectDistance(Point3d splits, Vector3d dir, Point3d p)
    {
        Vector3d v = new Vector3d();
        v.set(p);
        v.sub(splits);
        return v.dot(dir);
    }
}
