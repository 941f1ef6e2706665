/*
 * Computes the volume enclosed by a triangle mesh by summing signed tetrahedra from the origin to
 * each triangle, after checking that the surface looks closed. Each triangle's normal is also
 * projected onto one fixed direction; on a closed surface these projections cancel, and when they
 * do not, -1 is returned.
 */
package com.renlerex.geometry.impl.algorithms;

import com.renlerex.geometry.brep.TriangleIterator;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.List;

@ExtensionInterface
public final class VolumeUtils
{
    public static double getVolume(TriangleIterator a_iterator)
    {
        // Fewer than four triangles cannot close a volume, so these return 0 without the closure
        // check.
        if (a_iterator == null || a_iterator.size() < 4) {
            return 0.0;
        }

        double totalDivergenceSum = 0.0;
        double totalDivergenceAbsoluteSum = 0.0;
        double totalVolume = 0.0;
        MVector3d a = MVector3d.create();
        MVector3d pointOnPlane = null;

        List<MVector3d> candidatePoints = new ArrayList<MVector3d>(3);

        a_iterator.reset();
        while (a_iterator.hasNext()) {
            MTriangle3d tri = a_iterator.next();

            MVector3d tri0 = MVector3d.create(tri.getFirstPoint());
            MVector3d tri1 = MVector3d.create(tri.getSecondPoint());
            MVector3d tri2 = MVector3d.create(tri.getThirdPoint());

            // Triple product tri0 · (tri1 × tri2), which is six times the signed volume of the
            // tetrahedron from the origin; the triangle (1,0,0), (0,1,0), (0,0,1) gives 1, a
            // volume of 1/6.
            double volume =
                tri0.getX() * (tri1.getY() * tri2.getZ() - tri1.getZ() * tri2.getY())
                    - tri0.getY() * (tri1.getX() * tri2.getZ() - tri1.getZ() * tri2.getX())
                    + tri0.getZ() * (tri1.getX() * tri2.getY() - tri1.getY() * tri2.getX());

            // The direction is taken once, from the first triangle's centroid normalized. A
            // centroid at the origin leaves a zero or NaN length, which the negated test also
            // catches, and the x axis is used instead.
            if (pointOnPlane == null) {
                candidatePoints.add(0, tri0);
                candidatePoints.add(1, tri1);
                candidatePoints.add(2, tri2);
                pointOnPlane = Vector3d.getCentroid(candidatePoints);
                pointOnPlane.normalizeInPlace();
                if (!(pointOnPlane.getLengthSquared() > 0.0)) {
                    pointOnPlane.set(1.0, 0.0, 0.0);
                }
            }
            double divergence = signedTetraVolume(tri0, tri1, tri2, pointOnPlane, a);
            totalDivergenceSum += divergence;
            totalDivergenceAbsoluteSum += Math.abs(divergence);
            totalVolume += volume / 6.0;
        }

        // A ratio near zero means the projections cancel: a cube's faces give 0, while a single
        // open face gives 1 and so -1. If every projection is 0 the ratio is NaN, which also
        // yields -1. The absolute value drops the sign set by the winding direction.
        if (Math.abs(totalDivergenceSum / totalDivergenceAbsoluteSum) < 0.1) {
            return Math.abs(totalVolume);
        }
        else {
            return -1.0;
        }
    }

    private static double signedTetraVolume(
        final MVector3d a_p0,
        final MVector3d a_p1,
        final MVector3d a_p2,
        final Vector3d a_pointOnPlane,
        MVector3d a_tmp)
    {
        if (a_tmp == null) {
            a_tmp = MVector3d.create();
        }
        // The triangle's normal projected on the direction: six times the signed volume of the
        // tetrahedron of the triangle and its first corner moved along the direction. Over a
        // closed surface these cancel wherever the origin lies.
        a_tmp.set(MTriangle3d.create(a_p0, a_p1, a_p2).getCrossProduct());
        return a_pointOnPlane.getDotProduct(a_tmp);
    }
}
