package com.renlerex.sai.geometry;

/**
 * Interface for accessing a cylinder.
 */
public interface ICylinder
    extends ISolid
{
    /**
     * Returns the radius of the cylinder's base.
     *
     * @return Base radius
     */
    public double getBaseRadius();

    /**
     * Sets the radius of the cylinder's base.
     *
     * @param baseRadius Base radius
     */
    public void setBaseRadius(double baseRadius);

    /**
     * Returns the center point of the cylinder's base.
     *
     * @return Base center
     */
    public IVector getBaseCenter();

    /**
     * Sets the center point of the cylinder's base.
     *
     * @param baseCenter Base center
     */
    public void setBaseCenter(IVector baseCenter);

    /**
     * Per ICone, the cone's far end lies at the base center plus the length of this vector.
     */
    public IVector getDirection();

    public void setDirection(IVector direction);

    public double getHeight();

    public void setHeight(double height);
}
