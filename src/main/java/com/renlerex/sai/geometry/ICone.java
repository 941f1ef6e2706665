package com.renlerex.sai.geometry;

/**
 * Interface for accessing a cone.
 *
 * The cone can be accessed through the Solid interface as it also is a solid.
 */
public interface ICone
    extends ICylinder
{
    /**
     * Returns the radius of the cone's other end. The other end is located at the base center point
     * plus the length of the direction vector.
     *
     * @return End radius
     */
    public double getEndRadius();

    /**
     * Sets the radius of the cone's other end. The other end is located at the base center point
     * plus the length of the direction vector.
     *
     * @param endRadius End radius
     */
    public void setEndRadius(double endRadius);
}
