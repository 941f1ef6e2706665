/*
 * Walks the vertices of one Ardor3D mesh as Java3D points, optionally moved into world space by a
 * Transform3D. Callers loop with hasNext and either next overload, which fill a caller-supplied
 * point and advance a shared index. reset rewinds that index, and a null mesh gives an iterator
 * with no points.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.math.Vector3;
import com.ardor3d.scenegraph.Mesh;
import com.ardor3d.util.geom.BufferUtils;
import com.renlerex.saf.plugins.java3dplugin.PointIterator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.nio.FloatBuffer;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

@ExtensionInterface
final class MeshPointIterator extends PointIterator
{
    private int index = 0;
    private final int vertexCount;
    private final Vector3 tempVertex = new Vector3();
    private FloatBuffer vertexBuffer;

    MeshPointIterator(Mesh mesh, Transform3D transform)
    {
        this.transform = transform;
        if (mesh != null) {
            // Reads go through a duplicate, so this iterator has its own position and limit over
            // the mesh's vertex data; the vertex count is fixed at construction.
            vertexBuffer = mesh.getMeshData().getVertexBuffer().duplicate();
            vertexCount = mesh.getMeshData().getVertexCount();
        } else {
            vertexBuffer = null;
            vertexCount = 0;
        }
    }

    @Override
    public boolean hasNext()
    {
        return index < vertexCount;
    }

    @Override
    public void next(Point3d point)
    {
        // Reads vertex number index (three floats) into the scratch vector, copies it into the
        // caller's point, then applies the transform when one was given.
        BufferUtils.populateFromBuffer(tempVertex, vertexBuffer, index);
        point.set(tempVertex.getX(), tempVertex.getY(), tempVertex.getZ());
        if (transform != null) {
            transform.transform(point);
        }
        index++;
    }

    @Override
    public void next(Point3f point)
    {
        BufferUtils.populateFromBuffer(tempVertex, vertexBuffer, index);
        point.set(tempVertex.getXf(), tempVertex.getYf(), tempVertex.getZf());
        if (transform != null) {
            transform.transform(point);
        }
        index++;
    }

    @Override
    public void reset()
    {
        index = 0;
    }

    @Override
    public int size()
    {
        return vertexCount;
    }
}
