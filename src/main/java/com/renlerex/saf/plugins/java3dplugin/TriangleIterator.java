package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

/**
 * Utility class for iterating over triangles.
 */
@ExtensionInterface
public abstract class TriangleIterator
{
    /**
     * One shared instance. Its next methods leave the out-parameters untouched and report area 0.
     * setTransform on it changes the transform for every user of EMPTY_ITERATOR.
     */
    public static final TriangleIterator EMPTY_ITERATOR = new TriangleIterator()
    {
        @Override
        public boolean hasNext()
        {
            return false;
        }

        @Override
        public void next(Point3d p1, Point3d p2, Point3d p3)
        {
            // Nothing to do; empty iterator
        }

        @Override
        public void next(Point3f p1, Point3f p2, Point3f p3)
        {
            // Nothing to do; empty iterator
        }

        @Override
        public double next(Vector3d normal)
        {
            return 0;
        }

        @Override
        public void reset()
        {
            // Nothing to do; empty iterator
        }

        @Override
        public int size()
        {
            return 0;
        }
    };

    /**
     * Holds the caller's Transform3D itself, not a copy, so later changes to that transform are
     * visible to subclasses.
     */
    protected Transform3D transform;

    /**
     * Final, so every subclass stores the transform the same way.
     */
    public final void setTransform(Transform3D transform)
    {
        this.transform = transform;
    }

    /**
     * Returns true if there are more triangles for this iterator.
     * If there are copies of this iterator those must be checked separately.
     *
     * @return true if there are more triangles for this iterator
     */
    public abstract boolean hasNext();

    /**
     * Retrieves the next triangle from this iterator. The outcome of calling
     * this method in case when {@link #hasNext()} returns false is undefined.
     *
     * @param p1 first point
     * @param p2 second point
     * @param p3 third point
     */
    public abstract void next(Point3d p1, Point3d p2, Point3d p3);

    /**
     * Retrieves the next triangle from this iterator. The outcome of calling
     * this method in case when {@link #hasNext()} returns false is undefined.
     *
     * @param p1 first point
     * @param p2 second point
     * @param p3 third point
     */
    public abstract void next(Point3f p1, Point3f p2, Point3f p3);

    /**
     * Retrieves the next triangle from this iterator. The outcome of calling
     * this method in case when {@link #hasNext()} returns false is undefined.
     *
     * @param outNormal normal vector of the triangle, already normalized
     * @return area of the triangle
     */
    public abstract double next(Vector3d outNormal);

    /**
     * Resets this triangle iterator so that it can be re-used.
     * If there is any internal triangle buffering needed by this iterator,
     * then this method must not dispose it.
     */
    public abstract void reset();

    /**
     * Returns the number of the triangles this iterator will return.
     * If there are copies of this iterator those must be calculated separately.
     *
     * @return the number of the triangles this iterator will return
     */
    public abstract int size();
}
