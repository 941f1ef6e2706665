/*
 * Models a ray as an origin and a unit-length direction, both held in mutable vectors owned by the
 * instance. The setters copy the given coordinates, and the direction is normalised on every
 * write, so the constructor and later updates keep the same invariant. Ray and box tests are
 * delegated to RayIntersections, with this ray's origin and direction passed first.
 */
package com.renlerex.geometry.impl.primitive2d;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.AABB2d;
import com.renlerex.geometry.primitive2d.MRay2d;
import com.renlerex.geometry.primitive2d.Ray2d;

import java.util.Optional;

public final class Ray2dImpl implements MRay2d
{
    /**
     * These final fields are created once, and the setters copy into them instead of swapping
     * references.
     */
    private final MVector2d origin = MVector2d.create();
    private final MVector2d direction = MVector2d.create();

    public Ray2dImpl(final Vector2d startOrigin, final Vector2d startDirection)
    {
        setOrigin(startOrigin);
        setDirection(startDirection);
    }

    @Override
    public void setOrigin(final Vector2d newOrigin)
    {
        origin.set(newOrigin);
    }

    @Override
    public void setDirection(final Vector2d newDirection)
    {
        direction.set(newDirection);
        // Normalising here means every consumer, including RayIntersections, gets a unit
        // direction.
        direction.normalizeInPlace();
    }

    @Override
    public Vector2d getOrigin()
    {
        // Returns the internal vector itself, not a copy.
        return origin;
    }

    @Override
    public Vector2d getDirection()
    {
        return direction;
    }

    @Override
    public boolean intersects(final Ray2d ray)
    {
        // A throwaway vector receives the intersection point, which this method discards.
        return RayIntersections.intersectRaySegment(getOrigin(), getDirection(), ray.getOrigin(), ray.getDirection(),
            MVector2d.create());
    }

    @Override
    public Optional<MVector2d> intersect(final Ray2d ray)
    {
        MVector2d intersection = MVector2d.create();
        if (!RayIntersections
            .intersectRaySegment(getOrigin(), getDirection(), ray.getOrigin(), ray.getDirection(), intersection)) {
            // Setting null here makes ofNullable yield an empty Optional when the rays do not
            // meet.
            intersection = null;
        }
        return Optional.ofNullable(intersection);
    }

    @Override
    public boolean intersects(final AABB2d box)
    {
        return RayIntersections
            .intersectsBox(getOrigin(), getDirection(), box.getLowerBound(), box.getUpperBound(), true);
    }

    @Override
    public String toString()
    {
        return "Origin: " + origin + ". Direction: " + direction;
    }
}
