/*
 * Read-only contract for a 2D line given by two points, offering distances, projection, left/right
 * side tests and intersection with another line, which returns an Optional since it may be absent.
 */
package com.renlerex.geometry.primitive2d;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;

import java.util.Optional;

public interface Line2d
{
    double distance( Vector2d point );

    double distanceSqr( Vector2d point );

    Vector2d getDirection();

    Vector2d getFirstPoint();

    Optional<MVector2d> getIntersectionPoint( Line2d other );

    MVector2d getProjectionPoint( Vector2d point );

    Vector2d getSecondPoint();

    boolean isPointOnLeftSide( Vector2d point );

    boolean isPointOnRightSide( Vector2d point );
}
