/*
 * Holds a growable set of triangles in one list. The constructor copies the given collection, the
 * add methods append to that list in call order, and getTriangles and iterator both read the same
 * list.
 */
package com.renlerex.geometry.impl.brep;

import com.renlerex.geometry.brep.TriangleMesh;
import com.renlerex.geometry.primitive3d.Triangle3d;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Default implementation of a triangle mesh. Backed by a list which preserves the insertion order.
 */
public final class TriangleMeshImpl implements TriangleMesh
{
    private List<Triangle3d> triangles;

    public TriangleMeshImpl(final Collection<Triangle3d> tris)
    {
        // Copying means later changes to the caller's collection do not reach this mesh.
        triangles = new ArrayList<>(tris);
    }

    @Override
    public Collection<Triangle3d> getTriangles()
    {
        // Returns the live list, not a copy, so changes made through it alter this mesh.
        return triangles;
    }

    public void addTriangle(final Triangle3d triangle)
    {
        triangles.add(triangle);
    }

    public void addTriangles(final Collection<Triangle3d> tris)
    {
        triangles.addAll(tris);
    }

    public void addTriangles(final TriangleMesh triangleMesh)
    {
        triangles.addAll(triangleMesh.getTriangles());
    }

    public Iterator<Triangle3d> iterator()
    {
        return triangles.iterator();
    }
}
