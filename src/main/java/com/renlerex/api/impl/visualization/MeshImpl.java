/*
 * Immutable triangle mesh that keeps a set of Triangle3d objects alongside flat arrays of vertex
 * coordinates, per-vertex normals and indices. The collection-based create fills the arrays
 * itself, with one block of three points per triangle and empty indices. The array-based create
 * copies whatever the caller supplies. Getters return copies of the arrays, so the instances built
 * by withColor and withUserData can share them.
 */
package com.renlerex.api.impl.visualization;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.Triangle3d;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.Mesh;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

public final class MeshImpl extends VisualizationItemBase<Mesh> implements Mesh {

    /**
     * Used by every mesh built from triangles alone; getIndices hands out copies, so this
     * zero-length array itself is never exposed.
     */
    private static int[] emptyIndices = new int[] {};

    private final Set<Triangle3d> triangles;
    /**
     * Flat x, y, z triples. From the triangle factory the length is 9 per triangle, and normals
     * matches it index for index.
     */
    private final double[] vertices;
    private final float[] normals;
    private final int[] indices;

    public Set<Triangle3d> getTriangles() {
        return triangles;
    }

    public double[] getVertices() {
        return Arrays.copyOf(vertices, vertices.length);
    }

    public float[] getNormals() {
        return Arrays.copyOf(normals, normals.length);
    }

    public int[] getIndices() {
        return Arrays.copyOf(indices, indices.length);
    }

    @Override
    public Mesh withColor(final ARGBColor color) {
        return new MeshImpl(color, triangles, vertices, normals, indices, getUserData());
    }

    @Override
    public Mesh withUserData(final String userData) {
        return new MeshImpl(getColor(), triangles, vertices, normals, indices, userData);
    }

    public static Mesh create(final ARGBColor color, final Collection<Triangle3d> triangles) {
        // Every vertex gets the +Z normal.
        final double[] vertices = new double[9 * triangles.size()];
        final float[] normals = new float[9 * triangles.size()];
        int offset = 0;
        for (Triangle3d t : triangles) {
            Vector3d p1 = t.getFirstPoint();
            Vector3d p2 = t.getSecondPoint();
            Vector3d p3 = t.getThirdPoint();

            // Each normal is written at the current offset before the vertex write post-increments
            // it, so both arrays advance together; after the first triangle the offset is 9.
            normals[offset] = 0.0f;
            vertices[offset++] = p1.getX();
            normals[offset] = 0.0f;
            vertices[offset++] = p1.getY();
            normals[offset] = 1.0f;
            vertices[offset++] = p1.getZ();

            normals[offset] = 0.0f;
            vertices[offset++] = p2.getX();
            normals[offset] = 0.0f;
            vertices[offset++] = p2.getY();
            normals[offset] = 1.0f;
            vertices[offset++] = p2.getZ();

            normals[offset] = 0.0f;
            vertices[offset++] = p3.getX();
            normals[offset] = 0.0f;
            vertices[offset++] = p3.getY();
            normals[offset] = 1.0f;
            vertices[offset++] = p3.getZ();
        }
        // The triangle set keeps only one of any triangles that compare equal, while the arrays
        // keep a block for every triangle iterated.
        return new MeshImpl(
            color, copyTriangles(triangles), vertices, normals, emptyIndices, null
        );
    }

    private static Set<Triangle3d> copyTriangles(final Collection<Triangle3d> triangles) {
        // Every triangle is rebuilt from its three points and the set is made unmodifiable, so
        // getTriangles can return it and copies can share it.
        return Collections.unmodifiableSet(
                triangles
                    .stream()
                    .map(
                        t -> Triangle3d.create(
                            t.getFirstPoint(), t.getSecondPoint(), t.getThirdPoint())
                    )
                    .collect(Collectors.toSet())
        );
    }

    public static MeshImpl create(final ARGBColor color,
                                  final Set<Triangle3d> triangles,
                                  final double[] vertices,
                                  final float[] normals,
                                  final int[] indices) {
        return new MeshImpl(
            color,
            copyTriangles(triangles),
            Arrays.copyOf(vertices, vertices.length),
            Arrays.copyOf(normals, normals.length),
            Arrays.copyOf(indices, indices.length),
            null
        );
    }

    private MeshImpl(final ARGBColor color,
                     final Set<Triangle3d> triangles,
                     final double[] vertices,
                     final float[] normals,
                     final int[] indices,
                     final String userData) {
        super(color, userData);
        this.triangles = triangles;
        this.vertices = vertices;
        this.normals = normals;
        this.indices = indices;
    }
}
