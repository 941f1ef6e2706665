package com.renlerex.geometry.primitive3d;

import com.renlerex.geometry.internal.GeometryFactory;
import com.renlerex.geometry.linearalgebra.Vector3d;

/**
 * Modifiable line in 3D. See {@link Line3d}.
 */
public interface MLine3d extends Line3d
{
    /**
     * Set start point of line.
     *
     * @param s new value
     */
    void setStartPoint(Vector3d s);

    /**
     * Set end point of line.
     *
     * @param e new value
     */
    void setEndPoint(Vector3d e);

    /**
     * Set start and end points of line.
     *
     * @param s first point
     * @param e second point
     */
    void set(Vector3d s, Vector3d e);

    /**
     * Factory for creating 3D line.
     *
     * @param start first point of 3D line
     * @param end second point of 3D line
     * @return a line in 3D
     */
    static MLine3d create(Vector3d start, Vector3d end)
    {
        // Delegates to the shared factory singleton, so the concrete line type and the handling of
        // coincident start and end points are decided there, not in this interface.
        return GeometryFactory.INSTANCE.createMLine3d(start, end);
    }
}
