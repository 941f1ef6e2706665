/*
 * Holds a polygon as an ordered, owned list of mutable vertices and answers geometric queries by
 * turning that list into an MVector2d array for static routines in PolygonUtils2d. Edge-based
 * queries build their segments on the fly from consecutive vertices, wrapping the last vertex back
 * to the first. Mutating operations (resize, translate, simplify) change the shared list in place,
 * so views and vertices handed out earlier reflect the change. Relations with another polygon read
 * its vertices through toVectorArray, which needs them to be MVector2d instances.
 */
package com.renlerex.geometry.impl.primitive2d;

import com.renlerex.geometry.impl.algorithms.RotatingCalipers;
import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.AABB2d;
import com.renlerex.geometry.primitive2d.MAABB2d;
import com.renlerex.geometry.primitive2d.MArea;
import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.geometry.primitive2d.MRectangle2d;
import com.renlerex.geometry.primitive2d.MSegment2d;
import com.renlerex.geometry.primitive2d.Polygon2d;
import com.renlerex.geometry.primitive2d.Segment2d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

/**
 * Polygon in two dimensions.
 *
 * <p>Please use MPolygon2d.create(...) to construct this object.
 *
 */
public class MPolygon2dImpl implements MPolygon2d
{

    /**
     * Vertices of the polygon.
     */
    protected final List<MVector2d> vertices;

    /**
     * Creates a new Polygon2d from the given polygon.
     *
     * @param p Another polygon to copy into this instance.
     */
    public MPolygon2dImpl(Polygon2d p)
    {
        // Each vertex goes into a fresh list via MVector2d.create, so this object owns its list
        // independently of the source polygon's.
        vertices = new ArrayList<>();
        p.forEach(v -> vertices.add(MVector2d.create(v)));
    }

    /**
     * Creates a new polygon from a previously ordered list of vertices.
     *
     * @param vertexList List of vertices.
     */
    public MPolygon2dImpl(List<? extends Vector2d> vertexList)
    {
        vertices = new ArrayList<>();
        vertexList.forEach(v -> vertices.add(MVector2d.create(v)));
    }

    @Override
    public List<Vector2d> getVertices()
    {
        // The unmodifiable wrapper blocks adding or removing vertices, but the elements are the
        // stored mutable vectors themselves.
        return Collections.unmodifiableList(vertices);
    }

    @Override
    public int getVertexCount()
    {
        return vertices.size();
    }

    @Override
    public boolean contains(Polygon2d that)
    {
        // Contains is true only when polygonRelation returns the code 'i'; intersects uses the
        // same call and is true for any code other than 'o'. Both pass an empty two-dimensional
        // array as the third argument.
        return PolygonUtils2d.polygonRelation(toVectorArray(that.getVertices()),
                vertices.toArray(new MVector2d[vertices.size()]),
                new Vector2d[][]{}) == 'i';
    }

    @Override
    public boolean contains(Vector2d p)
    {
        return PolygonUtils2d.containsPoint(p, vertices.toArray(new MVector2d[vertices.size()]));
    }

    @Override
    public MVector2d getCentroid()
    {
        MVector2d centroid = MVector2d.create();
        PolygonUtils2d.computeCentroid(vertices.toArray(new MVector2d[vertices.size()]), centroid);
        return centroid;
    }

    @Override
    public double getArea()
    {
        return PolygonUtils2d.computeAreaOfArray(vertices.toArray(new MVector2d[vertices.size()]));
    }

    /**
     * Calculates the axis aligned bounding rectangle of this shape.
     *
     * @return axis aligned bounding rectangle containing the extremes of the polygon vertices.
     */
    public MAABB2d getBoundingRectangle()
    {
        MAABB2d boundingRect;
        // An empty polygon gets a degenerate box at the origin, because computeBounds reads
        // vertices.get(0) and would throw on an empty list.
        if (vertices.size() > 0)
        {
            AABB2d bounds = computeBounds();
            MVector2d upperBound = MVector2d.create(bounds.getUpperBound());
            boundingRect = MAABB2d.create(MVector2d.create(bounds.getLowerBound()),
                    upperBound);
        }
        else
        {
            boundingRect = MAABB2d.create(MVector2d.create(0.0, 0.0),
                    MVector2d.create(0.0, 0.0));
        }
        return boundingRect;
    }

    public MRectangle2d getOrientedBoundingRectangle()
    {
        // minimumAreaRectangle returns an array of corner points, which Arrays.asList wraps so
        // MRectangle2d.create can take it as a list.
        return MRectangle2d.create(Arrays.asList(RotatingCalipers.minimumAreaRectangle(getVertices())));
    }

    private AABB2d computeBounds()
    {
        AABB2d bounds;
        Vector2d first = vertices.get(0);
        // min and max start as separate vectors built from the first vertex, so later setX/setY
        // calls on them leave that vertex untouched.
        MVector2d min = MVector2d.create(first);
        MVector2d max = MVector2d.create(first);

        if (vertices.size() > 1)
        {
            for (int i = 1; i < vertices.size(); i++)
            {
                Vector2d point = vertices.get(i);
                double x = point.getX();
                double y = point.getY();
                // The else-if is enough because min never exceeds max: a coordinate above max
                // cannot also be below min.
                if (x > max.getX())
                {
                    max.setX(x);
                }
                else if (x < min.getX())
                {
                    min.setX(x);
                }
                if (y > max.getY())
                {
                    max.setY(y);
                }
                else if (y < min.getY())
                {
                    min.setY(y);
                }
            }

        }
        // For vertices (1,2), (4,0) and (3,5), the scan ends with min (1,0) and max (4,5).
        bounds = MAABB2d.create(min, max);
        return bounds;
    }

    @Override
    public MArea toArea()
    {
        return MArea.create(vertices);
    }

    public double getPerimeter()
    {
        return PolygonUtils2d.computePerimeter(
                vertices.toArray(new MVector2d[vertices.size()]));
    }

    @Override
    public Iterator<Segment2d> getEdgeIterator()
    {
        List<Segment2d> edges = new ArrayList<>();
        for (int i = 0; i < getVertexCount(); i++)
        {
            // The modulo closes the ring: with 4 vertices, i = 3 gives j = 0, so the last edge
            // runs from vertex 3 back to vertex 0. A single vertex yields one zero-length edge,
            // and an empty polygon yields none.
            int j = (i + 1) % getVertexCount();
            edges.add(MSegment2d.create(getVertices().get(i), getVertices().get(j)));
        }
        return edges.iterator();
    }

    public double distanceSquared(Vector2d that)
    {
        Iterator<Segment2d> iter = getEdgeIterator();
        // Starting at Double.MAX_VALUE makes that the result when there are no edges; otherwise
        // the result is the smallest squared distance to any edge.
        double retVal = Double.MAX_VALUE;
        while (iter.hasNext())
        {
            Segment2d edge = iter.next();
            retVal = Math.min(retVal, edge.distanceSquared(that));
        }
        return retVal;
    }

    @Override
    public double distanceSquared(Polygon2d that)
    {
        return PolygonUtils2d.distanceBetweenPolygons(
                vertices.toArray(new MVector2d[vertices.size()]),
                toVectorArray(that.getVertices()));
    }

    @Override
    public boolean intersects(Polygon2d that)
    {
        return PolygonUtils2d.polygonRelation(toVectorArray(that.getVertices()),
                vertices.toArray(new MVector2d[vertices.size()]),
                new Vector2d[][]{}) != 'o';
    }

    /**
     * Checks whether this polygon is convex.
     *
     * @return <code>true</code> if this polygon is convex. Returns <code>false</code>
     * otherwise.
     */
    public boolean isConvex()
    {
        return PolygonUtils2d.isConvex(vertices.toArray(new MVector2d[vertices.size()]));
    }

    @Override
    public boolean isCounterClockwise()
    {
        return PolygonUtils2d.isCounterClockwise(vertices.toArray(new MVector2d[vertices.size()]));
    }

    private MVector2d[] toVectorArray(List<Vector2d> list)
    {
        MVector2d[] mVecs = new MVector2d[list.size()];
        for (int i = 0; i < list.size(); i++)
        {
            // The cast throws ClassCastException if the other polygon exposes vertices that are
            // not MVector2d at runtime.
            mVecs[i] = (MVector2d)list.get(i);
        }
        return mVecs;
    }

    public Segment2d getShortestSegmentTo(Polygon2d that)
    {
        // source and target are output parameters that closestPointsBetweenPolygons fills with the
        // closest point on this polygon and on the other one.
        MVector2d source = MVector2d.create();
        MVector2d target = MVector2d.create();
        PolygonUtils2d.closestPointsBetweenPolygons(vertices.toArray(new MVector2d[vertices.size()]),
                toVectorArray(that.getVertices()), source, target);
        return MSegment2d.create(source, target);
    }

    @Override
    public double distanceSquared(Segment2d seg)
    {
        return PolygonUtils2d.distanceToPolygon(seg, vertices.toArray(new MVector2d[vertices.size()]));
    }

    /**
     * Resizes the polygon by the given distance.
     *
     * @param distance Resizing distance
     * @see #simplify(double)
     */
    public void resize(double distance)
    {
        // The buffered array is computed from the current vertices before the list is cleared, so
        // bufferPolygon never sees a half-emptied list.
        Vector2d[] resized = PolygonUtils2d.bufferPolygon(
                vertices.toArray(new MVector2d[vertices.size()]), distance);
        vertices.clear();
        Arrays.stream(resized).forEach(v -> vertices.add(MVector2d.create(v)));
    }

    /**
     * Translates a polygon by the given vector.
     *
     * @param vector Translation is used.
     */
    public void translate(Vector2d vector)
    {
        // Shifts every stored vector in place, so vertices and views obtained earlier from
        // getVertices see the translated coordinates.
        vertices.forEach(vertex -> {
            vertex.setX(vertex.getX() + vector.getX());
            vertex.setY(vertex.getY() + vector.getY());
        });
    }

    /**
     * Simplifies the polygon using the given threshold.
     *
     * @param threshold Simplification threshold.
     */
    @Override
    @SuppressWarnings("ObjectEquality")
    public void simplify(double threshold)
    {

        MVector2d[] result = PolygonUtils2d.simplifyPolygon(
                vertices.toArray(new MVector2d[vertices.size()]), threshold);

        vertices.clear();
        // The returned vectors are stored themselves, without the MVector2d.create wrapping that
        // resize applies.
        Arrays.stream(result).forEach(v -> vertices.add(v));
    }

    @Override
    public Iterator<Vector2d> iterator()
    {
        return getVertices().iterator();
    }

    @Override
    public String toString()
    {
        return vertices.toString();
    }

    @Override
    public Collection<MVector2d> intersectEdges(Segment2d that)
    {
        // Collects one point per edge for which the segment's intersect result is present, in edge
        // order starting at the edge from vertex 0 to vertex 1.
        Collection<MVector2d> result = new ArrayList<>();
        Iterator<Segment2d> iter = getEdgeIterator();
        while (iter.hasNext())
        {
            Segment2d edge = iter.next();
            Optional<MVector2d> inter = that.intersect(edge);
            if (inter.isPresent())
            {
                result.add(inter.get());
            }
        }
        return result;
    }

}
