/*
 * Walks every point of a PolygonBrep in order, polygon by polygon, by keeping a polygon index and
 * a point index within that polygon. next() reads the polygon's live point array through
 * getPolygon(int) and steps to the next polygon after returning its last point.
 */
package com.renlerex.geometry.impl.mesh;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the 3d points of all polygons of a mesh, polygon by polygon.
 */
@ExtensionInterface
public final class PolygonBrepPointIterator implements Iterator<Vector3d> {

    private final PolygonBrep brep;
    private int polygonIndex = 0;
    private int pointIndex = 0;

    public PolygonBrepPointIterator(PolygonBrep brep) {
        this.brep = brep;
    }

    @Override
    public boolean hasNext() {
        if (brep != null) {
            return polygonIndex < brep.getNumberOfPolygons();
        }
        return false;
    }

    @Override
    public Vector3d next() {
        if (hasNext()) {
            Vector3d[] points = brep.getPolygon(polygonIndex);
            Vector3d currentPoint = points[pointIndex++];

            // Wrapping here keeps hasNext() correct: after the last point of the last polygon,
            // polygonIndex equals the polygon count and iteration ends.
            if (pointIndex == points.length) {
                pointIndex = 0;
                polygonIndex++;
            }

            return currentPoint;
        }
        throw new NoSuchElementException();
    }

}
