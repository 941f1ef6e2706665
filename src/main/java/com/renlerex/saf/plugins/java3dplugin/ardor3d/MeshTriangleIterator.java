/*
 * Walks the triangles of one Ardor3D mesh as Java3D points, taking triangle i from the consecutive
 * vertices 3i, 3i+1 and 3i+2 of the vertex buffer; no index buffer is read. Each next overload
 * fills caller-supplied points, applies the optional transform and advances the triangle index.
 * The normal overload also returns the triangle's area. A null mesh yields no triangles.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.math.Vector3;
import com.ardor3d.scenegraph.Mesh;
import com.ardor3d.util.geom.BufferUtils;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.nio.FloatBuffer;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

@ExtensionInterface
final class MeshTriangleIterator extends TriangleIterator
{
    private int index = 0;
    private final int primitiveCount;
    private final FloatBuffer vertexBuffer;
    private final Vector3 tempVertex = new Vector3();
    private final Point3d vertexA = new Point3d();
    private final Point3d vertexB = new Point3d();
    private final Point3d vertexC = new Point3d();
    private final Vector3d edge1 = new Vector3d();
    private final Vector3d edge2 = new Vector3d();

    MeshTriangleIterator(Mesh mesh, Transform3D transform)
    {
        this.transform = transform;
        FloatBuffer vertexBuffer = null;
        if (mesh != null) {
            // The duplicate gives this iterator its own position and limit over the shared vertex
            // data; the count is the primitive count of section 0.
            vertexBuffer = mesh.getMeshData().getVertexBuffer().duplicate();
            vertexBuffer.position(0);
            primitiveCount = mesh.getMeshData().getPrimitiveCount(0);
        } else {
            primitiveCount = 0;
        }
        this.vertexBuffer = vertexBuffer;
    }

    @Override
    public boolean hasNext()
    {
        return index < primitiveCount;
    }

    @Override
    public void next(Point3d pointA, Point3d pointB, Point3d pointC)
    {
        // Triangle 2, for example, reads vertices 6, 7 and 8.
        int vertexId = index * 3;

        BufferUtils.populateFromBuffer(tempVertex, vertexBuffer, vertexId);
        pointA.set(tempVertex.getX(), tempVertex.getY(), tempVertex.getZ());

        BufferUtils.populateFromBuffer(tempVertex, vertexBuffer, vertexId + 1);
        pointB.set(tempVertex.getX(), tempVertex.getY(), tempVertex.getZ());

        BufferUtils.populateFromBuffer(tempVertex, vertexBuffer, vertexId + 2);
        pointC.set(tempVertex.getX(), tempVertex.getY(), tempVertex.getZ());

        if (transform != null) {
            transform.transform(pointA);
            transform.transform(pointB);
            transform.transform(pointC);
        }
        index++;
    }

    @Override
    public void next(Point3f pointA, Point3f pointB, Point3f pointC)
    {
        int vertexId = index * 3;

        BufferUtils.populateFromBuffer(tempVertex, vertexBuffer, vertexId);
        pointA.set(tempVertex.getXf(), tempVertex.getYf(), tempVertex.getZf());

        BufferUtils.populateFromBuffer(tempVertex, vertexBuffer, vertexId + 1);
        pointB.set(tempVertex.getXf(), tempVertex.getYf(), tempVertex.getZf());

        BufferUtils.populateFromBuffer(tempVertex, vertexBuffer, vertexId + 2);
        pointC.set(tempVertex.getXf(), tempVertex.getYf(), tempVertex.getZf());

        if (transform != null) {
            transform.transform(pointA);
            transform.transform(pointB);
            transform.transform(pointC);
        }
        index++;
    }

    @Override
    public double next(Vector3d normal)
    {
        // This advances the index and reuses the scratch points, and the normal is computed in
        // transformed space because next has already applied the transform.
        next(vertexA, vertexB, vertexC);

        edge1.sub(vertexB, vertexA);
        edge2.sub(vertexC, vertexA);
        normal.cross(edge1, edge2);

        // The cross product of the two edges has a length of twice the triangle's area, so this
        // value is that doubled area, squared. For A(0,0,0), B(2,0,0) and C(0,2,0) the cross
        // product is (0,0,4), its squared length is 16 and its root is 4, which gives the unit
        // normal (0,0,1) and a returned area of 2.
        double areaTimesTwo = normal.lengthSquared();
        if (areaTimesTwo > 0) {
            double area2 = Math.sqrt(areaTimesTwo);
            normal.scale(1.0 / area2);
            return 0.5 * area2;
        } else {
            // A triangle with repeated or collinear points gets +Z as its normal and an area of 0.
            normal.set(0, 0, 1);
            return 0;
        }
    }

    @Override
    public void reset()
    {
        index = 0;
    }

    @Override
    public int size()
    {
        return primitiveCount;
    }
}
