package com.renlerex.geometry.impl.brep;

import com.renlerex.geometry.impl.utils.GeometryHash;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.util.extensions.ExtensionInterface;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.media.j3d.IndexedGeometryArray;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Describes an array of vertices and normals and an array of indices separately pointing out
 * every third point to be grouped together for triangles.
 *
 * The geometry is only valid from the time of creation with getIndexedMesh. Operations
 * applied to the vertexList, normalList, etc. after this are unsafe.
 */
@ExtensionInterface
public class IndexedMesh {

    private final Vector3d[] vertices;
    private final Vector3d[] normals;
    private final int[] indices;

    /**
     * Class constructor.
     *
     * @param vertices Contains a list of vertices without any duplicates.
     * @param normals Contains a list of vertex normals without any duplicates.
     * @param indices Contains a list of indexes pointing to vertices and vertexNormals
     * grouped to triangles.
     *
     */
    private IndexedMesh(Vector3d[] vertices, Vector3d[] normals, int[] indices) {
        this.vertices = vertices;
        this.normals = normals;
        this.indices = indices;
    }

    /**
     * Creates an IndexedMesh from the given opengl vertex array and normals of vertices in the
     * same order as the vertex array.
     *
     * @param vertexArray OpenGL format equivalent of a triangle array.
     * @param normalArray normals at each vertex in the array.
     */
    public static IndexedMesh getIndexedMesh(float[] vertexArray, float[] normalArray) {
        // If the two arrays hold different numbers of triplets, the given normals are ignored and
        // normals are generated.
        return getIndexedMesh(toVectorArray(vertexArray), toVectorArray(normalArray));
    }

    /**
     * Creates an IndexedMesh from the given opengl vertex array and normals of vertices in the
     * same order as the vertex array.
     *
     * @param vertexArray OpenGL format equivalent of a triangle array.
     * @param normalArray normals at each vertex in the array.
     */
    public static IndexedMesh getIndexedMesh(double[] vertexArray, double[] normalArray) {
        return getIndexedMesh(toDoubleVectorArray(vertexArray), toDoubleVectorArray(normalArray));
    }

    /**
     * Creates an IndexedMesh from the given triangle point and normal arrays.
     *
     * @param vertexArray triangle point array
     * @param normalArray triangle normal array
     *
     * @return IndexedMesh created from the given point and normal data
     */
    public static IndexedMesh getIndexedMesh(MVector3d[] vertexArray, MVector3d[] normalArray) {
        // Arrays.asList gives list views of the arrays without copying them.
        return getIndexedMesh(Arrays.asList(vertexArray), Arrays.asList(normalArray));
    }

    /**
     * Creates an IndexedMesh from the given opengl vertices in the format of the vertexArray
     * of GeometryArray
     *
     * @param vertexArray OpenGL format equivalent of a triangle array.
     */
    public static IndexedMesh getIndexedMesh(float[] vertexArray) {
        return getIndexedMesh(Arrays.asList(toVectorArray(vertexArray)));
    }

    /**
     * Creates an IndexedMesh from list of vertices.
     */
    public static IndexedMesh getIndexedMesh(List<MVector3d> points) {
        
        // Normals are generated from the points alone. With TRIANGLE_ARRAY, each consecutive three
        // points form one triangle.
        final NormalGenerator ng = new NormalGenerator();
        final GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);

        Point3d[] coordinates = new Point3d[points.size()];
        for (int i = 0; i < points.size(); i++) {
            coordinates[i] = new Point3d(points.get(i).getX(), points.get(i).getY(), points.get(i).getZ());
        }
        gi.setCoordinates(coordinates);
        ng.generateNormals(gi);

        // The fourth argument, useCoordIndexOnly, makes one index array serve both coordinates and
        // normals. So normal i belongs to vertex i, and only coordinate indices are read.
        IndexedGeometryArray ig = gi.getIndexedGeometryArray(true, false, false, true, false);
        // Capability bits 0 and 4
        ig.setCapability(0);
        ig.setCapability(4);

        // Sized by the vertex count of the indexed array, not by points.size().
        final Vector3d[] vertexList = new Vector3d[ig.getVertexCount()];
        final Vector3d[] normalList = new Vector3d[ig.getVertexCount()];
        final int[] indices = new int[ig.getIndexCount()];

        ig.getCoordinateIndices(0, indices);

        // One reused buffer; its values are copied into a new vector for each vertex.
        Point3f point = new Point3f();
        for (int i = 0; i < vertexList.length; i++) {
            ig.getCoordinate(i, point);
            vertexList[i] = MVector3d.create(point.x, point.y, point.z);
        }

        Vector3f normal = new Vector3f();
        for (int i = 0; i < normalList.length; i++) {
            ig.getNormal(i, normal);
            normalList[i] = MVector3d.create(normal.x, normal.y, normal.z);
        }

        return new IndexedMesh(vertexList, normalList, indices);
    }

    /**
     * Creates an IndexedMesh from vertices and normals.
     */
    public static IndexedMesh getIndexedMesh(List<MVector3d> vertexArray, List<MVector3d> normalArray) {
        // Mismatched lengths drop the given normals and fall back to generated ones.
        if (vertexArray.size() != normalArray.size()) {
            return getIndexedMesh(vertexArray);
        }
        // Use provided normals.
        final ArrayList<Integer> genIndices = new ArrayList<>();
        final ArrayList<MVector3d> genVerts = new ArrayList<>();
        final ArrayList<MVector3d> genNorms = new ArrayList<>();
        // Example: vertices [A, B, A] with normals [n, n, n] give genVerts [A, B] and indices [0,
        // 1, 0]. A with a different normal would get its own entry.
        deduplicate(vertexArray, normalArray, genIndices, genVerts, genNorms);
        return new IndexedMesh(
            genVerts.toArray(new MVector3d[genVerts.size()]),
            genNorms.toArray(new MVector3d[genNorms.size()]),
            genIndices.stream().mapToInt(Integer::intValue).toArray());
    }

    /**
     * Transforms the given arrays into arrays of unique points and normals with vertex index array.
     * @param vertexArray     array of vertices
     * @param normalArray     array of normals - index N will correspond to vertex N
     * @param genIndices      the indices - where index N refers to the N:th point in {@code genVerts}
     * @param genVerts        the unique vertices found in {@code vertexArray}
     * @param genNorms        the unique normals corresponding to {@code genVerts} - index N will correspond to vertex N
     */
    private static void deduplicate(List<MVector3d> vertexArray,
                                    List<MVector3d> normalArray,
                                    ArrayList<Integer> genIndices,
                                    ArrayList<MVector3d> genVerts,
                                    ArrayList<MVector3d> genNorms) {
        // Keys compare within a tolerance, so the first of several near-equal pairs becomes the
        // stored vertex and later ones reuse its index.
        final HashMap<PointPairKey, Integer> uniqueVertices = new HashMap<>();
        for (int i = 0; i < vertexArray.size(); ++i) {
            final MVector3d vertex = vertexArray.get(i);
            final MVector3d normal = normalArray.get(i);
            final PointPairKey ppk = new PointPairKey(vertex, normal);
            final Integer index = uniqueVertices.get(ppk);
            if (index != null) {
                // This exact vertex and normal pair has been added already and its index can be used.
                genIndices.add(index);
            } else {
                genVerts.add(vertex);
                genNorms.add(normal);

                // The newly added vertex is the last one in the collection.
                final int lastIndex = genVerts.size() - 1;
                // Exactly one index is added per input vertex, so indices has the input's length
                // and keeps its grouping into triangles.
                genIndices.add(lastIndex);
                uniqueVertices.put(ppk, lastIndex);
            }
        }
    }

    /**
     * Class for key pairs of point and normals in vertices. Two pairs need to match closely
     * enough to be considered identical. Vertices require closer match than the normals.
     *
     * The hash is pre-computed; the long hash value is reduced modulo Integer.MAX_VALUE to fit an int.
     */
    private static final class PointPairKey {

        /**
         * Held as Point3d so that equals can use distanceLinf.
         */
        final Point3d vertex;
        final Point3d normal;
        private final int hash;
        /**
         * The closeness threshold for vertices. L-infinity distance below this is considered a match.
         */
        private static final double VERTEX_THRESHOLD = 1.e-4;
        /**
         * The closeness threshold for normals. L-infinity distance below this is considered a match.
         */
        private static final double NORMAL_THRESHOLD = 1.e-6;

        PointPairKey(Vector3d v, Vector3d n) {
            vertex = new Point3d(v.getX(), v.getY(), v.getZ());
            normal = new Point3d(n.getX(), n.getY(), n.getZ());
            // The hash chains the vertex and then the normal, starting from 5381, each with its
            // own threshold.
            long hashL = GeometryHash.getHashValue(v, 5381L, VERTEX_THRESHOLD);
            hashL = GeometryHash.getHashValue(n, hashL, NORMAL_THRESHOLD);
            // The remainder keeps the sign of hashL, so the result lies strictly between
            // -Integer.MAX_VALUE and Integer.MAX_VALUE.
            hash = (int) (hashL % Integer.MAX_VALUE);
        }

        @Override
        public int hashCode() {
            return hash;
        }

        @Override
        public boolean equals( Object object ) {
            if (object instanceof PointPairKey) {
                final PointPairKey ppk = (PointPairKey)object;
                // Matching is inclusive: a distance equal to a threshold still counts as equal.
                return ppk.vertex.distanceLinf(vertex) <= VERTEX_THRESHOLD
                    && ppk.normal.distanceLinf(normal) <= NORMAL_THRESHOLD;
            }
            return false;
        }
    }

    /**
     * Getter for the vertex list.
     *
     * @return Contains a list of vertices without any duplicates.
     */
    public Vector3d[] getVertexList() {
        // Returns the internal array, not a copy, so writes to it change this mesh.
        return vertices;
    }

    /**
     * Getter for the normal list.
     *
     * @return Contains a list of vertex normals without any duplicates. Normals are ordered
     * corresponding to the vertexList.
     */
    public Vector3d[] getNormalList() {
        // Internal array, shared with the caller.
        return normals;
    }

    /**
     * Getter for the indices.
     *
     * @return Contains a list of indexes pointing to vertices and vertexNormals grouped to triangles.
     */
    public int[] getIndices() {
        // Internal array, shared with the caller.
        return indices;
    }

    /**
     * Converts float array to a vector array. The coordinates are grouped in the array to
     * triplets each describing a point representing a corner of the triangle. Therefore, every
     * third point represents a triangle.
     *
     * @param floatArray The float array which describes triplets of points
     * representing triangles.
     *
     * @return Array of vectors.
     */
    public static MVector3d[] toVectorArray(float[] floatArray) {
        // Whole triplets only: 10 floats give 3 points, and the last float is ignored.
        final MVector3d[] result = new MVector3d[floatArray.length / 3];
        int i = 0;
        for (int j = 0; j < result.length; j++) {
            // Arguments are evaluated left to right, so i advances through x, y, z in order.
            result[j] = MVector3d.create(floatArray[i++], floatArray[i++], floatArray[i++]);
        }
        return result;
    }

    private static MVector3d[] toDoubleVectorArray(double[] doubleArray) {
        // Same triplet rule as toVectorArray, applied to doubles.
        final MVector3d[] result = new MVector3d[doubleArray.length / 3];
        int i = 0;
        for (int j = 0; j < result.length; j++) {
            result[j] = MVector3d.create(doubleArray[i++], doubleArray[i++], doubleArray[i++]);
        }
        return result;
    }
}
