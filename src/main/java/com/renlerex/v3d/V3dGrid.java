package com.renlerex.v3d;

import java.util.List;

import javax.vecmath.Matrix4d;

/**
 * A grid of a V3D file: its axes and its placement.
 */
public record V3dGrid(Matrix4d transformationMatrix, List<GridAxis> gridAxes)
{
}
