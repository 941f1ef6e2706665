/*
 * Mutable triangle whose corners can be set one by one or all at once; every static create here
 * ends in the list overload, so the factory only ever receives three-point lists.
 */
package com.renlerex.geometry.primitive2d;

import com.renlerex.geometry.internal.GeometryFactory;
import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;

import java.util.Arrays;
import java.util.List;

/**
 * Frequently used and simple triangle representation.
 *
 */
public interface MTriangle2d
    extends MPolygon2d, Triangle2d
{
    void setFirstPoint( Vector2d point );

    void setSecondPoint( Vector2d point );

    void setThirdPoint( Vector2d point );

    void setPoints( Vector2d point1, Vector2d point2, Vector2d point3 );

    static MTriangle2d create( List<? extends Vector2d> vertices )
    {
        // Lists of two or four points fail here before the factory is reached; a null list throws
        // NullPointerException on size().
        if( vertices.size() != 3 )
        {
            throw new IllegalArgumentException( "Triangle must have exactly three points" );
        }

        return GeometryFactory.INSTANCE.createMTriangle2d( vertices );
    }

    static MTriangle2d create( Vector2d c1, Vector2d c2, Vector2d c3 )
    {
        return create( Arrays.asList( c1, c2, c3 ) );
    }

    static MTriangle2d create( Triangle2d other )
    {
        return create( other.getVertices() );
    }

    static MTriangle2d create()
    {
        // Uses three separately created vectors, one per corner.
        return create( MVector2d.create(), MVector2d.create(), MVector2d.create() );
    }
}
