/*
 * Builds a render entity from a polygon brep by copying the vertex coordinates and normals out of
 * the Java 3D geometry array that SolidOps produces. The constructor handles three storage
 * layouts: an interleaved by-reference buffer, separate by-reference coordinate and normal
 * buffers, or plain copy-out arrays. Later calls read only the two flat float arrays, in which
 * each vertex takes three consecutive floats. The first vertex serves as the offset for local
 * coordinates, and the bounds cover every vertex.
 */
package com.renlerex.saf.plugins.visualizationplugin.entities;

import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.geometry.SolidOps;
import com.renlerex.util.extensions.ExtensionInterface;

import java.nio.FloatBuffer;

import javax.media.j3d.GeometryArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
public final class BrepEntity
    extends VisualizationEntity
{
    private static final long serialVersionUID = -7988908308236127705L;

    /**
     * Vertex coordinates copied from the brep's geometry array.
     */
    private final float[] vertices;

    /**
     * Per-vertex normals, three floats per vertex, at the same indices as the matching vertex in
     * the vertex array.
     */
    private final float[] normals;

    /**
     * Creates a BrepEntity.
     *
     * @param polygonBrep  the polygon brep
     * @param color        color of the brep
     * @param transparency transparency
     * @param lineThickness  the line thickness
     */
    public BrepEntity(final PolygonBrep polygonBrep,
                      final Color3f color,
                      final float transparency,
                      final float lineThickness) {

        super(color, transparency, lineThickness);

        // Both arrays are sized from this geometry array's vertex count, so every copy path below
        // fills exactly count * 3 floats into each.
        final GeometryArray ga = SolidOps.getGeometryArray(polygonBrep);

        final int vertexFormat = ga.getVertexFormat();

        final int count = ga.getVertexCount();
        this.vertices = new float[ count * 3 ];
        this.normals = new float[ count * 3 ];

        // By-reference geometry keeps its data in NIO buffers, which must be read float by float;
        // otherwise the copy-out getters are used.
        if ((vertexFormat & GeometryArray.BY_REFERENCE) != 0) {
            if ((vertexFormat & GeometryArray.INTERLEAVED) != 0) {

                final FloatBuffer buffer =
                    (FloatBuffer)ga.getInterleavedVertexBuffer().getBuffer();

                // Each vertex takes a stride of six floats, for example 4 vertices read 24 floats.
                // This assumes the interleaved buffer holds only normals and coordinates, with no
                // colour or texture data mixed in.
                final int limit = count * 6;

                int index = 0;
                int vi = 0;
                int ni = 0;

                while (index < limit) {

                    // Interleaved layout: three normal components followed by three coordinates.

                    this.normals[ni++] = buffer.get(index++);
                    this.normals[ni++] = buffer.get(index++);
                    this.normals[ni++] = buffer.get(index++);

                    this.vertices[vi++] = buffer.get(index++);
                    this.vertices[vi++] = buffer.get(index++);
                    this.vertices[vi++] = buffer.get(index++);

                }

            } else {

                // Each of the separate normal and coordinate buffers holds three floats per
                // vertex, so both loops read count * 3 floats from index 0.
                final int limit = count * 3;

                FloatBuffer floatBuffer =
                    (FloatBuffer)ga.getNormalRefBuffer().getBuffer();

                int i = 0;
                int n = 0;
                while (i < limit) {
                    this.normals[n++] = floatBuffer.get(i++);
                    this.normals[n++] = floatBuffer.get(i++);
                    this.normals[n++] = floatBuffer.get(i++);
                }

                floatBuffer = (FloatBuffer)ga.getCoordRefBuffer().getBuffer();

                i = 0; n = 0;
                while (i < limit) {
                    this.vertices[n++] = floatBuffer.get(i++);
                    this.vertices[n++] = floatBuffer.get(i++);
                    this.vertices[n++] = floatBuffer.get(i++);
                }

            }
        } else {
            // These copy-out getters fill the float arrays starting at vertex 0, with three floats
            // per vertex.
            ga.getCoordinates(0, this.vertices);
            ga.getNormals(0, this.normals);
        }

    }

    public int getVertexCount() {
        return this.vertices.length / 3;
    }

    public float[] getVertices() {
        return this.vertices;
    }

    /**
     * Returns a fresh copy shifted so that the first vertex becomes the origin. For example,
     * vertices (2,3,4),(5,3,4) become (0,0,0),(3,0,0). The stored array is left unchanged.
     */
    public float[] getLocalVertices() {
        final Vector3d off = getOffset();
        final float[] verts = new float[this.vertices.length];
        System.arraycopy(this.vertices, 0, verts, 0, this.vertices.length);
        for (int i = 0; i < this.vertices.length;) {
            verts[i++] -= off.x;
            verts[i++] -= off.y;
            verts[i++] -= off.z;
        }
        return verts;
    }

    public float[] getNormals() {
        return this.normals;
    }

    @Override
    protected Vector3d getOffset() {
        // With no vertices the offset stays the zero vector, so an empty entity never indexes into
        // the array.
        final Vector3d offset = new Vector3d();
        if (this.vertices.length > 0) {
            offset.set(this.vertices[0], this.vertices[1], this.vertices[2]);
        }
        return offset;
    }

    @Override
    public void getBounds(final Point3d outMin, final Point3d outMax) {
        // Min starts at the largest double and max at its negative, so the first vertex sets both.
        // With no vertices they stay inverted when they are passed on.
        outMin.set(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
        outMax.set(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
        for (int i = 0; i < this.vertices.length;) {
            outMin.x = Math.min(outMin.x, this.vertices[i]);
            outMax.x = Math.max(outMax.x, this.vertices[i++]);
            outMin.y = Math.min(outMin.y, this.vertices[i]);
            outMax.y = Math.max(outMax.y, this.vertices[i++]);
            outMin.z = Math.min(outMin.z, this.vertices[i]);
            outMax.z = Math.max(outMax.z, this.vertices[i++]);
        }

        // The box computed from the vertices is handed to the base class after the loop.
        super.getBounds(outMin, outMax);
    }

}
