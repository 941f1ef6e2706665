package com.renlerex.geometry.impl.brep;

import com.renlerex.geometry.brep.PointIterator;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.NoSuchElementException;

/**
 * Iterates a fixed array by position. The array reference is kept, so replacing elements in it
 * changes what later calls return.
 */
@ExtensionInterface
public class ArrayPointIterator extends PointIterator {
    private final Vector3d[] vertices;
    private int index = 0;
    /**
     * WARNING! Vector3d given is not copied. External modification of
     * Vector3ds may have effect on the iterator behavior.
     *
     * @param vertexArray The array of points which this instance iterates.
     */
    public ArrayPointIterator(final Vector3d[] vertexArray) {
        vertices = vertexArray;
        index = 0;
    }

    /**
     * Returns <tt>true</tt> if the iteration has more elements. (In other words,
     * returns <tt>true</tt> if <tt>next</tt> would return an element rather than
     * throwing an exception.)
     *
     * @return <tt>true</tt> if the iterator has more elements.
     */
    @Override
    public boolean hasNext() {
        // index grows by one per next() and stops at the array length, so this is the only end
        // test.
        return index < vertices.length;
    }

    /**
     * Returns the next element in the iteration. Calling this method repeatedly
     * until the {@link #hasNext()} method returns false will return each point in
     * the underlying collection exactly once.
     *
     * @return the next element in the iteration.
     * @exception NoSuchElementException iteration has no more elements.
     */
    @Override
    public MVector3d next() {      
        if(hasNext()) {
            // Post-increment reads the current slot before moving on, so vertices[0] is returned
            // first.
            return MVector3d.create(vertices[index++]);
        }
        throw new NoSuchElementException();
    }

    /** Resets this iterator. After this method has been called,
     * the user can use the iterator again. Certain operations
     * such as modifications operations on an iterator may have set
     * it in unusable state.
     */
    @Override
    public void reset() {
        // Only the position is rewound; the array itself and size() are unchanged.
        index = 0;
    }
    
    /**
     * Returns the number of points iterated.
     */
    public int size() { return vertices.length; }
}
