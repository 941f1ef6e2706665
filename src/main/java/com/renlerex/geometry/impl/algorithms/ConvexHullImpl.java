package com.renlerex.geometry.impl.algorithms;

import com.renlerex.geometry.algorithms.ConvexHull;
import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.geometry.primitive2d.Polygon2d;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Calculates the convex hull of a set of points.
 */
public class ConvexHullImpl implements ConvexHull
{
    /**
     * Returns the convex hull for a set of points, computed with a Graham scan.
     */
    @Override
    public MPolygon2d convexHull(final Collection<? extends Vector2d> a_points)
    {
        // The input is copied into a new list because the hull is built by reordering this list in
        // place.
        List<Vector2d> pointList = new ArrayList<Vector2d>(a_points);
        return MPolygon2d.create(buildHull(pointList));
    }

    private List<Vector2d> buildHull(List<Vector2d> a_pointList)
    {
        // No points give an empty hull.
        if (a_pointList.isEmpty()) {
            return a_pointList;
        }
        // Exactly three points form the hull themselves; any other count is scanned
        if (a_pointList.size() > 3 || a_pointList.size() < 3) {
            // The first vertex (i.e. the lowest, leftmost among equals) must lie in the convex hull
            moveLowestPointToFront(a_pointList);
            // Only the entries after index 0 are sorted, so the lowest point stays first as the
            // pivot of the angular order.
            Collections.sort(a_pointList.subList(1, a_pointList.size()),
                new PolarAngleComparator(a_pointList.get(0)));
            return grahamScan(a_pointList);
        }

        // We need to check if our triangle has negative orientation
        Vector2d p0 = a_pointList.get(0);
        Vector2d p1 = a_pointList.get(1);
        Vector2d p2 = a_pointList.get(2);
        MVector2d r01 = MVector2d.create(p1.getX() - p0.getX(), p1.getY() - p0.getY());
        MVector2d r02 = MVector2d.create(p2.getX() - p0.getX(), p2.getY() - p0.getY());
        // A negative cross product means p0, p1, p2 turn clockwise. Reversing them gives
        // counter-clockwise order, the same winding the scan produces.
        if (cross(r01, r02) < 0.0) {
            List<Vector2d> reversed = new ArrayList<Vector2d>();
            reversed.add(p2);
            reversed.add(p1);
            reversed.add(p0);
            return reversed;
        }
        else {
            List<Vector2d> normal = new ArrayList<Vector2d>();
            normal.add(p0);
            normal.add(p1);
            normal.add(p2);
            return normal;
        }
    }

    /**
     * This is the z component of the 3D cross product. For example, (1,0) x (0,1) = 1, so a
     * positive value means a_vec2 lies counter-clockwise of a_vec1.
     */
    double cross(Vector2d a_vec1, Vector2d a_vec2)
    {
        return (a_vec1.getX() * a_vec2.getY()) - (a_vec1.getY() * a_vec2.getX());
    }

    /**
     * Computes the orientation of the set three points (p1, p2, p3)
     *
     * @param a_p1
     *            The first point of triplet
     * @param a_p2
     *            The second point of triplet
     * @param a_p3
     *            The third point of triplet
     * @return {@code > 0.0} if counter-clockwise, {@code < 0.0} if clockwise and {@code =
     *         0.0} if p1, p2, and p3 are colinear and form a line.
     *         <p>
     *         The result is the value of the determinant:
     *
     *         <pre>
     * 	[ p2.x - p1.x], [p3.x - p1.x]  
     * 	[ p2.y - p1.y], [p3.y - p1.y]
     * </pre>
     */
    private static double orientation(Vector2d a_p1, Vector2d a_p2, Vector2d a_p3)
    {
        // Worked example: p1=(0,0), p2=(1,0), p3=(0,1) gives 1*1 - 0*0 = 1, which is
        // counter-clockwise.
        return (a_p2.getX() - a_p1.getX()) * (a_p3.getY() - a_p1.getY())
            - (a_p3.getX() - a_p1.getX()) * (a_p2.getY() - a_p1.getY());
    }

    /**
     * Graham scan over points sorted by the polar angle they make with the first point. Each point
     * is pushed onto the stack when it makes a left turn with the two topmost stack points;
     * otherwise the topmost point is popped and the test repeated.
     *
     * @param a_points
     *            the points, sorted by polar angle around the first point
     * @return the vertices of the hull
     */
    private List<Vector2d> grahamScan(List<Vector2d> a_points)
    {
        Stack<Vector2d> hullVertices = new Stack<Vector2d>();
        hullVertices.push(a_points.get(0));
        // A single point is its own hull. Fewer than three points skip the triangle branch,
        // and an empty list never gets here.
        if (a_points.size() > 1) {
            hullVertices.push(a_points.get(1));
        }

        int i = 2;
        while (i < a_points.size()) {
            int sizeHull = hullVertices.size();
            Vector2d piPoint = a_points.get(i);

            // After popping, only the pivot may remain. One point cannot form a turn, so the next
            // point is pushed untested.
            if (sizeHull == 1) {
                hullVertices.push(piPoint);
                i++;
            }
            else if (isLeftTurn(hullVertices.get(sizeHull - 2), hullVertices.get(sizeHull - 1),
                piPoint)) {
                // point q_(m-2), point q_(m-1)
                hullVertices.push(piPoint);
                i++;
            }
            else {
                // Collinear points (orientation 0) are popped as well, so points in the middle of
                // a hull edge are dropped. The index is not advanced, so the same point is tested
                // again against the new top.
                hullVertices.pop();
            }
        }

        // Stack is a List, so the vertices are returned in counter-clockwise order, starting at
        // the lowest point.
        return hullVertices;
    }

    private static boolean isLeftTurn(Vector2d a_firstPoint1, Vector2d a_secondPoint,
        Vector2d a_thirdPoint)
    {
        return orientation(a_firstPoint1, a_secondPoint, a_thirdPoint) > 0.0;
    }

    /**
     * Moves the lowest point (the leftmost one among equally low points) to the front of the
     * list.
     *
     * @param a_points
     *            list of points, reordered in place
     */
    private void moveLowestPointToFront(List<Vector2d> a_points)
    {
        int lowestIndex = 0;
        int i = 1;
        Iterator<Vector2d> itr = a_points.iterator();
        Vector2d lowest = itr.next();
        while (itr.hasNext()) {
            Vector2d point = itr.next();
            // A smaller y wins, and equal y is broken by a smaller x. Because the test is strict,
            // the first of several identical lowest points is kept.
            if (point.getY() < lowest.getY()
                || lowest.getY() == point.getY() && lowest.getX() > point.getX()) {
                lowest = point;
                lowestIndex = i;
            }
            ++i;
        }
        // A swap is enough because every point after index 0 is re-sorted afterwards.
        Vector2d tmp = a_points.get(lowestIndex);
        a_points.set(lowestIndex, a_points.get(0));
        a_points.set(0, tmp);
    }

    /**
     * This is a raw Comparator, so the sorted elements must be Vector2d or the cast in compare
     * fails.
     */
    private static final class PolarAngleComparator implements Comparator
    {
        Vector2d pivot = null;

        private PolarAngleComparator(Vector2d a_origin)
        {
            pivot = a_origin;
        }

        /**
         * Compares two points by their polar angle around the pivot. Points on the same line
         * through the pivot are ordered by their distance along the x and y axes.
         *
         * @param a_p
         *            Point in question
         * @param a_q
         *            Point to compare to
         * @return {@code -1} if the point p lies counterclockwise relative to the point q {@code 1}
         *         if p lies clockwise relative to the q {@code 0} if the points are equivalent
         */
        public int comparePoints(Vector2d a_p, Vector2d a_q)
        {
            // A positive orientation sorts p before q, so the ascending order runs
            // counter-clockwise from the pivot.
            double a = orientation(pivot, a_p, a_q);
            if (a > 0)
                return -1;
            else if (a < 0)
                return 1;
            else {
                double dx1 = Math.abs(a_p.getX() - pivot.getX());
                double dy1 = Math.abs(a_p.getY() - pivot.getY());

                double dx2 = Math.abs(a_q.getX() - pivot.getX());
                double dy2 = Math.abs(a_q.getY() - pivot.getY());

                double diffx = dx1 - dx2;
                double diffy = dy1 - dy2;
                // For points on the same ray from the pivot, the nearer one sorts first. For
                // example, with the pivot at (0,0), p=(1,1) and q=(2,2) give diffx=-1, so the
                // result is -1.
                if (diffx < 0 || diffy < 0)
                    return -1;
                else if (diffx > 0 || diffy > 0)
                    return 1;
                else
                    return 0;
            }
        }

        @Override
        public int compare(Object a_o1, Object a_o2)
        {
            return comparePoints((Vector2d)a_o1, (Vector2d)a_o2);
        }
    }

    /**
     * Returns the convex hull for the vertices of a polygon.
     */
    public MPolygon2d convexHull(Polygon2d a_polygon)
    {
        List<Vector2d> pointList = new ArrayList<Vector2d>(a_polygon.getVertices());
        return MPolygon2d.create(buildHull(pointList));
    }
}
