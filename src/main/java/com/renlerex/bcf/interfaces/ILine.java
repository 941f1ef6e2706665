/*
 * A line segment given by start and end points; IViewPoint holds a list of these.
 */
package com.renlerex.bcf.interfaces;

public interface ILine {
    // ------------------------------------------ Getters and Setters -------------------------------------------------
    IPoint getStartPoint();

    void setStartPoint(final IPoint startPoint);

    IPoint getEndPoint();

    void setEndPoint(final IPoint endPoint);
}
