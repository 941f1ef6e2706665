package com.renlerex.sai.geometry;

/**
 * Piecewise linear curve.
 */
public interface IPolyline
    extends ICurve
{
    /**
     * A curve segment is defined by two neighboring points in the list.
     *
     * @return Points comprising the polyline
     */
    public IVector[] getPoints();

    /**
     * Sets the polyline points.
     *
     * @param points Points comprising the polyline
     */
    public void setPoints(IVector[] points);
}
