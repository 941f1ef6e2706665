/*
 * Represents a mutable triangle on top of the polygon base class by reading and writing the first
 * three entries of the inherited vertex list by index. The setters overwrite the stored vertex
 * objects in place rather than replacing them. The area is delegated to TriangleAreas.
 */
package com.renlerex.geometry.impl.primitive2d;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.MTriangle2d;

import java.util.List;

public class MTriangle2dImpl extends MPolygon2dImpl implements MTriangle2d
{
    public MTriangle2dImpl(final List<? extends Vector2d> points)
    {
        super(points);
    }

    @Override
    public Vector2d getFirstPoint()
    {
        return vertices.get(0);
    }

    @Override
    public Vector2d getSecondPoint()
    {
        return vertices.get(1);
    }

    @Override
    public Vector2d getThirdPoint()
    {
        return vertices.get(2);
    }

    @Override
    public void setFirstPoint(final Vector2d point)
    {
        // Copies the coordinates into the existing vertex object, so any reference a caller holds
        // to that vertex sees the change.
        vertices.get(0).set(point);
    }

    @Override
    public void setSecondPoint(final Vector2d point)
    {
        vertices.get(1).set(point);
    }

    @Override
    public void setThirdPoint(final Vector2d point)
    {
        vertices.get(2).set(point);
    }

    @Override
    public void setPoints(final Vector2d first, final Vector2d second, final Vector2d third)
    {
        // The later points are copied before the first write, as they may be this triangle's own
        // vertices.
        final MVector2d secondCopy = MVector2d.create(second);
        final MVector2d thirdCopy = MVector2d.create(third);
        setFirstPoint(first);
        setSecondPoint(secondCopy);
        setThirdPoint(thirdCopy);
    }

    @Override
    public int getVertexCount()
    {
        // Fixed at three rather than read from the vertex list.
        return 3;
    }

    @Override
    public double getArea()
    {
        return TriangleAreas.triangleArea(getFirstPoint(), getSecondPoint(), getThirdPoint());
    }
}
