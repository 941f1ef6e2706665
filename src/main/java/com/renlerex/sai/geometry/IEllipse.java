package com.renlerex.sai.geometry;

/**
 * An Ellipse or a Circle.
 */
public interface IEllipse
    extends ICurve
{
    /**
     * Returns the center (focal point) of the ellipse.
     *
     * @return Center
     */
    public IVector getCenter();

    /**
     * Sets the center (focal point) of the ellipse.
     *
     * @param center Center
     */
    public void setCenter(IVector center);

    /**
     * Returns the major axis of the ellipse.
     *
     * @return Major axis
     */
    public IVector getMajorAxis();

    /**
     * Sets the major axis of the ellipse.
     *
     * @param value Major axis
     */
    public void setMajorAxis(IVector value);

    /**
     * Returns the minor axis of the ellipse.
     *
     * @return Minor axis
     */
    public IVector getMinorAxis();

    /**
     * Sets the minor axis of the ellipse.
     *
     * @param value minor axis
     */
    public void setMinorAxis(IVector value);
}
