package com.renlerex.geometry.primitive2d;

import com.renlerex.geometry.internal.GeometryFactory;
import com.renlerex.geometry.linearalgebra.Vector2d;

import java.util.List;

/**
 * Frequently used and simple rectangle representation.
 */
public interface MRectangle2d
    extends MPolygon2d, Rectangle2d
{
    /**
     * {@inheritDoc}
     */
    @Override
    void resize( double sizeChange );

    /**
     * Sets the rectangle corners.
     *
     * @param vertices
     *            the new vertices defining the polygon.
     * @return <code>true</code> iff operation succeeds
     */
    boolean setPoints( List<? extends Vector2d> vertices );

    /**
     * This factory has no success flag, unlike setPoints, so any rejection of a bad vertex list is
     * up to GeometryFactory.
     */
    static MRectangle2d create( List<? extends Vector2d> vertices )
    {
        return GeometryFactory.INSTANCE.createMRectangle2d( vertices );
    }

    /**
     * Rebuilds from the vertex list of other, so copies pass through the same factory path and
     * checks as the list overload.
     */
    static MRectangle2d create( Rectangle2d other )
    {
        return create( other.getVertices() );
    }
}
