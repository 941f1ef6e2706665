package com.renlerex.api.impl.geometry.mesh;

import com.renlerex.geometry.linearalgebra.Vector3d;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator which allows iterating through a collection of points.
 * 
 * If the underlying collection is modified while the iterator is iterated through, the iterator has
 * to be manually reset by calling the reset() method.
 * 
 */
public abstract class PointIterator implements Iterator<Vector3d> {

    /**
     * Iterator which does not contain any points.
     */
    public static final PointIterator EMPTY_ITERATOR = new PointIterator() {

        @Override
        public boolean hasNext() {
            // The shared empty iterator keeps no state, so one instance serves every caller:
            // hasNext is always false and size is always 0.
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
        public Vector3d next() {
            // As the Iterator contract requires, next on the empty iterator throws instead of
            // returning null.
            throw new NoSuchElementException();
        }
    };

    /**
     * Returns the size of the iterator.
     * 
     * @return The size of the iterator.
     */
    public abstract int size();

    /**
     * Resets the iterator. Unless reset() is called the iterator cannot see the changes in the
     * underlying point collection.
     */
    public abstract void reset();
}
