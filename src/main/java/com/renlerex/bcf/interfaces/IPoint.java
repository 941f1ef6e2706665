/*
 * Declares getters and setters for the X, Y and Z double coordinates of a point.
 */
package com.renlerex.bcf.interfaces;

public interface IPoint {
    // ------------------------------------------ Getters and Setters -------------------------------------------------
    double getX();

    void setX(final double x);

    double getY();

    void setY(final double y);

    double getZ();

    void setZ(final double z);
}
