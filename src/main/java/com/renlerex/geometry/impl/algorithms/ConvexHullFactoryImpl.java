package com.renlerex.geometry.impl.algorithms;

import com.renlerex.geometry.internal.ConvexHullFactory;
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
 * An Implementation of convex hull for a set of Vector2D's.
 *
 *  This is using the Graham Scan algorithm
 *
 */
public class ConvexHullFactoryImpl implements ConvexHullFactory {

    @Override
    public MPolygon2d convexHull(Collection<? extends Vector2d> points) {
        // The points are copied because buildHull swaps and sorts in place, which leaves the
        // caller's collection untouched.
        return MPolygon2d.create(buildHull(new ArrayList<Vector2d>(points)));
    }

    @Override
    public MPolygon2d convexHull(Polygon2d polygon) {
        return MPolygon2d.create(buildHull(new ArrayList<Vector2d>(polygon.getVertices())));
    }

    // This method returns a List of points describing
    // a convex hull for the supplied point set.  The
    // list will contain the points in clockwise order.

    private List<Vector2d> buildHull(List<Vector2d> probPoints)
    {
        // Exactly three points skip the scan. With fewer than two there is nothing to scan, so
        // the points are returned as they are.
        if (probPoints.size() <= 3) {
            if (probPoints.size() < 2) {
                return probPoints;
            }
            if (probPoints.size() == 3) {
                // Make sure the points are CW.
                Vector2d p0 = probPoints.get(0);
                Vector2d p1 = probPoints.get(1);
                Vector2d p2 = probPoints.get(2);
                MVector2d v1 = MVector2d.create(p1.getX() - p0.getX(), p1.getY() - p0.getY());
                MVector2d v2 = MVector2d.create(p2.getX() - p0.getX(), p2.getY() - p0.getY());
                double dp = crossProduct(v1, v2);
                // A negative cross product means p0, p1, p2 turn clockwise, so the order is
                // reversed. Both branches return a non-negative turn, matching the scan's
                // left-turn rule.
                if (dp < 0) {
                    List<Vector2d> hull = new ArrayList<Vector2d>();
                    hull.add(p2);
                    hull.add(p1);
                    hull.add(p0);
                    return hull;
                } else {
                    List<Vector2d> hull = new ArrayList<Vector2d>();
                    hull.add(p0);
                    hull.add(p1);
                    hull.add(p2);
                    return hull;
                }
            }
        }

        // 1. Find the lowest point.
        moveLowestToFront(probPoints);
        Vector2d p0 = probPoints.get(0);

        // 2. Sort points by polar angle and pivot.
        PolarAngleComparator pac = new PolarAngleComparator(p0);
        // Only the sublist after the pivot is sorted, so the pivot stays at index 0.
        Collections.sort(probPoints.subList(1, probPoints.size()), pac);// Well hopefully this won't
        // exclude points on the edge

        // 3. Graham's SCAN!
        List<Vector2d> finalHull = grahamScan(probPoints);

        return finalHull;
    }

    /**
     * The method will return the cross product of the two supplied points p1CrossP2 = p1 X p2
     */

    double crossProduct(Vector2d p1, Vector2d p2)
    {
        return (p1.getX() * p2.getY()) - (p1.getY() * p2.getX());
    }

    private static double orientation(Vector2d p1, Vector2d p2, Vector2d p3)
    {
        return ((p2.getX() - p1.getX()) * (p3.getY() - p1.getY())
        - (p3.getX() - p1.getX()) * (p2.getY() - p1.getY()));
    }

    // This method implements the Graham SCAN!
    private List<Vector2d> grahamScan(List<Vector2d> pnt)
    {
        Vector2d ptTop = null;
        Vector2d ptPrev = null;
        Stack<Vector2d> stck = new Stack<Vector2d>();

        // The stack starts with the pivot and the first point in angular order.
        stck.push(pnt.get(0));
        stck.push(pnt.get(1));

        int i = 2;
        while (i < pnt.size()) {
            int sSize = stck.size();
            Vector2d ptCur = pnt.get(i);

            // After pops leave only the pivot, the current point is pushed without a turn test.
            if (sSize == 1) {
                stck.push(ptCur);
                i++;
                continue;
            } else {
                ptTop = stck.get(sSize - 2);
                ptPrev = stck.get(sSize - 1);
                // Right turns and collinear triples (orientation 0) pop the middle point and
                // retest ptCur, so collinear points along hull edges are dropped.
                if (isLeftTurn(ptTop, ptPrev, ptCur)) {
                    stck.push(ptCur);
                    i++;
                } else {
                    stck.pop();
                }
            }
        }

        // The stack is returned as a List in push order, with the pivot first.
        return stck;
    }

    /**
     * Check if p1p2p3 is a left turn.
     * @param p1 starting point
     * @param p2 middle point
     * @param p3 end point
     * @return <code>true</code>  if p1p2p3 is a left turn.
     */
    private static boolean isLeftTurn(Vector2d p1, Vector2d p2, Vector2d p3)
    {
        return orientation(p1, p2, p3) > 0;
    }

    // Place the "lowest" point first in the array.
    // This is required before we pivot all other points.
    private void moveLowestToFront(List<Vector2d> prob)
    {
        int smlEx = 0;
        int i = 1;
        Iterator<Vector2d> itr = prob.iterator();
        Vector2d smlVal = itr.next();
        // Find smallest value
        while (itr.hasNext()) {
            Vector2d curVal = itr.next();
            // The pivot has the lowest y, with ties broken by the smallest x.
            if (curVal.getY() < smlVal.getY()
                || (smlVal.getY() == curVal.getY() && smlVal.getX() > curVal.getX())) {
                smlVal = curVal;
                smlEx = i;
            }
            i++;
        }

        // This swaps the pivot with the first element rather than shifting the list.
        Vector2d curVal = prob.get(smlEx);
        prob.set(smlEx, prob.get(0));
        prob.set(0, curVal);
    }

    /**
     * This class enables the sorting of a List of points in order of the polar angle they enclose
     * with a pivoting point the lowest point.
     */

    private static final class PolarAngleComparator implements Comparator
    {
        Vector2d pivot = null;

        private PolarAngleComparator(Vector2d pivot)
        {
            this.pivot = pivot;
        }

        /** The method compares the angles between line segments.
         * @param obj1 One line in the comparison
         * @param obj2 Another line in the comparison
         * @return Which angle is suported by the above objects relative to x axis.
         */
        public int compareAngles(Vector2d obj1, Vector2d obj2)
        {
            double tst = orientation(pivot, obj1, obj2);
            // A positive orientation means obj1 comes before obj2 counterclockwise around the
            // pivot.
            if (tst > 0) {
                return -1;
            } else if (tst < 0) {
                return 1;
            } else {
                double d1x = Math.abs(obj1.getX() - pivot.getX()) - Math.abs(obj2.getX() - pivot.getX());
                double d1y = Math.abs(obj1.getY() - pivot.getY()) - Math.abs(obj2.getY() - pivot.getY());
                // Points collinear with the pivot are ordered nearer first, judged by their
                // absolute x and y offsets.
                if (d1x < 0 || d1y < 0) {
                    return -1;
                } else if (d1x > 0 || d1y > 0) {
                    return 1;
                } else {
                    return 0; // What to do here??? This shouldn't happen
                }
            }
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            return compareAngles((Vector2d)obj1, (Vector2d)obj2);
        }
    }
}
