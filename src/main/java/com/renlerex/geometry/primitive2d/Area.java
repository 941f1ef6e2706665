package com.renlerex.geometry.primitive2d;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;

import java.awt.Shape;
import java.util.Collection;
import java.util.List;

/**
 * A 2-dimensional area, possibly disjoint and containing holes. Coordinates are in 2D XY space.
 */
public interface Area
{
    /**
     * Creates a new area object.
     *
     * @return the newly created area
     */
    static Area create()
    {
        // Every Area factory delegates to MArea, so the object returned is always mutable even
        // though it is typed as the read-only interface.
        return MArea.create();
    }

    /**
     * @param vertices
     *            the vertices defining the contour of the area
     * @return area with contours created from the given points
     */
    static Area create( List<? extends Vector2d> vertices )
    {
        // The list describes a single contour; the MArea factory decides how an empty or short
        // list is handled.
        return MArea.create( vertices );
    }

    /**
     * Clones an area object.
     *
     * @param area
     *            the area to create from
     * @return the newly created area
     */
    static Area create( Area area )
    {
        // Goes through the same factory as the other overloads, so the clone is an MArea
        // independent of the type of area.
        return MArea.create( area );
    }

    /**
     * Creates a new area from a polygon using the given tolerance.
     *
     * @param poly
     *            the polygon to create the area from
     * @param tolerance
     *            the tolerance
     * @return the newly created area
     */
    static Area create( Polygon2d poly, double tolerance )
    {
        // The tolerance is forwarded unchanged; its meaning is fixed by the factory.
        return MArea.create( poly, tolerance );
    }

    /**
     * Creates a new {@link Area} instance from a collection of areas.
     *
     * @param areas
     *            the areas
     * @return a newly created area that includes all areas
     */
    static Area create( Collection<? extends Area> areas )
    {
        // All areas in the collection are combined into one result; the inputs do not need to be
        // mutable.
        return MArea.create( areas );
    }

    /**
     * Creates an <code>Area</code> object representing the same geometric area as the specified
     * <code>Shape</code> object.
     *
     * @param s
     *            the <code>Shape</code> object to be used to create the <code>Area</code> object
     * @return the newly created <code>Area</code> object
     */
    static Area create( Shape s )
    {
        // This is the entry point for java.awt geometry into this API.
        return MArea.create( s );
    }

    /**
     * Checks if the point is inside this area.
     *
     * @param p
     *            the point coordinate
     * @return true if the point is inside this area
     */
    boolean contains( Vector2d p );

    /**
     * Gets the minimum bounding rectangle that completely fits this area.
     *
     * @return the minimum bounding rectangle
     */
    Rectangle2d getMinimumBoundingRectangle();

    /**
     * Gets the size of this area.
     *
     * @return the size of this area
     */
    double getSize();

    /**
     * Gets a copy of the holes of this area.
     *
     * @return the hole polygons
     */
    List<MPolygon2d> getHoles();

    /**
     * Gets a copy of the polygon with the largest area.
     *
     * @return the polygon with the largest area.
     */
    MPolygon2d getLargestPolygon();

    /**
     * Gets a copy of the polygons of this area.
     *
     * @return the polygons
     */
    List<MPolygon2d> getPolygons();

    /**
     * Gets a copy of only the contour polygon vertices (holes are not regarded) of this area.
     *
     * @return the vertices of this area
     */
    List<MVector2d> getVertices();

    /**
     * Checks if this area is empty.
     *
     * @return <code>true</code> if the area is empty
     */
    boolean isEmpty();

    /**
     * Returns if this area consists of a single polygon only. Holes are not regarded.
     *
     * @return true when this area consists of a single polygon
     */
    boolean isSingular();

    /**
     * Unlike getMinimumBoundingRectangle, this returns an MAABB2d rather than a Rectangle2d.
     */
    MAABB2d getBoundingRectangle();

    /**
     * Gets the centroid of this area.
     *
     * @return the centroid
     */
    MVector2d getCentroid();
}
