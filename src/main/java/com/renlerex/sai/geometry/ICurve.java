package com.renlerex.sai.geometry;

/**
 * Curve geometrical object.
 */
public interface ICurve
    extends I3DRepresentation
{
    /**
     * Returns the hyper plane whose points are in the 3-space representation of the curve.
     *
     * @return Hyper plane or null in case of errors
     */
    public IPlane getHyperPlane();

    /**
     * Returns true if the curve is planar, false otherwise.
     *
     * @return True if the curve is planar, false otherwise
     */
    public boolean isPlanar();
}
