package com.renlerex.sai.geometry;

/**
 * A circle.
 */
public interface ICircle
    extends IEllipse
{
    /**
     * Returns the radius of the circle.
     *
     * @return Radius
     */
    public double getRadius();

    /**
     * Sets the radius of the circle.
     *
     * @param radius Radius
     */
    public void setRadius(double radius);
}
