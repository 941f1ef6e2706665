package com.renlerex.geometry.primitive2d;

import com.renlerex.geometry.internal.GeometryFactory;
import com.renlerex.geometry.linearalgebra.Vector2d;

import java.awt.Shape;
import java.util.Collection;
import java.util.List;

/**
 * An {@link Area} intended for modifiable operations, ie. union, subtraction, intersections.
 */
public interface MArea
    extends Area
{
    /**
     * Creates a new mutable area object.
     *
     * @return the newly created mutable area
     */
    static MArea create()
    {
        // Every MArea comes from the shared GeometryFactory instance, so the concrete class is
        // chosen there; all Area.create overloads end up here too.
        return GeometryFactory.INSTANCE.createMArea();
    }

    /**
     * Creates a new mutable area object.
     *
     * @param vertices
     *            the vertices to create mutable area object from
     * @return the newly created mutable area
     */
    static MArea create( List<? extends Vector2d> vertices )
    {
        // The vertices define one contour. Any checks on list size or duplicate points belong to
        // the factory, not here.
        return GeometryFactory.INSTANCE.createMArea( vertices );
    }

    /**
     * Creates a new mutable area object.
     *
     * @param area
     *            the area to create mutable area object from
     * @return the newly created mutable area
     */
    static MArea create( Area area )
    {
        // Area.create(Area) relies on this overload for cloning, so changing it also changes how
        // read-only areas are copied.
        return GeometryFactory.INSTANCE.createMArea( area );
    }

    /**
     * Creates a new {@link MArea} instance from a collection of areas.
     *
     * @param areas
     *            the areas
     * @return a newly created area that includes all areas
     */
    static MArea create( Collection<? extends Area> areas )
    {
        // All areas in the collection are combined into one result. None of them needs to be an
        // MArea.
        return GeometryFactory.INSTANCE.createMArea( areas );
    }

    /**
     * @param poly
     *            the polygon to create mutable area object from
     * @param tolerance
     *            the tolerance
     * @return a new area
     */
    static MArea create( Polygon2d poly, double tolerance )
    {
        // The tolerance reaches the factory unchanged; nothing here validates its sign or range.
        return GeometryFactory.INSTANCE.createMArea( poly, tolerance );
    }

    /**
     * Creates an <code>MArea</code> object representing the same geometric area as the specified
     * <code>Shape</code> object.
     *
     * @param shape
     *            the <code>Shape</code> object to be used to create the <code>MArea</code> object
     * @return the newly created <code>MArea</code> object
     */
    static MArea create( Shape shape )
    {
        // This brings java.awt geometry into the mutable API, and Area.create(Shape) routes
        // through it.
        return GeometryFactory.INSTANCE.createMArea( shape );
    }

    /**
     * Adds an area to this one.
     *
     * @param other
     *            the other area to add
     */
    void add( Area other );

    /**
     * Cleans up this area by deleting marginal polygons.
     *
     * @param tolerance
     *            the threshold for determining whether a polygon must be deleted
     * @return <code>true</code> if polygons were deleted
     */
    boolean clean( double tolerance );

    /**
     * Intersects this with another area.
     *
     * @param other
     *            the other area to intersect with.
     */
    void intersect( Area other );

    /**
     * Resets this area to an empty area.
     */
    void reset();

    /**
     * Resizes the outline by the given growth.
     *
     * @param growth
     *            the growth, negative size shrinks the area.
     */
    void resize( double growth );

    /**
     * Resizes the outline by the given growth.
     *
     * @param growth
     *            the growth, negative size shrinks the area.
     * @param miter
     *            to use miter at corner intersections
     */
    void resize( double growth, boolean miter );

    /**
     * Scales this area.
     *
     * @param factor
     *            scale factor
     */
    void scale( double factor );

    /**
     * Subtracts the given area from this one.
     *
     * @param other
     *            the area to subtract from this
     */
    void subtract( Area other );

    /**
     * Removes all holes from the area.
     */
    void removeHoles();
}
