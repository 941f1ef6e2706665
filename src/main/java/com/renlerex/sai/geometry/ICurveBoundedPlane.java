package com.renlerex.sai.geometry;

/**
 * Planar, connected surface described by a curve bound.
 */
public interface ICurveBoundedPlane
    extends IBoundedPlane
{
    /**
     * Returns the boundary curve.
     *
     * @return Bounding curve
     */
    public ICurve getBoundingCurve();
}
