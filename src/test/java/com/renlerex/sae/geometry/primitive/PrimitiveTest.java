/*
 * Checks the winding of the triangles that a Block and a Pyramid produce. For each triangle, the
 * cross product of its two edges from the first corner must point away from a point inside the
 * solid.
 */
package com.renlerex.sae.geometry.primitive;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

class PrimitiveTest
{
    @Test
    void everyFaceIsWoundOutwards()
    {
        // The centroid lies inside both solids, so each face normal points away from it.
        for (Primitive primitive : new Primitive[] {new Block(2, 3, 4), new Pyramid(2, 3, 4)})
        {
            // The coordinates come flat, nine floats per triangle: x, y, z for each of three
            // corners.
            float[] c = primitive.getTriangeCoordinates();
            // For a height of 4 the test takes z 2, half of it, for the block and z 1, a quarter
            // of it, for the pyramid.
            Point3d inside = new Point3d(1, 1.5, primitive instanceof Block ? 2 : 1);
            for (int i = 0; i < c.length; i += 9)
            {
                Vector3d e1 = new Vector3d(c[i + 3] - c[i], c[i + 4] - c[i + 1], c[i + 5] - c[i + 2]);
                Vector3d e2 = new Vector3d(c[i + 6] - c[i], c[i + 7] - c[i + 1], c[i + 8] - c[i + 2]);
                Vector3d normal = new Vector3d();
                normal.cross(e1, e2);
                Vector3d out = new Vector3d(c[i] - inside.x, c[i + 1] - inside.y, c[i + 2] - inside.z);
                // A positive dot product means the normal faces outward. The message names the
                // solid and the triangle index.
                assertTrue(normal.dot(out) > 0, primitive.getClass().getSimpleName() + " triangle " + i / 9);
            }
        }
    }
}
