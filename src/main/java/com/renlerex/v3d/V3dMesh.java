package com.renlerex.v3d;

import java.util.List;

import javax.vecmath.Point3f;

import org.eclipse.collections.api.list.primitive.IntList;

/**
 * A mesh of a V3D file: its vertices, the vertex index of each polygon corner, polygon after
 * polygon, and the corner count of each polygon.
 */
public record V3dMesh(int id, List<Point3f> vertices, IntList points, IntList strips)
{
}
