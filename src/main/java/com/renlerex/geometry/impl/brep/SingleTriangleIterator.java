package com.renlerex.geometry.impl.brep;

import com.renlerex.geometry.brep.TriangleIterator;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;

import java.util.NoSuchElementException;

/**
 * Implementation to iterate through a single triangle.
 */
public class SingleTriangleIterator extends TriangleIterator {

    /**
     * The iterator's own vectors, filled by set(); later changes to the caller's points do not
     * reach them.
     */
    private final MVector3d p0 = MVector3d.create();
    private final MVector3d p1 = MVector3d.create();
    private final MVector3d p2 = MVector3d.create();

    private boolean hasNext = true;

    /**
     * Checks if this iterator has more elements to deliver by the next() method.
     *
     * @return <code>true</code> if this iterator has more elements.
     */
    @Override
    public boolean hasNext() {
        return hasNext;
    }

    /**
     * Sets the triangle to iterate.
     *
     * @param p0 The first point of the triangle.
     * @param p1 The second point of the triangle.
     * @param p2 The third point of the triangle.
     */
    public void set(Vector3d p0, Vector3d p1, Vector3d p2) {
        // Does not rewind. After next() has been called, reset() is needed to deliver the new
        // triangle.
        this.p0.set(p0);
        this.p1.set(p1);
        this.p2.set(p2);
    }

    /**
     * A call to reset() immediately after construction or modifications to the underlying
     * collection should always be safe and make the iterator ready to be used.
     */
    @Override
    public void reset() {
        // Lets the same stored triangle be delivered again.
        hasNext = true;
    }

    /**
     * @see com.renlerex.geometry.brep.TriangleIterator#size()
     */
    @Override
    public int size() {
        // Always 1, even after the triangle has been delivered.
        return 1;
    }

    /**
     * Returns the next element in the iteration. Calling this method repeatedly until the hasNext()
     * method returns false will return the triangle exactly once.
     *
     * @return the next element in the iterator
     * @exception NoSuchElementException iteration has no more elements
     */
    @Override
    public MTriangle3d next() {
        if (hasNext()) {
            // Cleared before returning, so a second next() without reset() throws.
            hasNext = false;
            return MTriangle3d.create(p0, p1, p2);
        }
        throw new NoSuchElementException();
    }
}
