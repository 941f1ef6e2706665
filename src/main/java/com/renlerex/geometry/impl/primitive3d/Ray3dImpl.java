/*
 * Models a ray as an origin and a direction that is normalized every time it is set. Box and
 * triangle tests are delegated to RayIntersector with culling always enabled. Null targets give
 * false or an empty result instead of being passed on.
 */
package com.renlerex.geometry.impl.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MRay3d;
import com.renlerex.geometry.primitive3d.Triangle3d;

import java.util.Optional;

public final class Ray3dImpl
    implements MRay3d
{
    private final MVector3d origin;
    private final MVector3d direction;

    public Ray3dImpl(final Vector3d origin, final Vector3d direction)
    {
        // The vectors are created empty and filled through the setters, so the constructor applies
        // the same normalization as setDirection.
        this.origin = MVector3d.create();
        this.direction = MVector3d.create();
        setOrigin(origin);
        setDirection(direction);
    }

    public void setOrigin(final Vector3d origin)
    {
        this.origin.set(origin);
    }

    public void setDirection(final Vector3d direction)
    {
        this.direction.set(direction);
        // Because the direction is normalized on each set, getDirection hands RayIntersector a
        // unit vector whatever length the caller gave; for example, (0,3,4) is stored as
        // (0,0.6,0.8).
        this.direction.normalizeInPlace();
    }

    @Override
    public Vector3d getOrigin()
    {
        return origin;
    }

    @Override
    public Vector3d getDirection()
    {
        return direction;
    }

    @Override
    public boolean intersects(final AABB3d aabb)
    {
        final boolean doCulling = true;

        if (aabb == null) {
            return false;
        }
        return RayIntersector.intersectsBox(getOrigin(), getDirection(), aabb.getLowerBound(), aabb.getUpperBound(), doCulling);
    }

    public boolean intersects(final Triangle3d triangle)
    {
        final boolean doCulling = true;

        if (triangle == null) {
            return false;
        }

        final Vector3d p0 = triangle.getFirstPoint();
        final Vector3d p1 = triangle.getSecondPoint();
        final Vector3d p2 = triangle.getThirdPoint();

        // A throwaway output vector is passed because only the result code is used, and 'i' is the
        // only code counted as a hit.
        final char c = RayIntersector.intersectTriangle(getOrigin(), getDirection(), p0, p1, p2, MVector3d.create(), doCulling);

        return 'i' == c;
    }

    public Optional<MVector3d> intersect(final Triangle3d triangle)
    {
        if (triangle == null) {
            return Optional.empty();
        }

        final boolean doCulling = true;

        MVector3d result = MVector3d.create();

        final Vector3d p0 = triangle.getFirstPoint();
        final Vector3d p1 = triangle.getSecondPoint();
        final Vector3d p2 = triangle.getThirdPoint();

        final char c = RayIntersector.intersectTriangle(getOrigin(), getDirection(), p0, p1, p2, result, doCulling);
        if ('i' != c) {
            result = null;
        }

        return Optional.ofNullable(result);
    }

    @Override
    public String toString()
    {
        return "Origin:" + origin + ". Direction: " + direction;
    }
}
