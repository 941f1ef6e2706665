/*
 * Expands an indexed mesh into flat per-corner arrays of vertices and normals. Each index in
 * vertexIndices or normalIndices pulls its entry from the shared data, so a vertex used by several
 * triangles appears once per use. The two static factories differ only in input layout: either
 * vector objects or packed float triples. The private constructor just stores the resulting
 * arrays, which the getters return directly.
 */
package com.renlerex.geometry.impl.brep;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;

@ExtensionInterface
public final class UnindexedMesh
{
    private final Vector3d[] unIndexedVertices;
    private final Vector3d[] unIndexedNormals;

    private UnindexedMesh(Vector3d[] unindexedVertices, Vector3d[] unindexedNormals)
    {
        this.unIndexedNormals = unindexedNormals;
        this.unIndexedVertices = unindexedVertices;
    }

    /**
     * Vertices and normals are looked up independently, so each result array takes the length of
     * its own index array. For example, indices {0,1,2,2,1,3} give six vertices with entries 1 and
     * 2 repeated. An index outside a shared array throws ArrayIndexOutOfBoundsException.
     */
    public static UnindexedMesh getUnindexedMesh(MVector3d[] sharedVertices,
                                                 int[] vertexIndices,
                                                 MVector3d[] sharedNormals,
                                                 int[] normalIndices)
    {
        ArrayList<Vector3d> vertexList = new ArrayList<>();
        ArrayList<Vector3d> normalList = new ArrayList<>();

        for (int vertexIndex : vertexIndices)
        {
            vertexList.add(sharedVertices[vertexIndex]);
        }

        for (int normalIndice : normalIndices)
        {
            normalList.add(sharedNormals[normalIndice]);
        }

        return new UnindexedMesh(vertexList.toArray(new MVector3d[vertexList.size()]),
                                 normalList.toArray(new MVector3d[normalList.size()]));
    }

    /**
     * Each index selects three consecutive floats, so index 2 reads x, y and z from positions 6, 7
     * and 8. Every lookup creates a new vector, so repeated indices yield distinct but equal
     * objects.
     */
    public static UnindexedMesh getUnindexedMesh(float[] sharedVertices,
                                                 int[] vertexIndices,
                                                 float[] sharedNormals,
                                                 int[] normalIndices)
    {
        ArrayList<Vector3d> vertexList = new ArrayList<>();
        ArrayList<Vector3d> normalList = new ArrayList<>();

        for (int vertexIndex : vertexIndices)
        {
            vertexList.add(MVector3d.create(sharedVertices[3 * vertexIndex],
                                            sharedVertices[3 * vertexIndex + 1],
                                            sharedVertices[3 * vertexIndex + 2]));
        }

        for (int normalIndex : normalIndices)
        {
            normalList.add(MVector3d.create(sharedNormals[3 * normalIndex],
                                            sharedNormals[3 * normalIndex + 1],
                                            sharedNormals[3 * normalIndex + 2]));
        }

        return new UnindexedMesh(vertexList.toArray(new MVector3d[vertexList.size()]),
                                 normalList.toArray(new MVector3d[normalList.size()]));
    }

    public Vector3d[] getUnIndexedVertices()
    {
        return unIndexedVertices;
    }

    public Vector3d[] getUnIndexedNormals()
    {
        return unIndexedNormals;
    }
}
