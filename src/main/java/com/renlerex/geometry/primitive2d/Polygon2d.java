package com.renlerex.geometry.primitive2d;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Simple polygon representation of the 2D XY space.
 */
public interface Polygon2d
    extends Iterable<Vector2d>
{
    /**
     * Tests if the specified polygon is contained in this polygon.
     *
     * @param p
     *            The polygon to test for containment.
     * @return <code>true</code> if this polygon wholly contains the specified polygon, <code>false</code> otherwise.
     */
    boolean contains( Polygon2d p );

    /**
     * Tests if the point coordinate is inside of this polygon.
     *
     * @param p
     *            the point to test
     * @return  <code>true</code> if point is inside of this polygon; <code>false</code> if not.
     */
    boolean contains( Vector2d p );

    /**
     * Gets the minimum distance between this polygon and another.
     *
     * @param polygon The polygon for which to find the minimum distance.
     * @return The minimum distance value.
     */
    default double distance( Polygon2d polygon )
    {
        // The distance overloads are derived from the squared forms, so implementations only need
        // distanceSquared. For example, a squared distance of 9 gives 3.
        return Math.sqrt( distanceSquared( polygon ) );
    }

    /**
     * Gets the minimum distance between this polygon and a segment.
     *
     * @param segment The segment for which to find the minimum distance.
     * @return The minimum distance value.
     */
    default double distance( Segment2d segment )
    {
        // This relies on distanceSquared(Segment2d), exactly like the polygon overload.
        return Math.sqrt( distanceSquared( segment ) );
    }

    /**
     * Gets the minimum distance between this polygon and the coordinate point.
     *
     * @param point The point coordinates for which to find the minimum distance.
     * @return The minimum distance value.
     */
    default double distance( Vector2d point )
    {
        // This relies on distanceSquared(Vector2d). Prefer the squared form when only ordering
        // distances, since it skips the square root.
        return Math.sqrt( distanceSquared( point ) );
    }

    /**
     * Gets the minimum squared distance between this polygon and another.
     *
     * @param polygon The polygon for which to find the minimum squared distance.
     * @return The minimum squared distance value.
     */
    double distanceSquared( Polygon2d polygon );

    /**
     * Gets the minimum squared distance between this polygon and a segment.
     *
     * @param segment The segment for which to find the minimum squared distance.
     * @return The minimum squared distance value.
     */
    double distanceSquared( Segment2d segment );

    /**
     * Gets the minimum squared distance between this polygon and the coordinate point.
     *
     * @param point The point coordinates for which to find the minimum squared distance.
     * @return The minimum squared distance value.
     */
    double distanceSquared( Vector2d point );

    /**
     * Gets the area of this polygon.
     *
     * @return The area of this polygon.
     */
    double getArea();

    /**
     * Computes the centroid of this polygon.
     *
     * @return The centroid.
     */
    MVector2d getCentroid();

    /**
     * Gets the <code>MAABB2d</code> object bounding this polygon.
     *
     * @return <code>MAABB2d</code> object bounding this polygon.
     */
    MAABB2d getBoundingRectangle();

    /**
     * Returns an {@link Iterator} of the edges of the polygon using the same vertex order as returned from {@link Polygon2d#getVertices()}
     *
     * @return An {@link Iterator} of the edges of the polygon.
     */
    Iterator<Segment2d> getEdgeIterator();

    /**
     * Gets the length of the outer perimeter of this filled closed polygon.
     *
     * @return The length of the outer perimeter.
     */
    double getPerimeter();

    /**
     * This returns a collection because a segment can cross several edges of the outline.
     */
    Collection<MVector2d> intersectEdges( Segment2d l );

    /**
     * Gets the shortest segment between these two polygons.
     *
     * @param p The polygon to find the shortest segment from.
     * @return The shortest segment from this polygon to <code>p</code>.
     */
    Segment2d getShortestSegmentTo( Polygon2d p );

    /**
     * Gets the vertex count of this polygon.
     *
     * @return The vertex count of this polygon.
     */
    int getVertexCount();

    /**
     * Gets the collection of vertices.
     *
     * @return This polygon's points.
     */
    List<Vector2d> getVertices();

    /**
     * Tests if this polygon intersects another polygon.
     *
     * @param p another polygon
     * @return <code>true</code> when the polygons intersect.
     */
    boolean intersects( Polygon2d p );

    /**
     * Checks if this polygon is wound counterclockwise.
     *
     * @return <code>true</code> if this polygon is wound counterclockwise; <code>false</code> if not.
     */
    boolean isCounterClockwise();

    /**
     * Checks if this polygon is convex.
     *
     * @return <code>true</code> if this polygon is convex; <code>false</code> if not.
     */
    boolean isConvex();

    /**
     * Returns a new {@link MArea} object representing the same geometric area as
     * <code>this</code> polygon.
     *
     * @return the newly created <code>MArea</code> object
     */
    MArea toArea();

    /**
     * The object is an MPolygon2d typed as the read-only interface. Callers that need mutation
     * should call MPolygon2d.create directly rather than cast.
     */
    static Polygon2d create( List<? extends Vector2d> vertices )
    {
        return MPolygon2d.create( vertices );
    }

    /**
     * This takes the same factory path as MPolygon2d.create(Polygon2d), so the result is always a
     * separate mutable instance built from polygon.
     */
    static Polygon2d create( Polygon2d polygon )
    {
        return MPolygon2d.create( polygon );
    }
}
