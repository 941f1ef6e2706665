package com.renlerex.geometry.brep;

import com.renlerex.geometry.primitive3d.Triangle3d;

import java.util.Collection;

/**
 * Interface for manipulating triangular meshes. Can be used, for example,
 * to merge multiple meshes together behind an interface.
 */
public interface TriangleMesh extends Iterable<Triangle3d>
{
    /**
     * @return all the triangles in this mesh.
     */
    public Collection<Triangle3d> getTriangles();

    /**
     * Adds one triangle to this mesh.
     */
    public void addTriangle(Triangle3d triangle);

    public void addTriangles(Collection<Triangle3d> vert);

    /**
     * Adds all triangles of another mesh, e.g. to merge meshes.
     */
    public void addTriangles(TriangleMesh vert);
}
