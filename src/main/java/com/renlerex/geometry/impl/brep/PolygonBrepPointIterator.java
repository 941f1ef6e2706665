package com.renlerex.geometry.impl.brep;

import com.renlerex.geometry.brep.PointIterator;
import com.renlerex.geometry.brep.PolygonBrep;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.NoSuchElementException;

/**
 * Implementation of <code>PointIterator</code> for PolygonBrep
 */
@ExtensionInterface
public final class PolygonBrepPointIterator extends PointIterator {

    /**
     * Uses the indexed getPolygon(int), so unlike PolygonBrepIterator it never moves the brep's
     * own cursor.
     */
    private final PolygonBrep brep;
    private int polygonIndex = 0;
    private int pointIndex = 0;

    /**
     * Implementation of <code>PointIterator</code> for PolygonBrep. It iterates points in the same
     * order as <code>PolygonBrep</code> returns them in <code>getPolygon(int)</code>.
     *
     * @param brep PolygonBrep whose points are iterated.
     */
    public PolygonBrepPointIterator(PolygonBrep brep) {
        this.brep = brep;
        this.reset();
    }

    /**
     * Checks if this iterator has more points to deliver by the next() method.
     * @return <code>true</code> if this iterator has more elements.
     */
    @Override
    public boolean hasNext() {
        if (brep != null) {
            // polygonIndex moves on only after the last point of a polygon, so this counts the
            // polygons left.
            return polygonIndex < brep.getNumberOfPolygons();
        }
        return false;
    }

    /**
     * Returns the next element in the iteration. Calling this method repeatedly until the hasNext()
     * method returns false will return <i>each</i> vertex in the underlying collection exactly once.
     *
     * @return the next element in the iterator
     * @exception NoSuchElementException iteration has no more elements
     */
    @Override
    public MVector3d next() {
        if (hasNext()) {
            
            final MVector3d[] points = brep.getPolygon(polygonIndex);
            // Example: polygons of 3 and 4 points yield 7 points. pointIndex runs 0..2, wraps to
            // 0, then runs 0..3.
            final MVector3d returnValue = MVector3d.create(points[pointIndex++]);

            // Wrapping here keeps pointIndex inside the current polygon on the next call.
            if (pointIndex == points.length) {
                pointIndex = 0;
                ++polygonIndex;
            }
            return returnValue;
        }
        throw new NoSuchElementException();
    }

    /**
     * Resets the iterator to the beginning of the iteration. After this method has been called,
     * the user can use the iterator again. Certain operations such as modification operations on the
     * PolygonBrep iterated may have set the iterator in a non-usable state.
     */
    @Override
    public void reset() {
        polygonIndex = 0;
        pointIndex = 0;

    }

    /**
     * Getter for the size, i.e. the number of points in this <tt>PointIterator</tt>.
     * 
     * @return the size
     */
    public int size() {
        // Taken from the brep's point count, not counted by walking its polygons.
        return brep != null ? brep.getNumberOfPoints() : 0;
    }
}
