/*
 * Checks the orientation of a plan polygon and whether coplanar triangles cross.
 */
package com.renlerex.sae.geometry;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

/**
 * The plane geometry that footprints, guards and clash checks rest on.
 */
class GeomUtilsTest
{
    @Test
    void orientationIsReadAtTheRightmostVertexAlsoAtIndexZero()
    {
        // Counterclockwise arrow whose tip is the first point; the notch at (1, 0) turns clockwise.
        Point[] arrow = {new Point(4, 0, 0), new Point(0, 2, 0), new Point(1, 0, 0), new Point(0, -2, 0)};
        // At the rightmost vertex, index 0, the edges from (0, −2) to (4, 0) and on to (0, 2) have
        // cross product 4 × 2 − 2 × (−4) = 16 > 0, which is counterclockwise.
        assertTrue(GeomUtils.isCounterclockwise(arrow));
    }

    @Test
    void aTriangleInsideACoplanarTriangleCrossesIt()
    {
        Point3d[] outer = {new Point3d(0, 0, 0), new Point3d(10, 0, 0), new Point3d(0, 10, 0)};
        Point3d[] inner = {new Point3d(1, 1, 0), new Point3d(2, 1, 0), new Point3d(1, 2, 0)};
        Vector3d up = new Vector3d(0, 0, 1);
        // A triangle lying wholly inside another in the same plane counts as crossing, whichever
        // argument order is used.
        assertTrue(IntersectionUtils.triangleTriangleCross3d(outer, inner, up, up, 1e-6));
        assertTrue(IntersectionUtils.triangleTriangleCross3d(inner, outer, up, up, 1e-6));
    }
}
