package com.renlerex.geometry.primitive3d;

import com.renlerex.geometry.internal.GeometryFactory;
import com.renlerex.geometry.linearalgebra.Vector3d;

import java.util.List;

/**
 * Also extends MPolygon3d, so translate and transform apply to rectangles too. resize and
 * setPoints are the rectangle-specific mutators.
 */
public interface MRectangle3d extends MPolygon3d, Rectangle3d
{
    /**
     * Resizes the rectangle. The rectangle is resized to the direction paralel to the longer edge
     * so that the shorter edge doesn't change its length. The size is the desired length of the
     * longer edge.
     *
     * @param size new size of the longer edge
     */
    void resize(double size);

    /**
     * Sets point values to argument polygon and make rectangular inner angles
     *
     * @param points list of points
     * @return true if rectangle 4 points create a two dimensional object, otherwise false
     */
    boolean setPoints(List<? extends Vector3d> points);

    /**
     * Factory for rectangle
     *
     * @param points list of points
     * @return a new rectangle with 4 given points
     */
    static MRectangle3d create(List<? extends Vector3d> points)
    {
        // Every rectangle factory, including the Rectangle3d ones, funnels through this call.
        return GeometryFactory.INSTANCE.createMRectangle3d(points);
    }

    /**
     * Create a copy of a rectangle
     *
     * @param rectangle Rectangle to copy
     * @return a new rectangle copied from the argument
     */
    static MRectangle3d create(Rectangle3d rectangle)
    {
        // Copies by vertex list, so the copy goes through the same construction path as a
        // rectangle built from four raw points.
        return MRectangle3d.create(rectangle.getVertices());
    }

}
