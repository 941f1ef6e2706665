/*
 * Mutable Segment2d whose endpoints can be replaced singly or together, plus resize2d taking a
 * distance change; new instances come from the shared GeometryFactory instance.
 */
package com.renlerex.geometry.primitive2d;

import com.renlerex.geometry.internal.GeometryFactory;
import com.renlerex.geometry.linearalgebra.Vector2d;

public interface MSegment2d
    extends Segment2d
{
    void resize2d( double distanceChange );

    void setStartPoint( Vector2d startPoint );

    void setEndPoint( Vector2d endPoint );

    void set( Vector2d startPoint, Vector2d endPoint );

    static MSegment2d create( Vector2d p1, Vector2d p2 )
    {
        return GeometryFactory.INSTANCE.createMSegment2d( p1, p2 );
    }
}
