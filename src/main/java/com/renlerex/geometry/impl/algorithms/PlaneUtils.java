package com.renlerex.geometry.impl.algorithms;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.MSegment3d;
import com.renlerex.geometry.primitive3d.Plane;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.geometry.primitive3d.Triangle3d;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public final class PlaneUtils
{

    /**
     * Calculates the shortest distance between Plane and Triangle
     * Algorithm to calculate distance between plane and triangle
     * 1) If (all points of triangle are in front of Plane) ->  then the shortest distance one of
     * the plane and the triangle point.
     * 2) If (all points of triangle are behind the plane) - > then the shortest distance one of the
     * plane and the triangle point.
     * 3) If (some points of triangle are behind and some are front of the plane) then
     *          there are (at two) line segments of the triangle those pass plane. In this case
     *          other triangle point which is behind (or front)  of plane is (are) essential to
     *          form the empty space of numerical calculation for algorithm.
     *           - First of all at two (line) segments are calculated.
     *          - At the second step projection of other triangle point is created
     *          - At the end minimum distance between this point and one of the line segment is
     *            calculated
     * @param plane
     * @param triangle
     * @param resultPoint a point on the diagonal that has minimum distance to the plane
     * @return true if calculation is ok
     */
    public static boolean pointTriangleOnPlaneDistance(
        Plane plane, Triangle3d triangle, MVector3d resultPoint)
    {
        // Consider the co-planar case as not an intersection ?
        final Vector3d t1 = triangle.getFirstPoint();
        final Vector3d t2 = triangle.getSecondPoint();
        final Vector3d t3 = triangle.getThirdPoint();
        // Assumes that the plane normal is normalized
        final double d1 = plane.signedDistance(t1);
        final double d2 = plane.signedDistance(t2);
        final double d3 = plane.signedDistance(t3);

        MVector3d p1 = null;
        MVector3d p2 = null;

        // if all signs are zero a point is coplanar and one side not
        // intersecting -> neglect 2
        // if d1 and d2 have different sign but d3 is zero we have segment intersection -> neglect 1
        // if d1, d3 and d2 have same sign neglect 3.

        if (d1 * d2 <= 0) {
            // No need to consider special cases if intersection is over the segment
            p1 = MVector3d.create();
            // Make the abs value < 0.5 to avoid floating point errors during interpolation
            // d1 != d2 to be sure
            // we don't get the other internal limitation of interpolation saying d1 == d2
            // -> t == Infinity
            final double defaultSub = d1 - d2;
            // A zero difference together with a non-positive product means both distances are
            // zero, so the edge lies in the plane and its first vertex is used.
            if (defaultSub == 0) {
                p1.set(t1);
            } else {
                p1.set(t1);
                // |d1 / (d1 - d2)| is the fraction along t1 to t2 where the signed distance
                // reaches zero. Example: d1 = 1 and d2 = -3 give 0.25.
                p1.interpolateInPlace(t2, Math.abs(d1 / defaultSub));
            }
        }
        if (d2 * d3 <= 0) {
            // Same considerations as above except we assume that d2 != d3
            p2 = MVector3d.create();
            final double defaultSub = d2 - d3;
            if (defaultSub == 0) {
                p2.set(t2);
            } else {
                p2.set(t2);
                p2.interpolateInPlace(t3, Math.abs(d2 / defaultSub));
            }
        }

        if (d1 * d3 <= 0) { // Same considerations as above
            final MVector3d p = MVector3d.create();
            final double defaultSub = d1 - d3;
            if (defaultSub == 0) {
                p.set(t1);
            } else {
                p.set(t1);
                p.interpolateInPlace(t3, Math.abs(d1 / defaultSub));
            }
            // The third edge fills p1 if it is still empty and otherwise fills or overwrites p2,
            // unless t1 lies on the plane, in which case p1 already holds this edge's point.
            if (p1 == null) {
                p1 = p;
            } else if (p2 == null || d1 != 0) {
                p2 = p;
            }
        }

        // With all three vertices strictly on one side no edge qualifies, so the method returns
        // false and resultPoint is unchanged.
        if (p1 == null || p2 == null) {
            return false;
        }

        // find the project of a point on the given segment of p1 and p2
        final Segment3d s = MSegment3d.create(p1, p2);
        // The result is the point on the crossing segment closest to the plane's reference point.
        resultPoint.set(s.getClosestPoint(plane.getPoint()));
        return true;
    }
}
