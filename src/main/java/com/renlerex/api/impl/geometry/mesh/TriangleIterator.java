package com.renlerex.api.impl.geometry.mesh;

import com.renlerex.geometry.primitive3d.Triangle3d;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator which allows iterating through a collection of triangles.
 * 
 * If the underlying collection is modified while the iterator is iterated through, the iterator has
 * to be manually reset by calling the reset() method.
 * 
 */
public abstract class TriangleIterator implements Iterator<Triangle3d> {

    /**
     * Iterator which does not contain any triangles.
     */
    public static final TriangleIterator EMPTY_ITERATOR = new TriangleIterator() {

        @Override
        public boolean hasNext() {
            // This is a stateless shared instance: hasNext is always false, size is always 0 and
            // reset has no effect.
            return false;
        }

        @Override
        public void reset() {
            // Do nothing.
        }

        @Override
        public int size() {
            return 0;
        }

        @Override
        public Triangle3d next() {
            // Calling next here always throws NoSuchElementException and never returns null.
            throw new NoSuchElementException("This is an empty iterator.");
        }
    };

    /**
     * hasNext is redeclared abstract so every subclass must supply it; callers check it before
     * next.
     */
    @Override
    public abstract boolean hasNext();

    /**
     * Returns the size of the iterator.
     * 
     * @return The size of the iterator.
     */
    public abstract int size();

    /**
     * Resets the iterator. Unless reset() is called the iterator cannot see the changes in the
     * underlying triangle collection.
     */
    public abstract void reset();
}
