package com.renlerex.v3d;

import javax.vecmath.Point3d;

/**
 * A straight grid line from start to end.
 */
public record GridAxis(GridAxisDirection direction, Point3d start, Point3d end)
{
}
