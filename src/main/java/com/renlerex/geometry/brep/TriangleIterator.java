/*
 * Iterator over MTriangle3d triangles, extended with reset and size for rewinding and sizing a
 * traversal. EMPTY_ITERATOR is one shared instance holding no triangles: hasNext is false, size is
 * 0 and reset does nothing.
 */
package com.renlerex.geometry.brep;

import com.renlerex.geometry.primitive3d.MTriangle3d;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class TriangleIterator implements Iterator<MTriangle3d>
{

    public static final TriangleIterator EMPTY_ITERATOR = new TriangleIterator() {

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
        public MTriangle3d nextElement()
        {
            throw new NoSuchElementException("This is an empty iterator.");
        }


        @Override
        public MTriangle3d next()
        {
            return nextElement();
        }
    };

    @Override
    public abstract boolean hasNext();

    public abstract void reset();

    public abstract int size();
}
