/*
 * Turns triangles read from a TriangleIterator into mesh data: vertex positions, per-vertex
 * normals, a triangle index list, the lowest and highest index, and per-component bounds of
 * positions and normals. The constructor picks one of two builders. The flat one emits three new
 * vertices per triangle and repeats the face normal. The indexed one stores vertices that compare
 * equal only once and points the indices at them. Both scale coordinates by 0.001 and stop after
 * facetCount triangles; all state is filled during construction and the getters only read it.
 */
package com.renlerex.mobile.exporter.gltf;

import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Point3f;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

public final class IndexedMesh {

    /**
     * Parallel to normals: position i pairs with normal i, and each entry of indices refers to a
     * position in both lists.
     */
    private List<Point3f> vertices;
    private List<Vector3f> normals;
    private List<Integer> indices;
    /**
     * Both are -1 when no triangle was read; otherwise minIndex is 0 and maxIndex is the vertex
     * count minus one.
     */
    private int minIndex;
    private int maxIndex;

    /**
     * The bounds stay null until the first vertex is seen, so they are still null for an empty
     * mesh.
     */
    private Point3f vertexLowerBound;
    private Point3f vertexUpperBound;

    private Vector3f normalLowerBound;
    private Vector3f normalUpperBound;

    /**
     * facetCount caps the triangles read, so a value of zero or less reads none; flatShading true
     * selects buildSequential and false selects buildIndexed.
     */
    public IndexedMesh(TriangleIterator triangles, boolean flatShading, int facetCount) {
        if (flatShading) {
            buildSequential(triangles, facetCount);
        } else {
            buildIndexed(triangles, facetCount);
        }
    }

    /**
     * This is a read-only view of the list, but the Point3f objects in it are the stored ones, not
     * copies.
     */
    public List<Point3f> getVertices() {
        return Collections.unmodifiableList(vertices);
    }

    public List<Vector3f> getNormals() {
        return Collections.unmodifiableList(normals);
    }

    public List<Integer> getIndices() {
        return Collections.unmodifiableList(indices);
    }

    public int getMaxIndex() {
        return maxIndex;
    }

    public int getMinIndex() {
        return minIndex;
    }

    /**
     * Returns a copy, so callers cannot move the stored bound.
     */
    public Point3f getVertexLowerBound() {
        return new Point3f(vertexLowerBound);
    }

    public Point3f getVertexUpperBound() {
        return new Point3f(vertexUpperBound);
    }

    public Vector3f getNormalLowerBound() {
        return new Vector3f(normalLowerBound);
    }

    public Vector3f getNormalUpperBound() {
        return new Vector3f(normalUpperBound);
    }

    /**
     * Each triangle yields three Triangle.Vertex objects, and the HashSet keeps one entry per
     * equal vertex, so shared corners get a single index. Vertex order then follows the set's
     * iteration order, not the input order. The final steps must run in this order, because
     * assignIndices fills the vertices and normals lists that computeMinMaxIndex reads.
     */
    private void buildIndexed(TriangleIterator triangles, int triangleLimit) {
        final Set<Triangle.Vertex> triangleVertices = new HashSet<>();
        final List<Triangle> faces = new ArrayList<>();
        final Map<Triangle.Vertex, List<Triangle>> vertexToFaces = new HashMap<>();

        while (triangles.hasNext()) {
            // The limit is checked before next(), so no triangle beyond the limit is taken from
            // the iterator.
            if (faces.size() >= triangleLimit) {
                break;
            }
            final Point3f p0 = new Point3f();
            final Point3f p1 = new Point3f();
            final Point3f p2 = new Point3f();
            triangles.next(p0, p1, p2);
            toMeters(p0);
            toMeters(p1);
            toMeters(p2);

            final Triangle triangle = new Triangle(p0, p1, p2);
            final Triangle.Vertex vertex0 = triangle.getFirstVertex();
            final Triangle.Vertex vertex1 = triangle.getSecondVertex();
            final Triangle.Vertex vertex2 = triangle.getThirdVertex();

            triangleVertices.add(vertex0);
            triangleVertices.add(vertex1);
            triangleVertices.add(vertex2);
            faces.add(triangle);
            addTriangleToVertex(vertex0, triangle, vertexToFaces);
            addTriangleToVertex(vertex1, triangle, vertexToFaces);
            addTriangleToVertex(vertex2, triangle, vertexToFaces);
        }

        final Map<Triangle.Vertex, Integer> vertexToIndex = assignIndices(triangleVertices);
        indices = buildIndices(faces, vertexToIndex);
        expandBoundsForVertices(triangleVertices);
        computeMinMaxIndex();
    }

    private void expandBoundsForVertices(Set<Triangle.Vertex> triangleVertices) {
        for (Triangle.Vertex vertex : triangleVertices) {
            expandBoundsWith(vertex.getPoint(), vertex.getNormal());
        }
    }

    /**
     * Looks up the corners of each face in input order and appends three indices per face; for
     * example, a face whose corners were numbered 4, 0 and 7 adds 4, 0, 7.
     */
    private List<Integer> buildIndices(List<Triangle> faces,
                                       Map<Triangle.Vertex, Integer> vertexToIndex) {
        final List<Integer> indices = new ArrayList<>();
        for (Triangle face : faces) {
            Integer iv0 = vertexToIndex.get(face.getFirstVertex());
            Integer iv1 = vertexToIndex.get(face.getSecondVertex());
            Integer iv2 = vertexToIndex.get(face.getThirdVertex());

            // Every corner was added to the set that assignIndices numbered, so a lookup miss is
            // treated as an internal inconsistency and ends construction with an InternalError.
            if (iv0 == null || iv1 == null || iv2 == null) {
                throw new InternalError(MessageFormat.format(
                        "Internal Error: {0}: Vertex reference not found in vertex to index Map.,",
                        getClass().getName()));
            }

            indices.add(iv0);
            indices.add(iv1);
            indices.add(iv2);
        }
        return indices;
    }

    /**
     * Vertices are never shared here: each triangle appends three positions and three references
     * to its face normal, so n triangles give 3n vertices.
     */
    private void buildSequential(TriangleIterator triangles, int triangleLimit) {
        int processedTriangles = 0;
        vertices = new ArrayList<>();
        normals = new ArrayList<>();
        indices = new ArrayList<>();

        while (triangles.hasNext()) {
            if (processedTriangles >= triangleLimit) {
                break;
            }
            final Point3f p0 = new Point3f();
            final Point3f p1 = new Point3f();
            final Point3f p2 = new Point3f();
            triangles.next(p0, p1, p2);
            toMeters(p0);
            toMeters(p1);
            toMeters(p2);

            final Vector3f faceNormal = Triangle.computeNormal(p0, p1, p2);

            vertices.add(p0);
            vertices.add(p1);
            vertices.add(p2);

            // The same Vector3f instance is stored three times, so changing one of these normals
            // changes all three.
            normals.add(faceNormal);
            normals.add(faceNormal);
            normals.add(faceNormal);

            // Index i always equals list position i: for the second triangle the size is 3,
            // previousIndex is 2, and 3, 4, 5 are added.
            int previousIndex = indices.size() - 1;
            indices.add(previousIndex + 1);
            indices.add(previousIndex + 2);
            indices.add(previousIndex + 3);

            expandBounds(p0, p1, p2, faceNormal);

            processedTriangles++;
        }

        // With two triangles there are 6 vertices, so minIndex is 0 and maxIndex is 5.
        minIndex = (vertices.isEmpty()) ? -1 : 0;
        maxIndex = vertices.size() - 1;
    }

    private static void addTriangleToVertex(Triangle.Vertex vertex,
                                            Triangle face,
                                            Map<Triangle.Vertex, List<Triangle>> vertexToFaces) {
        // Groups faces by corner, creating the list the first time a vertex is seen.
        List<Triangle> vFaces = vertexToFaces.getOrDefault(vertex, null);
        if (vFaces == null) {
            final List<Triangle> newVFaces = new ArrayList<>();
            newVFaces.add(face);
            vertexToFaces.put(vertex, newVFaces);
        } else {
            vFaces.add(face);
        }
    }

    /**
     * Scales the point in place by 0.001; for example, x = 2500 becomes 2.5.
     */
    private static void toMeters(Point3f point3f) {
        final float millimetersToMeters = 0.001f;
        point3f.setX(point3f.getX() * millimetersToMeters);
        point3f.setY(point3f.getY() * millimetersToMeters);
        point3f.setZ(point3f.getZ() * millimetersToMeters);
    }

    /**
     * Numbers the vertices 0, 1, 2 and so on in set iteration order, and replaces the vertices and
     * normals fields with the new lists.
     */
    private Map<Triangle.Vertex, Integer> assignIndices(Set<Triangle.Vertex> triangleVertices) {
        final Map<Triangle.Vertex, Integer> vertexToIndex = new HashMap<>();
        final List<Point3f> vertices = new ArrayList<>();
        final List<Vector3f> normals = new ArrayList<>();
        for (Triangle.Vertex vertex : triangleVertices) {
            final Point3f vertexPoint = vertex.getPoint();
            final Vector3f vertexNormal = vertex.getNormal();
            final int index = vertices.size();
            vertices.add(vertexPoint);
            normals.add(vertexNormal);
            vertexToIndex.put(vertex, index);
        }
        this.vertices = vertices;
        this.normals = normals;
        return vertexToIndex;
    }

    private void computeMinMaxIndex() {
        minIndex = (vertices.isEmpty()) ? -1 : 0;
        maxIndex = vertices.size() - 1;
    }

    // Picks, per component, the value that the comparator orders first.
    private static Tuple3f selectExtremes(Tuple3f input,
                                          Tuple3f reference,
                                          Comparator<Float> comparator) {
        // The result keeps the input's concrete type, so callers can cast it back to Point3f or
        // Vector3f.
        final Tuple3f result = input instanceof Point3f ? new Point3f() : new Vector3f();

        // Each component is decided on its own, and a tie keeps the input's value. With natural
        // order, input (1, 5, 2) and reference (3, 4, 2) give (1, 4, 2).
        if (comparator.compare(input.getX(), reference.getX()) <= 0) {
            result.set(input.getX(), result.getY(), result.getZ());
        } else {
            result.set(reference.getX(), result.getY(), result.getZ());
        }

        if (comparator.compare(input.getY(), reference.getY()) <= 0) {
            result.set(result.getX(), input.getY(), result.getZ());
        } else {
            result.set(result.getX(), reference.getY(), result.getZ());
        }

        if (comparator.compare(input.getZ(), reference.getZ()) <= 0) {
            result.set(result.getX(), result.getY(), input.getZ());
        } else {
            result.set(result.getX(), result.getY(), reference.getZ());
        }

        return result;
    }

    /**
     * The first call sets all four bounds to this vertex and normal. The selectExtremes calls
     * below then replace them with new tuples, so the stored bounds never share objects with the
     * mesh's points.
     */
    private void expandBoundsWith(Point3f vertex, Vector3f normalVector) {
        if (vertexLowerBound == null ||
                vertexUpperBound == null ||
                normalLowerBound == null ||
                normalUpperBound == null) {
            vertexLowerBound = vertex;
            vertexUpperBound = vertex;
            normalLowerBound = normalVector;
            normalUpperBound = normalVector;
        }

        // naturalOrder keeps the smaller component, which gives the lower bound, and reverseOrder
        // keeps the larger one, which gives the upper bound.
        vertexLowerBound = (Point3f)selectExtremes(vertexLowerBound, vertex, Comparator.naturalOrder());
        vertexUpperBound = (Point3f)selectExtremes(vertexUpperBound, vertex, Comparator.reverseOrder());
        normalLowerBound = (Vector3f)selectExtremes(normalLowerBound, normalVector, Comparator.naturalOrder());
        normalUpperBound = (Vector3f)selectExtremes(normalUpperBound, normalVector, Comparator.reverseOrder());
    }

    /**
     * Works like expandBoundsWith for one flat triangle: the first call seeds the bounds from p0,
     * all three points then widen the position bounds, and the single face normal widens the
     * normal bounds.
     */
    private void expandBounds(Point3f p0, Point3f p1, Point3f p2, Vector3f normal) {
        if (vertexLowerBound == null ||
                vertexUpperBound == null ||
                normalLowerBound == null ||
                normalUpperBound == null) {
            vertexLowerBound = p0;
            vertexUpperBound = p0;
            normalLowerBound = normal;
            normalUpperBound = normal;
        }

        vertexLowerBound = (Point3f)selectExtremes(vertexLowerBound, p0, Comparator.naturalOrder());
        vertexUpperBound = (Point3f)selectExtremes(vertexUpperBound, p0, Comparator.reverseOrder());

        vertexLowerBound = (Point3f)selectExtremes(vertexLowerBound, p1, Comparator.naturalOrder());
        vertexUpperBound = (Point3f)selectExtremes(vertexUpperBound, p1, Comparator.reverseOrder());

        vertexLowerBound = (Point3f)selectExtremes(vertexLowerBound, p2, Comparator.naturalOrder());
        vertexUpperBound = (Point3f)selectExtremes(vertexUpperBound, p2, Comparator.reverseOrder());

        normalLowerBound = (Vector3f)selectExtremes(normalLowerBound, normal, Comparator.naturalOrder());
        normalUpperBound = (Vector3f)selectExtremes(normalUpperBound, normal, Comparator.reverseOrder());
    }
}
