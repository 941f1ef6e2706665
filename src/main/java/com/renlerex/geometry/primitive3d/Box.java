/*
 * A box as a Rectangle3d base and a height measured from it.
 */
package com.renlerex.geometry.primitive3d;

/**
 * A box given as a bottom rectangle extruded by a height.
 */
public interface Box
{
    Rectangle3d getBottomRectangle();

    double getHeight();
}
