package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.vecmath.Vector3d;

/**
 * A convex hull computation (Graham scan).
 * Treats the 3D points as 2D points.
 */
@ExtensionInterface
final class ConvexHull2
{
    private final List<HullPoint> points;

    /**
     * Only the 2D (x,y) coordinates of Point are used in further processing.
     * Points closer than 1.0 to each other in both x and y may be merged.
     *
     * @param input the list to compute, not modified.
     */
    public ConvexHull2(final List<Point> input)
    {
        // Sized for the default 0.75 load factor with a minimum of 16, so adding every input point
        // causes no resize.
        HashSet<HullPoint> temp = new HashSet<>(Math.max((int) (input.size() / .75f) + 1, 16));
        for (Point p : input)
        {
            // Points within 1.0 of each other in both x and y can merge, keeping the first one
            // added. Merging also needs the same hash, which rounds each coordinate: x 0.6 and 1.4
            // both round to 1 and merge, while 0.4 and 0.6 round to 0 and 1 and both stay.
            temp.add(new HullPoint(p));
        }
        // HashSet iteration order replaces the input order from here on.
        this.points = new ArrayList<>(temp);
    }

    /**
     * The hull does not retain the order of the input list.
     *
     * @return a new list with the points of the convex hull, in counter-clockwise order.
     */
    public List<Point> computeHull()
    {
        // Up to three points are returned without a scan. With exactly three, only the winding is
        // fixed, and collinear triples are returned as they are.
        if (points.size() <= 3)
        {
            if (points.size() == 3)
            {
                HullPoint p0 = points.get(0);
                HullPoint p1 = points.get(1);
                HullPoint p2 = points.get(2);
                // p2 is behind iff cross(p0,p1,p2) is negative
                Vector3d c1 = new Vector3d(p1.point.x - p0.point.x, p1.point.y - p0.point.y, 0.0);
                Vector3d c2 = new Vector3d(p2.point.x - p0.point.x, p2.point.y - p0.point.y, 0.0);
                Vector3d cross = new Vector3d();
                cross.cross(c1, c2);
                if (cross.z < 0.0)
                {
                    // Make the triangle counter-clockwise.
                    points.set(0, p2);
                    points.set(2, p0);
                }
            }
            return toPoints(points);
        }

        // Find the lowest y position, and place it at the front. Sort by angle, use distance to eliminate duplicates.
        moveLowestToFront(points);
        Comparator<HullPoint> c = new AngleComparator(points.get(0));
        // This is a view of points, so sorting and removing here change points itself while the
        // pivot stays at index 0.
        List<HullPoint> collinear = points.subList(1, points.size());
        Collections.sort(collinear, c);
        // Remove the points that the comparator marked as visited (the nearer of collinear points).
        Iterator<HullPoint> it = collinear.iterator();
        while (it.hasNext())
        {
            HullPoint next = it.next();
            // AngleComparator sets these marks during the sort, so of the points on one ray from
            // the pivot only the farthest remains.
            if (next.visited)
            {
                it.remove();
            }
        }
        return toPoints(grahamScan()); // Compute the convex hull.
    }

    private static List<Point> toPoints(List<HullPoint> hullPoints)
    {
        ArrayList<Point> result = new ArrayList<>(hullPoints.size());
        for (HullPoint p : hullPoints)
        {
            result.add(p.point);
        }
        return result;
    }

    private List<HullPoint> grahamScan()
    {
        Stack<HullPoint> hull = new Stack<>();
        hull.push(points.get(0));
        hull.push(points.get(1));
        // i advances only on a push; after a pop, the same point is tested against the new top.
        for (int i = 2; i < points.size(); )
        {
            int n = hull.size();
            HullPoint next = points.get(i);
            if (n == 1)
            {
                hull.push(next);
                i++;
                continue;
            }
            n--;
            // Only strictly counter-clockwise turns are kept, so a point lying on the segment
            // between its neighbours is popped.
            if (isCounterClockwise(hull.get(n - 1), hull.get(n), next))
            {
                hull.push(next);
                i++;
            }
            else
            {
                hull.pop();
            }
        }
        // Stack is a List with the bottom first, so the result starts at the pivot and runs
        // counter-clockwise.
        return hull;
    }

    /**
     * @return true if the points o-a-b make a counter-clockwise turn.
     */
    private static boolean isCounterClockwise(HullPoint o, HullPoint a, HullPoint b)
    {
        return crossProduct(o, a, b) > 0.0;
    }

    /**
     * Returns 0 if the points are collinear,
     * a positive value if the points o-a-b make a counter-clockwise turn,
     * or a negative value if they make a clockwise turn, looking down from positive z axis.
     * See {@link Vector3d#cross(javax.vecmath.Vector3d, javax.vecmath.Vector3d)}.
     */
    private static double crossProduct(HullPoint o, HullPoint a, HullPoint b)
    {
        // This is the z component of (a - o) x (b - o): o (0, 0), a (1, 0), b (0, 1) gives 1, a
        // counter-clockwise turn.
        return (a.point.x - o.point.x) * (b.point.y - o.point.y) - (b.point.x - o.point.x) * (a.point.y - o.point.y);
    }

    /**
     * Finds the first point on the list with smallest y coordinate (if multiple points, the one with smallest x
     * coordinate), exchanging it with point at position 0 in the list.
     *
     * @param list of points
     */
    private void moveLowestToFront(List<HullPoint> list)
    {
        int lowestInd = 0;
        int minInd = 1;
        Iterator<HullPoint> it = list.iterator();
        HullPoint min = it.next();
        while (it.hasNext())
        {
            HullPoint next = it.next();
            // Strict comparisons keep the earliest point when two are exactly equal.
            if (next.point.y < min.point.y ||
                (min.point.y == next.point.y && min.point.x > next.point.x)
                )
            {
                min = next;
                lowestInd = minInd;
            }
            minInd++;
        }
        // Exchange.
        HullPoint temp = list.get(lowestInd);
        list.set(lowestInd, list.get(0));
        list.set(0, temp);
    }

    // Simple tuple to store the hull computation data.
    private final static class HullPoint
    {
        private final Point point;
        private boolean visited = false;

        private HullPoint(Point p)
        {
            this.point = p;
        }

        @Override
        public int hashCode()
        {
            // The cast truncates toward zero, so negative coordinates do not round to nearest: x
            // -0.7 maps to 0 and -1.7 to -1.
            return 5381 + (int) (point.x + 0.5) * 673 + (int) (point.y + 0.5) * 1373;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (obj == null)
            {
                return false;
            }
            if (getClass() != obj.getClass())
            {
                return false;
            }
            final HullPoint other = (HullPoint) obj;
            return (Math.abs(point.x - other.point.x) < 1.0
                    && Math.abs(point.y - other.point.y) < 1.0);
        }
    }

    /**
     * Orders points by their angle around the pivot point; of collinear points, the nearer one
     * is marked as visited.
     */
    private static final class AngleComparator
        implements Comparator
    {
        HullPoint pivot = null;

        private AngleComparator(HullPoint pivot)
        {
            this.pivot = pivot;
        }

        public int compareAngle(HullPoint p1, HullPoint p2)
        {
            double cross = crossProduct(pivot, p1, p2);
            // Since the pivot is lowest, every other point lies at an angle in [0, π) from it, and
            // a positive cross product puts p1 first.
            if (cross > 0.0)
            {
                // p2 is counter-clockwise from p1
                return -1;
            }
            else if (cross < 0.0)
            {
                // p2 is clockwise from p1
                return 1;
            }

            // Compare the distance.
            double dx1 = Math.abs(p1.point.x - pivot.point.x);
            double dx2 = Math.abs(p2.point.x - pivot.point.x);
            double dy1 = Math.abs(p1.point.y - pivot.point.y);
            double dy2 = Math.abs(p2.point.y - pivot.point.y);

            // Mark the nearer point as visited.
            if (dx1 < dx2 || dy1 < dy2)
            {
                p1.visited = true;
                return -1;
            }

            if (dx1 > dx2 || dy1 > dy2)
            {
                p2.visited = true;
                return 1;
            }

            // Points at the same distance compare equal, and p1 is dropped.
            p1.visited = true;
            return 0;
        }

        @Override
        public int compare(Object obj, Object obj1)
        {
            HullPoint a = (HullPoint) obj;
            HullPoint b = (HullPoint) obj1;
            return compareAngle(a, b);
        }
    }
}
