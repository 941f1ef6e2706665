/*
 * Turns the triangles delivered by a TriangleIterator into a vertex list, a parallel list of
 * per-vertex normals and a flat list of index triples, dividing every coordinate by 1000 on the
 * way. Two build paths exist. readTriangles gives each triangle three fresh vertices that share
 * its face normal. readIndexedTriangles merges equal NormalVertex objects through a set, so one
 * vertex can serve several triangles. Both paths also track the component-wise minimum and maximum
 * of positions and normals, and set the index range, which is -1 to -1 for an empty mesh.
 */
package com.renlerex.sae.geometry;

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
     * Only readTriangles consults this flag; when it is set, that path leaves normals null.
     */
    private final boolean skipNormals;
    private List<Point3f> vertices;
    private List<Vector3f> normals;
    private List<Integer> indices;
    /**
     * Index range of the built vertices: 0 to size - 1, or -1 for both when no vertex was read.
     */
    private int minIndex;
    private int maxIndex;
    /**
     * Component-wise bounds, each held in a fresh object built by pickBound, so they never alias
     * stored vertices; the getters hand out copies.
     */
    private Point3f vertexLowerBound;
    private Point3f vertexUpperBound;
    private Vector3f normalLowerBound;
    private Vector3f normalUpperBound;

    /**
     * Constructor to create an IndexedMesh
     *
     * @param triangleIterator    The iterator of triangles of an entity.
     * @param isNonShared         This should be set to true if the used triangle iterator does not
     *                            share vertices between triangles.
     * @param buildLimitTriangles Maximum number of triangles to read.
     */
    public IndexedMesh(TriangleIterator triangleIterator, boolean isNonShared, int buildLimitTriangles) {
        this.skipNormals = false;
        if (isNonShared) {
            readTriangles(triangleIterator, buildLimitTriangles);
        } else {
            readIndexedTriangles(triangleIterator, buildLimitTriangles);
        }
    }

    /**
     * Always takes the merging path, regardless of the flag.
     */
    public IndexedMesh(TriangleIterator triangleIterator, int buildLimitTriangles, boolean skipNormals) {
        this.skipNormals = skipNormals;
        readIndexedTriangles(triangleIterator, buildLimitTriangles);
    }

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

    public Point3f getVertexLowerBound() {
        return vertexLowerBound == null ? null : new Point3f(vertexLowerBound);
    }

    public Point3f getVertexUpperBound() {
        return vertexUpperBound == null ? null : new Point3f(vertexUpperBound);
    }

    public Vector3f getNormalLowerBound() {
        return normalLowerBound == null ? null : new Vector3f(normalLowerBound);
    }

    public Vector3f getNormalUpperBound() {
        return normalUpperBound == null ? null : new Vector3f(normalUpperBound);
    }

    private void readIndexedTriangles(TriangleIterator triangleIterator, int limit) {
        Set<NormalTriangle.NormalVertex> vertexSet = new HashSet<>();
        List<NormalTriangle> triangles = new ArrayList<>();
        HashMap<NormalTriangle.NormalVertex, List<NormalTriangle>> vertexToTriangleMap = new HashMap<>();

        // Stops once the iterator is exhausted or limit triangles have been read; a limit of zero
        // or less reads nothing.
        while (triangleIterator.hasNext() && triangles.size() < limit) {
            Point3f p1 = new Point3f();
            Point3f p2 = new Point3f();
            Point3f p3 = new Point3f();
            triangleIterator.next(p1, p2, p3);
            scaleToMeters(p1);
            scaleToMeters(p2);
            scaleToMeters(p3);
            NormalTriangle currentTriangle = new NormalTriangle(p1, p2, p3);

            NormalTriangle.NormalVertex vertex1 = currentTriangle.getVertex1();
            NormalTriangle.NormalVertex vertex2 = currentTriangle.getVertex2();
            NormalTriangle.NormalVertex vertex3 = currentTriangle.getVertex3();

            vertexSet.add(vertex1);
            vertexSet.add(vertex2);
            vertexSet.add(vertex3);
            triangles.add(currentTriangle);

            addTriangleToVertex(vertex1, currentTriangle, vertexToTriangleMap);
            addTriangleToVertex(vertex2, currentTriangle, vertexToTriangleMap);
            addTriangleToVertex(vertex3, currentTriangle, vertexToTriangleMap);
        }
        // Indices follow the set's iteration order, not the order in which the triangles were
        // read.
        Map<NormalTriangle.NormalVertex, Integer> vertexToIndex = indexVertices(vertexSet);
        indices = buildIndices(triangles, vertexToIndex);
        // Bounds come from the merged vertices, so each distinct vertex is counted once.
        updateBoundsFromVertices(vertexSet);
        updateIndexRange();
    }

    private void updateBounds(Point3f p1, Point3f p2, Point3f p3, Vector3f normal) {
        // On the first call all bounds are unset, so they are seeded with this triangle's first
        // vertex and normal; the pickBound calls then replace them with new objects.
        if (vertexLowerBound == null || vertexUpperBound == null || normalLowerBound == null || normalUpperBound == null) {
            vertexLowerBound = p1;
            vertexUpperBound = p1;
            normalLowerBound = normal;
            normalUpperBound = normal;
        }
        // Each vertex widens the bounds in turn: naturalOrder yields the component-wise minimum
        // and reverseOrder the maximum.
        vertexLowerBound = (Point3f) pickBound(vertexLowerBound, p1, Comparator.naturalOrder());
        vertexUpperBound = (Point3f) pickBound(vertexUpperBound, p1, Comparator.reverseOrder());
        vertexLowerBound = (Point3f) pickBound(vertexLowerBound, p2, Comparator.naturalOrder());
        vertexUpperBound = (Point3f) pickBound(vertexUpperBound, p2, Comparator.reverseOrder());
        vertexLowerBound = (Point3f) pickBound(vertexLowerBound, p3, Comparator.naturalOrder());
        vertexUpperBound = (Point3f) pickBound(vertexUpperBound, p3, Comparator.reverseOrder());

        normalLowerBound = (Vector3f) pickBound(normalLowerBound, normal, Comparator.naturalOrder());
        normalUpperBound = (Vector3f) pickBound(normalUpperBound, normal, Comparator.reverseOrder());
    }

    private void updateBounds(Point3f point, Vector3f normal) {
        if (vertexLowerBound == null || vertexUpperBound == null || normalLowerBound == null || normalUpperBound == null) {
            vertexLowerBound = point;
            vertexUpperBound = point;
            normalLowerBound = normal;
            normalUpperBound = normal;
        }
        vertexLowerBound = (Point3f) pickBound(vertexLowerBound, point, Comparator.naturalOrder());
        vertexUpperBound = (Point3f) pickBound(vertexUpperBound, point, Comparator.reverseOrder());

        normalLowerBound = (Vector3f) pickBound(normalLowerBound, normal, Comparator.naturalOrder());
        normalUpperBound = (Vector3f) pickBound(normalUpperBound, normal, Comparator.reverseOrder());
    }

    private Map<NormalTriangle.NormalVertex, Integer> indexVertices(Set<NormalTriangle.NormalVertex> vertexSet) {
        Map<NormalTriangle.NormalVertex, Integer> map = new HashMap<>();
        List<Point3f> vrtxs = new ArrayList<>();
        List<Vector3f> nrmls = new ArrayList<>();
        for (NormalTriangle.NormalVertex v : vertexSet) {
            Point3f p = v.getPosition();
            Vector3f n = v.getNormal();
            // The index is the list position at the moment of insertion, so vertices, normals and
            // map entries stay aligned.
            int index = vrtxs.size();
            vrtxs.add(p);
            nrmls.add(n);
            map.put(v, index);
        }
        vertices = vrtxs;
        normals = nrmls;
        return map;
    }

    private void updateIndexRange() {
        minIndex = vertices.isEmpty() ? -1 : 0;
        maxIndex = vertices.size() - 1;
    }

    private void updateBoundsFromVertices(Set<NormalTriangle.NormalVertex> vertexSet) {
        for (NormalTriangle.NormalVertex v : vertexSet) {
            updateBounds(v.getPosition(), v.getNormal());
        }
    }

    private List<Integer> buildIndices(List<NormalTriangle> triangles,
            Map<NormalTriangle.NormalVertex, Integer> map) {
        List<Integer> ids = new ArrayList<>();
        for (NormalTriangle triangle : triangles) {
            Integer i1 = map.get(triangle.getVertex1());
            Integer i2 = map.get(triangle.getVertex2());
            Integer i3 = map.get(triangle.getVertex3());
            // The map was built from the same set that received every triangle vertex, so each
            // lookup is expected to succeed; a miss raises InternalError instead of writing a
            // broken index.
            if (i1 != null && i2 != null && i3 != null) {
                ids.add(i1);
                ids.add(i2);
                ids.add(i3);
            } else {
                throw new InternalError(MessageFormat.format(
                        "Internal Error: {0}: Vertex reference not found in vertex to index Map.,",
                        this.getClass().getName()));
            }
        }
        return ids;
    }

    private void readTriangles(TriangleIterator triangleIterator, int limit) {
        int triangleCount = 0;
        vertices = new ArrayList<>();
        normals = skipNormals ? null : new ArrayList<>();
        indices = new ArrayList<>();

        while (triangleIterator.hasNext() && triangleCount < limit) {
            Point3f p1 = new Point3f();
            Point3f p2 = new Point3f();
            Point3f p3 = new Point3f();
            triangleIterator.next(p1, p2, p3);
            scaleToMeters(p1);
            scaleToMeters(p2);
            scaleToMeters(p3);

            // One face normal is computed per triangle and repeated for all three of its vertices.
            Vector3f normal = NormalTriangle.computeNormal(p1, p2, p3);

            vertices.add(p1);
            vertices.add(p2);
            vertices.add(p3);
            if (!skipNormals) {
                normals.add(normal);
                normals.add(normal);
                normals.add(normal);
            }

            // Yields indices.size(), +1 and +2, which are the positions of the three vertices just
            // appended. For the second triangle, size is 3, giving 3, 4 and 5.
            int indexOffset = indices.size() - 1;
            indices.add((indexOffset + 1));
            indices.add((indexOffset + 2));
            indices.add((indexOffset + 3));

            updateBounds(p1, p2, p3, normal);
            triangleCount++;
        }
        minIndex = vertices.isEmpty() ? -1 : 0;
        maxIndex = vertices.size() - 1;
    }

    /**
     * Appends the triangle to the vertex's list, creating the list the first time the vertex is
     * seen.
     */
    private static void addTriangleToVertex(NormalTriangle.NormalVertex vertex, NormalTriangle triangle,
            Map<NormalTriangle.NormalVertex, List<NormalTriangle>> vertexToTriangleMap) {
        List<NormalTriangle> triangles = vertexToTriangleMap.getOrDefault(vertex, null);
        if (triangles == null) {
            triangles = new ArrayList<>();
            triangles.add(triangle);
            vertexToTriangleMap.put(vertex, triangles);
        } else {
            triangles.add(triangle);
        }
    }

    /**
     * Divides each coordinate by 1000 in place, so 1500 becomes 1.5.
     */
    private static void scaleToMeters(Point3f p) {
        final float toMeters = 1f / 1000f;
        p.setX(p.getX() * toMeters);
        p.setY(p.getY() * toMeters);
        p.setZ(p.getZ() * toMeters);
    }

    /**
     * Builds each component independently: the bound's value is kept when the comparator ranks it
     * first or equal, otherwise the vertex's value is taken. With naturalOrder, bound (1, 5, 2)
     * and vertex (3, 4, 2) give (1, 4, 2). The result has the same type as the bound, so the
     * callers' casts hold.
     */
    private static Tuple3f pickBound(Tuple3f bound, Tuple3f checkedVertex, Comparator<Float> c) {
        Tuple3f resultPoint = (bound instanceof Point3f) ? new Point3f() : new Vector3f();
        if (c.compare(bound.getX(), checkedVertex.getX()) <= 0) {
            resultPoint.set(bound.getX(), resultPoint.getY(), resultPoint.getZ());
        } else {
            resultPoint.set(checkedVertex.getX(), resultPoint.getY(), resultPoint.getZ());
        }
        if (c.compare(bound.getY(), checkedVertex.getY()) <= 0) {
            resultPoint.set(resultPoint.getX(), bound.getY(), resultPoint.getZ());
        } else {
            resultPoint.set(resultPoint.getX(), checkedVertex.getY(), resultPoint.getZ());
        }
        if (c.compare(bound.getZ(), checkedVertex.getZ()) <= 0) {
            resultPoint.set(resultPoint.getX(), resultPoint.getY(), bound.getZ());
        } else {
            resultPoint.set(resultPoint.getX(), resultPoint.getY(), checkedVertex.getZ());
        }
        return resultPoint;
    }
}
