/*
 * Builds an MRectangle2d from the corner points that RotatingCalipers.minimumAreaRectangle returns
 * as an array, wrapped in a list. List and array inputs take the same path and differ only in
 * argument type.
 */
package com.renlerex.geometry.impl.algorithms;

import com.renlerex.geometry.algorithms.MinimumRectangle;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.MRectangle2d;

import java.util.Arrays;
import java.util.List;

public class MinimumRectangleImpl implements MinimumRectangle
{
    public MRectangle2d minimumRectangle(List<Vector2d> a_points)
    {
        return MRectangle2d.create(Arrays.asList(RotatingCalipers.minimumAreaRectangle(a_points)));
    }

    public MRectangle2d minimumRectangle(Vector2d[] a_points)
    {
        return MRectangle2d.create(Arrays.asList(RotatingCalipers.minimumAreaRectangle(a_points)));
    }
}
