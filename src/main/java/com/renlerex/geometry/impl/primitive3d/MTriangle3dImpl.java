/*
 * Models a mutable triangle stored in the vertex list inherited from MPolygon3dImpl, with indices
 * 0, 1 and 2 as its corners, so that list must hold at least three vertices. Setters write into
 * the existing vertex objects. Normal, area, bounds, containment and intersection queries are
 * delegated to TriangleGeometry, each passing the three corners in order.
 */
package com.renlerex.geometry.impl.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.Line3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.geometry.primitive3d.Ray3d;

import java.util.List;
import java.util.Optional;

public class MTriangle3dImpl
    extends MPolygon3dImpl
    implements MTriangle3d
{
    /**
     * Creates a triangle from 3 points.
     * 
     * @param points the three points forming the triangle.
     */
    public MTriangle3dImpl(final List<? extends Vector3d> points)
    {
        super(points);
    }

    @Override
    public Vector3d getFirstPoint()
    {
        return vertices.get(0);
    }

    @Override
    public Vector3d getSecondPoint()
    {
        return vertices.get(1);
    }

    @Override
    public Vector3d getThirdPoint()
    {
        return vertices.get(2);
    }

    /**
     * Copies coordinates into the stored vertex with set instead of replacing it, so vectors
     * earlier returned by the getters reflect the change.
     */
    public void setFirstPoint(final Vector3d point)
    {
        vertices.get(0).set(point);
    }

    public void setSecondPoint(final Vector3d point)
    {
        vertices.get(1).set(point);
    }

    public void setThirdPoint(final Vector3d point)
    {
        vertices.get(2).set(point);
    }

    @Override
    public int getVertexCount()
    {
        return 3;
    }

    @Override
    public void setPoints(final Vector3d firstPoint, final Vector3d secondPoint, final Vector3d thirdPoint)
    {
        vertices.get(0).set(firstPoint);
        vertices.get(1).set(secondPoint);
        vertices.get(2).set(thirdPoint);
    }

    /**
     * A fresh vector is filled on each call; intersects(MTriangle3d) copies and normalizes it
     * before use, so this result is never changed there.
     */
    @Override
    public MVector3d getCrossProduct()
    {
        final MVector3d result = MVector3d.create();
        TriangleGeometry.computeNormal(getFirstPoint(), getSecondPoint(), getThirdPoint(), result);
        return result;
    }

    @Override
    public double getArea()
    {
        return TriangleGeometry.computeTriangleArea(getFirstPoint(), getSecondPoint(), getThirdPoint());
    }

    /*
     * Intersect
     * ---------------------------------------------------
     */
    public boolean intersects(final Ray3d ray)
    {
        // Passes null as the output point because only the result code is needed. The final true
        // selects ray mode, which the line variants replace with false, and only the code 'i'
        // counts as a hit.
        final char c = TriangleGeometry.intersectRayTriangle(ray.getOrigin(),
            ray.getDirection(),
            getFirstPoint(),
            getSecondPoint(),
            getThirdPoint(),
            null,
            true);

        return 'i' == c;
    }

    @Override
    public Optional<MVector3d> getIntersectionPoint(final Ray3d ray)
    {
        MVector3d result = MVector3d.create();
        final char c = TriangleGeometry.intersectRayTriangle(ray.getOrigin(),
            ray.getDirection(),
            getFirstPoint(),
            getSecondPoint(),
            getThirdPoint(),
            result,
            true);

        // Any code other than 'i' drops the filled vector, so the Optional is empty unless there
        // is a hit.
        if ('i' != c) {
            result = null;
        }

        return Optional.ofNullable(result);
    }

    public boolean intersects(final Line3d line)
    {
        // The line is handed over as its first point and direction, with the mode flag false
        // instead of the ray variants' true.
        final char c = TriangleGeometry.intersectRayTriangle(line.getFirstPoint(),
            line.getDirection(),
            getFirstPoint(),
            getSecondPoint(),
            getThirdPoint(),
            null,
            false);

        return 'i' == c;
    }

    @Override
    public Optional<MVector3d> getIntersectionPoint(final Line3d line)
    {
        MVector3d result = MVector3d.create();
        final char c = TriangleGeometry.intersectRayTriangle(line.getFirstPoint(),
            line.getDirection(),
            getFirstPoint(),
            getSecondPoint(),
            getThirdPoint(),
            result,
            false);

        if ('i' != c) {
            result = null;
        }

        return Optional.ofNullable(result);
    }

    @Override
    public AABB3d getBoundingBox()
    {
        final MVector3d lowerBound = MVector3d.create();
        final MVector3d upperBound = MVector3d.create();

        // TriangleGeometry fills both bound vectors from the three corners before they are wrapped
        // in a new box.
        TriangleGeometry.computeBoundingBox(getFirstPoint(), getSecondPoint(), getThirdPoint(), lowerBound, upperBound);
        return MAABB3d.create(lowerBound, upperBound);
    }

    @Override
    public boolean contains(final Vector3d p)
    {
        return TriangleGeometry.isPointInTriangle3d(getFirstPoint(), getSecondPoint(), getThirdPoint(), p);
    }

    public boolean intersects(final MTriangle3d otherTriangle)
    {
        // Both normals are normalized copies, so neither triangle is modified. The classification
        // receives this triangle first, and only 'i' counts as an intersection.
        final MVector3d n1 = MVector3d.create(getCrossProduct());
        n1.normalizeInPlace();
        final MVector3d n2 = MVector3d.create(otherTriangle.getCrossProduct());
        n2.normalizeInPlace();

        final char c = TriangleGeometry.classifyTriangleIntersection(this, otherTriangle, n1, n2);

        return 'i' == c;

    }
    
}
