/*
 * Checks that the transform built for a plane maps the z axis onto the plane's unit normal and the
 * origin onto the given point, for a normal pointing straight down and one just off it.
 */
package com.renlerex.sae.geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

class SolidOpsTest
{
    @Test
    void planeTransformTurnsZOntoADownwardNormal()
    {
        // A plane facing down, as the underside of a slab, and one just off straight down.
        for (Vector3d normal : new Vector3d[] {new Vector3d(0, 0, -1), new Vector3d(0.01, 0, -1)})
        {
            Transform3D transform = SolidOps.createTransform(new Point3d(1, 2, 3), normal);
            Vector3d z = new Vector3d(0, 0, 1);
            transform.transform(z);
            // The normal is normalised only after the transform is built, so createTransform
            // receives the raw vector. A dot product of 1 then shows that z maps exactly onto the
            // unit normal.
            normal.normalize();
            assertEquals(1, z.dot(normal), 1e-9);
            Point3d origin = new Point3d();
            transform.transform(origin);
            // Transforming a point includes the translation, so the origin lands on (1, 2, 3).
            assertEquals(new Point3d(1, 2, 3), origin);
        }
    }
}
