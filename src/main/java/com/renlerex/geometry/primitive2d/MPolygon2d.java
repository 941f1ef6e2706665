package com.renlerex.geometry.primitive2d;

import com.renlerex.geometry.internal.GeometryFactory;
import com.renlerex.geometry.linearalgebra.Vector2d;

import java.util.List;

public interface MPolygon2d
    extends Polygon2d
{
    /**
     * Simplification works in place on this polygon.
     */
    void simplify( double tolerance );

    /**
     * Resizes the polygon by the specified value.
     *
     * @param sizeChange The change in size. Negative values are allowed.
     */
    void resize( double sizeChange );

    void translate( Vector2d vector );

    /**
     * Polygon2d.create delegates to these factories, so even polygons typed as read-only are
     * mutable instances.
     */
    static MPolygon2d create( List<? extends Vector2d> vertices )
    {
        return GeometryFactory.INSTANCE.createMPolygon2d( vertices );
    }

    static MPolygon2d create( Polygon2d other )
    {
        return GeometryFactory.INSTANCE.createMPolygon2d( other );
    }
}
