/*
 * Iterator over MVector3d points that adds reset and size, so callers can rewind a traversal and
 * know its length. EMPTY_ITERATOR is one shared instance with no points: hasNext is false, size is
 * 0 and reset does nothing.
 */
package com.renlerex.geometry.brep;

import com.renlerex.geometry.linearalgebra.MVector3d;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class PointIterator implements Iterator<MVector3d>
{

    /**
     * Empty point iterator. Does not contain any points, next() throws an exception
     */
    public static final PointIterator EMPTY_ITERATOR = new PointIterator() {

        @Override
        public boolean hasNext()
        {
            return false;
        }


        @Override
        public void reset()
        {
            // no-op
        }


        @Override
        public int size()
        {
            return 0;
        }


        // next delegates here, so calling next always throws.
        public MVector3d nextElement()
        {
            throw new NoSuchElementException();
        }


        @Override
        public MVector3d next()
        {
            return nextElement();
        }
    };

    public abstract void reset();

    public abstract int size();
}
