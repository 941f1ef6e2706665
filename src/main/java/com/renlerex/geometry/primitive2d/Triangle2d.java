/*
 * Read-only triangle view of Polygon2d exposing its three corners; each factory returns an
 * MTriangle2d, so MTriangle2d's three-point check applies.
 */
package com.renlerex.geometry.primitive2d;

import com.renlerex.geometry.linearalgebra.Vector2d;

import java.util.Arrays;
import java.util.List;

/**
 * Simple and frequently used triangle representation.
 *
 */
public interface Triangle2d
    extends Polygon2d
{
    Vector2d getFirstPoint();

    Vector2d getSecondPoint();

    Vector2d getThirdPoint();

    static Triangle2d create( List<? extends Vector2d> vertices )
    {
        return MTriangle2d.create( vertices );
    }

    static Triangle2d create( Vector2d c1, Vector2d c2, Vector2d c3 )
    {
        // Arrays.asList gives a fixed three-element list, which always passes that check.
        return MTriangle2d.create( Arrays.asList( c1, c2, c3 ) );
    }

    static Triangle2d create( Triangle2d other )
    {
        return MTriangle2d.create( other.getVertices() );
    }
}
