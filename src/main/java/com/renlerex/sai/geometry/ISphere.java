package com.renlerex.sai.geometry;

/**
 * Sphere geometrical object.
 */
public interface ISphere
    extends ISolid
{
    /**
     * Returns the center point of the sphere.
     *
     * @return Center
     */
    public IVector getCenter();

    /**
     * Returns the radius of the sphere.
     *
     * @return Radius
     */
    public double getRadius();
}
