/*
 * Mutable Line2d whose defining points can be replaced one at a time or together; new instances
 * come from the shared GeometryFactory instance.
 */
package com.renlerex.geometry.primitive2d;

import com.renlerex.geometry.internal.GeometryFactory;
import com.renlerex.geometry.linearalgebra.Vector2d;

public interface MLine2d
    extends Line2d
{
    void setStartPoint( Vector2d startPoint );

    void setEndPoint( Vector2d endPoint );

    void set( Vector2d startPoint, Vector2d endPoint );

    static MLine2d create( Vector2d p1, Vector2d p2 )
    {
        return GeometryFactory.INSTANCE.createMLine2d( p1, p2 );
    }
}
