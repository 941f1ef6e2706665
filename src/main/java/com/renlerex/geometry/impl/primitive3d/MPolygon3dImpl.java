/*
 * A mutable 3D polygon that builds its own MVector3d for each input vertex, in order. translate
 * and transform change those vertices in place. Queries such as area, centroid, normal,
 * containment and segment intersection hand the read-only vertex list, or an array copied from it,
 * to PolygonUtils. The vertex list is protected so subclasses can work on it directly.
 */
package com.renlerex.geometry.impl.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.geometry.primitive3d.MPolygon3d;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.geometry.primitive3d.Segment3d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class MPolygon3dImpl
    implements MPolygon3d
{
    /**
     * This list is read and replaced directly by MRectangle3dImpl.
     */
    protected final List<MVector3d> vertices;

    public MPolygon3dImpl(Polygon3d polygon)
    {
        this.vertices = new ArrayList<>(polygon.getVertexCount());
        polygon.forEach(vertex -> this.vertices.add(MVector3d.create(vertex)));
    }

    public MPolygon3dImpl(List<? extends  Vector3d> vertices)
    {
        this.vertices = new ArrayList<>(vertices.size());
        vertices.forEach(vertex -> this.vertices.add(MVector3d.create(vertex)));
    }

    @Override
    public Iterator<Vector3d> iterator()
    {
        // The iterator comes from the unmodifiable view, so calling remove on it throws
        // UnsupportedOperationException.
        return getVertices().iterator();
    }

    @Override
    public List<Vector3d> getVertices()
    {
        // This is a read-only view of the live list, not a copy: later translate or transform
        // calls show through it.
        return Collections.unmodifiableList(this.vertices);
    }

    @Override
    public void translate(Vector3d offset)
    {
        this.vertices.forEach(vertex -> vertex.addInPlace(offset));
    }

    @Override
    public void transform(Matrix4d transformationMatrix)
    {
        for (MVector3d vertex : this.vertices) {
            // The matrix returns the transformed value, which is written back into the same vertex
            // object.
            vertex.set(transformationMatrix.transform(vertex));
        }
    }

    @Override
    public AABB3d getBoundingBox()
    {
        AABB3d bounds;
        // An empty polygon gets a zero-size box at the origin instead of failing on get(0).
        if (this.vertices.size() > 0) {
            bounds = computeBoundingBox();
        } else {
            bounds = MAABB3d.create(MVector3d.create(0, 0, 0), MVector3d.create(0, 0, 0));
        }
        return bounds;
    }


    /**
     * Seeds both bounds with the first vertex and widens them per axis. else-if is enough because
     * lower never exceeds upper: they start equal and only move outward. For example, vertices
     * (0,0,0), (2,-1,3) and (1,4,-2) give lower (0,-1,-2) and upper (2,4,3).
     */
    private AABB3d computeBoundingBox() {
        Vector3d start = vertices.get(0);
        MVector3d lowerBounds = MVector3d.create(start);
        MVector3d upperBounds = MVector3d.create(start);

        if (this.vertices.size() > 1) {
            for (int i = 1; i < this.vertices.size(); i++) {
                Vector3d point = this.vertices.get(i);

                double x = point.getX();
                double y = point.getY();
                double z = point.getZ();

                if (x > upperBounds.getX()) {
                    upperBounds.setX(x);
                } else if (x < lowerBounds.getX()) {
                    lowerBounds.setX(x);
                }

                if (y > upperBounds.getY()) {
                    upperBounds.setY(y);
                } else if (y < lowerBounds.getY()) {
                    lowerBounds.setY(y);
                }

                if (z > upperBounds.getZ()) {
                    upperBounds.setZ(z);
                } else if (z < lowerBounds.getZ()) {
                    lowerBounds.setZ(z);
                }
            }
        }
        return MAABB3d.create(lowerBounds, upperBounds);
    }

    @Override
    public String toString()
    {
        return this.vertices.toString();
    }

    @Override
    public boolean contains(Polygon3d polygon3d)
    {
        // The other polygon's vertices go first and this polygon's second, so the argument order
        // of coincides matters.
        return PolygonUtils.coincides(polygon3d.getVertices(), getVertices());
    }

    @Override
    public boolean contains(Vector3d point)
    {
        return PolygonUtils.isPointInPolygon(point, getVertices());
    }

    @Override
    public boolean edgesIntersect(Polygon3d polygon)
    {
        return PolygonUtils.edgesWithinTolerance(getVertices(), polygon.getVertices());
    }

    @Override
    public double getArea()
    {
        // The array is sized by the vertex count, which matches the list view it is filled from.
        return PolygonUtils.getArea(getVertices().toArray(new Vector3d[getVertexCount()]));
    }

    @Override
    public MVector3d getCentroid()
    {
        MVector3d centroid = MVector3d.create();
        PolygonUtils.computeCentroid(getVertices().toArray(new Vector3d[getVertexCount()]),
            centroid);
        return centroid;
    }

    @Override
    public MVector3d getIntersectionPoint(Segment3d segment)
    {
        // A null result from the helper means no intersection.
        return PolygonUtils.intersectSegmentWithPolygon(segment.getStartPoint(),
            segment.getEndPoint(),
            getVertices().toArray(new Vector3d[getVertexCount()]));
    }

    @Override
    public MVector3d getMean()
    {
        MVector3d avg = MVector3d.create();
        PolygonUtils.averageVertex(getVertices().toArray(new Vector3d[getVertexCount()]), avg);
        return avg;
    }

    @Override
    public MVector3d getNormal()
    {
        MVector3d normal = MVector3d.create();
        // Returns null, not a vector, when computeNormal reports it could not produce a normal.
        return PolygonUtils.computeNormal(getVertices(), true, normal) ? normal : null;
    }

    @Override
    public boolean isConvex()
    {
        return PolygonUtils.isConvex(getVertices());
    }
}
