package com.renlerex.sai.geometry;

/**
 * Planar surface bounded by curve(s).
 */
public interface IBoundedPlane
    extends IPlane
{
    /**
    * Calculates and returns the area of the plane.
    *
    * @return The area, or NaN (not a number), in case of errors or if the
    *         area is infinite or the engine does not support area
    *         calculations
    */
    public double getArea();
}
