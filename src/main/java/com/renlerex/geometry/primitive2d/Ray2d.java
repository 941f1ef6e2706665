/*
 * Read-only 2D ray contract: intersects only answers whether two rays meet, while intersect also
 * yields the meeting point, empty when they miss.
 */
package com.renlerex.geometry.primitive2d;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;

import java.util.Optional;

/**
 * Ray in 2D: an origin and a direction.
 */
public interface Ray2d
{
    Vector2d getOrigin();

    Vector2d getDirection();

    boolean intersects(Ray2d ray);

    /**
     * @return the point where the two rays meet, or an empty optional if they do not
     */
    Optional<MVector2d> intersect(Ray2d ray);

    boolean intersects(AABB2d box);
}
