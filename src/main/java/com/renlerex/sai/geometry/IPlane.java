package com.renlerex.sai.geometry;

/**
 * Infinite surface (location and normal).
 */
public interface IPlane
    extends I3DRepresentation
{
    /**
     * Returns a direction of the surface normal.
     *
     * @return Normal
     */
    public IVector getNormal();

    /**
     * Returns a point on the surface.
     *
     * @return Location
     */
    public IVector getLocation();
}
