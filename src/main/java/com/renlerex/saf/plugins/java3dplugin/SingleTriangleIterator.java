/*
 * Presents one stored triangle as an iterator that yields it once. set copies three points in;
 * hasNext stays true until a point-returning next copies them out; reset makes the triangle
 * available again.
 */
package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

/**
 * A TriangleIterator implementation which iterates over a single triangle.
 */
@ExtensionInterface
public final class SingleTriangleIterator
    extends TriangleIterator
{
    public final Point3d p1 = new Point3d();
    public final Point3d p2 = new Point3d();
    public final Point3d p3 = new Point3d();
    private boolean pending = true;

    @Override
    public boolean hasNext()
    {
        return pending;
    }

    /**
     * Sets the triangle over which this iterates.
     */
    public void set(Point3d p1, Point3d p2, Point3d p3)
    {
        // Copies the coordinates, so callers may reuse their point objects. This leaves the
        // pending flag as it is, so after the triangle has been consumed, call reset before
        // iterating again.
        this.p1.set(p1);
        this.p2.set(p2);
        this.p3.set(p3);
    }

    @Override
    public void next(Point3d p1, Point3d p2, Point3d p3)
    {
        p1.set(this.p1);
        p2.set(this.p2);
        p3.set(this.p3);
        pending = false;
    }

    @Override
    public void next(Point3f p1, Point3f p2, Point3f p3)
    {
        p1.set(this.p1);
        p2.set(this.p2);
        p3.set(this.p3);
        pending = false;
    }

    @Override
    public double next(Vector3d normal)
    {
        // The normal is the cross product of the two edges from p1, and half its length is the
        // area. For (0,0,0), (1,0,0), (0,1,0) the normal is (0,0,1) and the area is 0.5. Collinear
        // or repeated points give a zero cross product, so (0,0,1) and area 0 are returned instead
        // of dividing by zero.
        Vector3d side1 = new Vector3d();
        Vector3d side2 = new Vector3d();
        side1.sub(p2, p1);
        side2.sub(p3, p1);
        normal.cross(side1, side2);
        double lengthSquared = normal.lengthSquared();
        if (lengthSquared > 0)
        {
            double length = Math.sqrt(lengthSquared);
            normal.scale(1.0 / length);
            return 0.5 * length;
        }
        else
        {
            normal.set(0, 0, 1);
            return 0;
        }
    }

    @Override
    public void reset()
    {
        pending = true;
    }

    @Override
    public int size()
    {
        return 1;
    }
}
