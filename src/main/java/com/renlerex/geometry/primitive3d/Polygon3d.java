package com.renlerex.geometry.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A 3D polygon.
 */
public interface Polygon3d extends Iterable<Vector3d>
{
    /**
     * Checks if this polygon contains another polygon. This method requires that the vertices of
     * the input polygon are identical to this polygon's vertices (thus there is a one-to-one
     * mapping where vertices of this polygon and the input polygon match), so use appropriate care
     * when using this method with non-identical but similar polygons
     *
     * @param other Another polygon that may be contained by this polygon
     * @return whether this polygon contains another polygon
     */
    boolean contains(Polygon3d other);

    /**
     * Returns true if the point is in Polygon, false otherwise. This gets the right answer if
     * Polygon is more or less planar. Returning false does NOT necessarily mean the point is not
     * in the plane.
     * 
     * @param point a 3D point to test
     * @return whether point is in Polygon
     */
    boolean contains(Vector3d point);

    /**
     * Checks if boundaries (edges) of this polygon intersect boundaries of the given polygon. Only
     * the edges of the given polygon are tested for intersection.
     *
     * @param points other polygon
     * @return true if the polygons intersect, otherwise false
     */
    boolean edgesIntersect(Polygon3d points);

    /**
     * Returns area of arbitrary convex polygon. Note that this method does not work for polygons
     * with internal angle more than 180 degrees.
     *
     * @return area of polygon
     */
    double getArea();

    /**
     * Compute bounding box; result is undefined is Polygon is a non-planar polygon. In the case of
     * non-planar polygon, the minimum of the bounding box is (-(double.max_value),
     * -(double.max_value), -(double.max_value)), and the maximum of the bounding bos is
     * ((double.max_value), (double.max_value), (double.max_value))
     * 
     * @return the bounding AABB, its minimum and maximum points.
     */
    AABB3d getBoundingBox();

    /**
     * Returns centroid of arbitrary convex polygon
     *
     * @return centroid point
     */
    MVector3d getCentroid();

    /**
     *
     * @return an iterator over the vertices from the polygon as a segment3d
     */
    default Iterator<Segment3d> getEdgeIterator()
    {
        // The edge list is built eagerly and fixed at call time. Adding or removing vertices
        // afterwards does not change what this iterator returns.
        List<Segment3d> segments = new ArrayList<>();

        // One edge per vertex, so n vertices give n edges. An empty polygon yields an empty
        // iterator, and a single vertex gives one zero-length edge from the vertex to itself.
        for (int index = 0; index < this.getVertexCount(); index++)
        {
            // This defines the index of the next vertex
            int nextIndex = (index + 1) % this.getVertexCount();

            // The modulo wraps the last index back to 0, closing the ring. For 4 vertices the
            // edges are 0-1, 1-2, 2-3 and 3-0.
            segments.add(
                MSegment3d.create(this.getVertices().get(index), this.getVertices().get(nextIndex)));
        }

        // The iterator comes from a local ArrayList, so calling remove on it affects only that
        // list and never the polygon.
        return segments.iterator();
    }

    /**
     * Calculates intersection point between given line and polygon.
     *
     * @param line3d line to test intersection with the polygon
     * @return null or point where line3d and polygon intersects
     */
    MVector3d getIntersectionPoint(Segment3d line3d);

    /**
     * Returns the point where X and Y median lines of bounding box intersect
     *
     * @return Mean point
     */
    MVector3d getMean();

    /**
     * Returns the normal of the polygon.
     *
     * @return the normal of the polygon or null in cases where a normal cannot be determined
     * (for example line2d shaped polygon)
     */
    MVector3d getNormal();

    /**
     * @return number of vertices in the polygon
     */
    default int getVertexCount()
    {
        // The default calls getVertices each time. getEdgeIterator calls this inside its loop, so
        // the cost depends on the implementation of getVertices.
        return this.getVertices().size();
    }

    /**
     * @return a list of a polygon's 3D vertices
     */
    List<Vector3d> getVertices();

    /**
     * Check if the given segment intersects the polygon.
     *
     * @param other segment to test
     * @return true if the segment has an intersection point with the polygon, otherwise false
     */
    default boolean intersects(Segment3d other)
    {
        // getIntersectionPoint signals no hit with null rather than an empty Optional, so this
        // null test is the whole check.
        return this.getIntersectionPoint(other) != null;
    }

    /**
     * Determines if the polygon is convex, i.e., all interior angles are <= 180 degrees. This
     * method is error-prone when the vertices of the polygon are not coplanar.
     *
     * @return if the polygon is convex
     */
    boolean isConvex();

    /**
     * Creates a polygon by copying another polygon.
     *
     * @param original Original polygon that this polygon should be copied from
     * @return copied polygon
     */
    static Polygon3d create(Polygon3d original)
    {
        // Copies via the vertex list. The runtime type is MPolygon3d, so a caller can cast the
        // read-only result back and modify the copy.
        return MPolygon3d.create(original.getVertices());
    }

    /**
     * Create a polygon. This must be at least a triangle. The given vertices <em>must</em> be
     * distinct points which <em>must</em> be in the order given by right hand rule, meaning that
     * when your right thumb points towards the outwards normal of your polygon, your fingers curl
     * in the direction the vertices must be given, if you want to describe your polygon as a convex
     * polygon starting with the first given vertex. The vertices can form a concave shape. If the
     * given polygon contains very bad features or degenerate angles, the polygon creation can
     * fail.<br>
     * <br>
     * Note: this method cannot detect all invalid polygons, so the caller should
     * test the result separately if something else than explicit convex polygons can be given as
     * the input argument.
     *
     * @param vertices list of vertices in the right order to construct a convex polygon
     * @return the created polygon
     */
    static Polygon3d create(List<? extends Vector3d> vertices)
    {
        // Same rules as MPolygon3d.create for lists. The result is an MPolygon3d at runtime.
        return MPolygon3d.create(vertices);
    }
}
