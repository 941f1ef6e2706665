/*
 * Read-only 3D ray contract for hit tests against boxes and triangles; intersect returns the hit
 * point itself, empty on a miss, while intersects only answers whether there is one.
 */
package com.renlerex.geometry.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;

import java.util.Optional;

/**
 * Ray in 3D: an origin and a unit direction.
 */
public interface Ray3d
{
    Vector3d getOrigin();

    Vector3d getDirection();

    boolean intersects(AABB3d box);

    boolean intersects(Triangle3d triangle);

    /**
     * @return the point where this ray hits the triangle, or an empty optional on a miss
     */
    Optional<MVector3d> intersect(Triangle3d triangle);
}
