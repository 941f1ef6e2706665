package com.renlerex.geometry.impl.brep;

import com.renlerex.geometry.brep.PolygonBrep;
import com.renlerex.geometry.brep.TriangleIterator;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;

import java.util.NoSuchElementException;

/**
 * An iterator that iterates triangles from a PolygonBrep.
 */
public class PolygonBrepIterator extends TriangleIterator {

    /**
     * The brep's own cursor (resetIter, advance) picks the current polygon; index only counts
     * delivered triangles for hasNext().
     */
    private final PolygonBrep brep;
    private int index = 0;

    /**
     * Creates an iterator object.
     * 
     * @param brep the PolygonBrep instance whose triangles this iterator will iterate.
     */
    public PolygonBrepIterator(PolygonBrep brep) {
        this.brep = brep;
        // Rewinds the brep's cursor too, so iterators over the same brep restart each other.
        this.reset();
    }

    /**
     * Checks if this iterator has more triangles to deliver by the next() method.
     * 
     * @return <code>true</code> if this iterator has more elements.
     */
    @Override
    public boolean hasNext() {
        // A null brep behaves as an empty one.
        if (brep != null) {
            return index < brep.getNumberOfPolygons();
        }
        return false;
    }

    /**
     * Resets the iterator to the beginning of the iteration. After this method has been called,
     * the user can use the iterator again. Certain operations such as modification operations on the
     * PolygonBrep iterated may have set the iterator in a non-usable state.
     */
    @Override
    public final void reset() {
        index = 0;
        if (brep != null) {
            brep.resetIter();
        }
    }

    /**
     * @see com.renlerex.geometry.brep.TriangleIterator#size()
     */
    @Override
    public int size() {
        if (brep != null) {
            return brep.getNumberOfPolygons();
        }
        return 0;
    }

    /**
     * Returns the next element in the iteration. Calling this method repeatedly until the hasNext()
     * method returns false will return <i>each</i> triangle in the underlying brep exactly once.
     *
     * @return the next element in the iterator
     * @exception NoSuchElementException iteration has no more elements
     */
    @Override
    public MTriangle3d next() {
        if (brep != null) {
            
            // Read before advance(), so the current polygon is returned rather than the following
            // one.
            final Vector3d[] points = brep.getPolygon();
            ++index;
            brep.advance();
            
            // Only the first three points of each polygon are used.
            return MTriangle3d.create(points[0], points[1], points[2]);
        }
        throw new NoSuchElementException();
    }
}
