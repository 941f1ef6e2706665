package com.renlerex.v3d;

import java.util.List;

import javax.vecmath.Matrix4d;

/**
 * An entity of a V3D file, its placement and the mesh geometries it is made of.
 */
public record V3dEntityInstance(int id, Matrix4d transformationMatrix, List<V3dGeometry> geometries)
{
}
