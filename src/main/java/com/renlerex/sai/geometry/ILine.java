package com.renlerex.sai.geometry;

/**
 * Line geometrical object: vector with location and orientation but without magnitude, any point on
 * this 3D line is represented by a single variable. The length property of Vector is ignored. eg
 * "x=-7.0 y=3.0 z=0.3 dx=1.0 dy=5.0 dz=8.9".
 */
public interface ILine
    extends ICurve
{
    /**
     * Returns direction of this vector.
     *
     * @return IVector
     */
    public IVector getDirection();

    /**
     * Returns point of this vector.
     *
     * @return IVector
     */
    public IVector getPoint();

    /**
     * Sets direction and point representing this Vector.
     *
     * @param point Point representing this vector
     * @param direction direction of this vector
     */
    public void set(
        IVector point,
        IVector direction);
}
