/*
 * Converts, checks and orients triangle and polyline data. orientTriangles reads a GeometryInfo's
 * index triples and seeds a work list with the first triangle. The others go into an EdgeIndex
 * keyed by directed edges. From each examined triangle it finds neighbours across its three edges,
 * flips those wound the wrong way and queues them. If every triangle was reached, the winding is
 * reversed when the signed volume is negative, and the indices are written back. isThinMesh
 * compares signed volumes taken about two reference points. The polyline and ring helpers turn
 * double points into float points, dropping repeated or closing points.
 */
package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;
import com.sun.j3d.utils.geometry.GeometryInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Utility methods for geometry and triangle meshes.
 *
 */
final class TriangleMeshUtils {

    /**
     * A null stripCounts counts as all triangles, so it returns true. Any strip whose count is not
     * 3 makes it return false.
     */
    private static boolean allTriangles(int[] stripCounts) {
        if (stripCounts != null) {
            for (int count : stripCounts) {
                if (count != 3) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Nine floats make one triangle (three vertices of x, y, z), so the flat array length must be
     * a multiple of 9.
     */
    static boolean isTriangulated(float[] coords, int[] stripCounts) {
        return (coords.length % 9 == 0) && allTriangles(stripCounts);
    }

    static boolean isTriangulated(Point3f[] coords, int[] stripCounts) {
        return (coords.length % 3 == 0) && allTriangles(stripCounts);
    }

    static boolean isTriangulated(Point3d[] coords, int[] stripCounts) {
        return (coords.length % 3 == 0) && allTriangles(stripCounts);
    }

    /**
     * Finds and selects the triangles with the same indexing orientation.
     */
    static void orientTriangles(GeometryInfo g) {
        int polygons = 0;

        // toSort holds fresh copies of the index triples, so flips never touch g's own index array
        // until setCoordinateIndices is called.
        ArrayList<int[]> toSort = new ArrayList<int[]>();
        ArrayList<int[]> toSearch = new ArrayList<int[]>();
        ArrayList<int[]> oriented = new ArrayList<int[]>();

        // Read the triangles
        int[] inIdx = g.getCoordinateIndices();
        // Assumes the index count is a multiple of 3; otherwise the reads past the end throw
        // ArrayIndexOutOfBoundsException.
        for (int a = 0; a < inIdx.length; ) {
            int[] idx = new int[3];
            idx[0] = inIdx[a++];
            idx[1] = inIdx[a++];
            idx[2] = inIdx[a++];
            toSort.add(idx);
            polygons++;
        }

        // Pick the first triangle and add it to the list of triangles to search from
        if (!toSort.isEmpty()) {
            // The seed triangle never enters the EdgeIndex, so it can't be found again as anyone's
            // neighbour.
            toSearch.add(toSort.get(0));
            toSort.remove(0);
        }

        // Build the edge index map
        EdgeIndex edgeIndex = new EdgeIndex(toSort);

        // Initialize temp variables
        Matrix3d tempMatrix = new Matrix3d();

        int[] tri;

        // The plain lists get neighbours whose shared edge runs opposite to ours, which is
        // consistent winding. The flip lists get neighbours whose edge runs the same way, which
        // means their winding disagrees.
        ArrayList<Triangle> same12 = new ArrayList<Triangle>();
        ArrayList<Triangle> same12flip = new ArrayList<Triangle>();
        ArrayList<Triangle> same23 = new ArrayList<Triangle>();
        ArrayList<Triangle> same23flip = new ArrayList<Triangle>();
        ArrayList<Triangle> same31 = new ArrayList<Triangle>();
        ArrayList<Triangle> same31flip = new ArrayList<Triangle>();

        // As long as there are triangles to examine and we haven't been going through this algorithm
        // for n times
        for (int i = 0; !toSearch.isEmpty() && i <= polygons; i++) {
            // Pick the first triangle from the list
            tri = toSearch.get(0);

            // Look for possible adjacent triangles in the list
            findNeighbors(tri[1], tri[0], edgeIndex, same12);
            // Each lookup clears its list and adds at most one triangle, so each list holds zero
            // or one entry.
            findNeighbors(tri[2], tri[1], edgeIndex, same23);
            findNeighbors(tri[0], tri[2], edgeIndex, same31);
            findNeighbors(tri[0], tri[1], edgeIndex, same12flip);
            findNeighbors(tri[1], tri[2], edgeIndex, same23flip);
            findNeighbors(tri[2], tri[0], edgeIndex, same31flip);

            // If we have 2 lists with found triangles, remove common triangles
            removeCommon(same12, same23, same31, same12flip, same23flip, same31flip);

            // Flip one list if the opposite list is empty
            if (same12.size() == 0 && same12flip.size() == 1) {
                // A wrongly wound neighbour is flipped only when no consistent neighbour was found
                // on that edge.
                flipAll(same12flip, edgeIndex);
            }

            if (same23.size() == 0 && same23flip.size() == 1) {
                flipAll(same23flip, edgeIndex);
            }

            if (same31.size() == 0 && same31flip.size() == 1) {
                flipAll(same31flip, edgeIndex);
            }

            // Add new triangles to the list
            ArrayList<Triangle> list = new ArrayList<Triangle>();
            // Every neighbour found is queued, flipped or not. It is then dropped from the index,
            // so no triangle is queued twice.
            list.addAll(same12);
            list.addAll(same12flip);
            list.addAll(same23);
            list.addAll(same23flip);
            list.addAll(same31);
            list.addAll(same31flip);

            for (Triangle triangle : list) {
                toSearch.add(triangle.vertices);
            }

            // Removal uses the current edge keys, which flip has already updated, so the flipped
            // triangle's entries are the ones removed.
            for (Triangle triangle : list) {
                edgeIndex.removeTriangle(triangle);
            }

            // Remove the raw triangle since its edges are oriented
            toSearch.remove(0);

            // Add the triangle to the set of oriented triangles
            oriented.add(tri);
        }

        // The winding is written back only if the traversal reached every triangle. A mesh in
        // several disconnected pieces leaves g unchanged.
        if (oriented.size() == g.getCoordinateIndices().length / 3) {
            // The signed volume is measured about the origin. A negative sum means the consistent
            // winding points the other way.
            double volume = signedVolume(g, oriented, tempMatrix);

            // Negate the edges if the volume is negative
            if (volume < 0) {
                // Swapping the first and third index reverses a triangle's winding and flips the
                // sign of its volume term.
                for (int[] triangle : oriented) {
                    int temp;
                    temp = triangle[0];
                    triangle[0] = triangle[2];
                    triangle[2] = temp;
                }
            }

            // Construct oriented edge list for the geometry info
            int[] out = new int[g.getCoordinateIndices().length];

            int b = 0;
            for (int[] triangle : oriented) {
                out[b++] = triangle[0];
                out[b++] = triangle[1];
                out[b++] = triangle[2];
            }

            // Set triangle list
            g.setCoordinateIndices(out);
        }
    }

    /**
     * The start index goes in the high 32 bits and the end index in the low 32 bits. The mask
     * stops a negative end from overwriting the start bits. Direction matters: edgeKey(1, 2) is
     * 0x0000000100000002, while edgeKey(2, 1) is 0x0000000200000001.
     */
    private static long edgeKey(int start, int end) {
        return (((long) start) << 32) | (end & 0xffffffffL);
    }

    private static double signedVolume(GeometryInfo g, ArrayList<int[]> triangleList,
                                       Matrix3d tempMatrix) {
        double sum = 0;

        for (int[] triangle : triangleList) {
            sum += tetraVolume(tempMatrix, g.getCoordinates()[triangle[0]],
                    g.getCoordinates()[triangle[1]], g.getCoordinates()[triangle[2]]);
        }

        return sum;
    }

    /**
     * Subtracting relTo from copies moves the reference point of every tetrahedron without
     * changing the stored coordinates. A null relTo measures about the origin.
     */
    private static double signedVolumeRelativeTo(GeometryInfo g, Matrix3d tempMatrix,
                                                 Point3f relTo) {
        double sum = 0;

        int[] inIdx = g.getCoordinateIndices();

        Point3f p0 = new Point3f();
        Point3f p1 = new Point3f();
        Point3f p2 = new Point3f();

        for (int a = 0; a < inIdx.length; ) {
            p0.set(g.getCoordinates()[inIdx[a++]]);
            p1.set(g.getCoordinates()[inIdx[a++]]);
            p2.set(g.getCoordinates()[inIdx[a++]]);
            if (relTo != null) {
                p0.sub(relTo);
                p1.sub(relTo);
                p2.sub(relTo);
            }
            sum += tetraVolume(tempMatrix, p0, p1, p2);
        }

        return sum;
    }

    /**
     * The determinant of the rows p0, p1, p2 equals p0 · (p1 × p2). Dividing by 6 gives the signed
     * volume of the tetrahedron spanned by the origin and the three points.
     */
    private static double tetraVolume(Matrix3d temp, Point3f p0, Point3f p1, Point3f p2) {
        temp.setIdentity();
        temp.setRow(0, p0.x, p0.y, p0.z);
        temp.setRow(1, p1.x, p1.y, p1.z);
        temp.setRow(2, p2.x, p2.y, p2.z);
        return temp.determinant() / 6;
    }

    private static void flipAll(ArrayList<Triangle> list, EdgeIndex edgeIndex) {
        for (Triangle triangle : list) {
            triangle.flip(edgeIndex);
        }
    }

    // Go through the lists of triangles and remove triangles from other lists if they exist in them
    @SafeVarargs
    private static final void removeCommon(ArrayList<Triangle>... lists) {
        // For each list, it removes any triangle that also appears in a later list. A triangle
        // found across several edges is kept only in the last list that has it. Matching uses
        // Triangle.equals, so it compares index contents.
        ArrayList<Triangle> tempList;

        // Outer loop, indicating the current list
        for (int i = 0; i < lists.length; i++) {
            tempList = lists[i];

            // Inner loop for next lists
            for (int j = i + 1; j < lists.length; j++) {
                for (Triangle triangle : lists[j]) {
                    tempList.remove(triangle);
                }
            }
        }
    }

    // Find a list of triangles with matching start and end points
    private static void findNeighbors(int start, int end, EdgeIndex edgeIndex,
                                      ArrayList<Triangle> outList) {
        // Clearing first means a list reused across iterations never carries neighbours from the
        // previous triangle.
        outList.clear();

        Triangle t = edgeIndex.findTriangle(start, end);
        if (t != null) {
            outList.add(t);
        }
    }

    /**
     * For a closed mesh the summed signed volume does not depend on the reference point, so the
     * two sums nearly match. The test is their difference over their mean. For example, 100 and
     * 99.9 give 0.2/199.9 ≈ 0.001, which returns false. 100 and 99 give 2/199 ≈ 0.01005, which
     * returns true. Two zero sums give NaN, so the result is false.
     */
    static boolean isThinMesh(GeometryInfo geom) {
        Point3f bbMin = new Point3f();
        Point3f bbMax = new Point3f();
        GeomUtils.getBoundingBox(geom.getCoordinates(), bbMin, bbMax);

        Matrix3d matrix = new Matrix3d();
        double volMin = signedVolumeRelativeTo(geom, matrix, bbMin);
        double volMax = signedVolumeRelativeTo(geom, matrix, bbMax);

        // Return false if mesh encloses no space.
        return Math.abs(2 * (volMin - volMax) / (volMin + volMax)) > 0.01;
    }

    /**
     * Returns null for null or fewer than two points. The points are converted to float before
     * duplicates are compared, so values that only differ in double precision merge.
     */
    static Point3f[] toPolyline(Point3d[] coords) {
        Point3f[] result = null;
        if (coords != null && coords.length >= 2) {
            result = new Point3f[coords.length];
            for (int j = 0; j < result.length; j++) {
                result[j] = new Point3f((float) coords[j].x, (float) coords[j].y, (float) coords[j].z);
            }
            result = removeDuplicates(result);
            if (result.length == 2) {
                Vector3f first = new Vector3f();
                first.sub(result[1], result[0]);
                // Example: A=(0,0,5), B=(0,0,2) gives first=(0,0,-3). result[0] becomes (0,0,2),
                // and result[1] becomes (0,0,2)−(0,0,-3)=(0,0,5).
                if (first.x == 0 && first.y == 0 && first.z < 0) {
                    // A vertical line pointing downwards: swap the points so that it points upwards.
                    result[0].set(result[1]);
                    result[1].sub(result[1], first);
                }
            }
        }
        return result;
    }

    /**
     * Each entry goes through toPointRing; entries that give null are skipped. Returns null for a
     * null or empty list, or when no entry survives.
     */
    static Point3f[][] toPolylines(List<? extends Point3d[]> coords) {
        Point3f[][] result = null;
        if (coords != null && coords.size() != 0) {
            ArrayList<Point3f[]> list = new ArrayList<>(coords.size());
            Point3f[] tmp;
            for (int k = 0; k < coords.size(); k++) {
                tmp = toPointRing(coords.get(k));
                if (tmp != null) {
                    list.add(tmp);
                }
            }
            if (!list.isEmpty()) {
                result = list.toArray(new Point3f[list.size()][]);
            }
        }
        return result;
    }

    /**
     * Only arrays of more than two points are changed, and the input array is modified in place by
     * nulling entries. A point is dropped only when it exactly equals the last kept point, so only
     * consecutive repeats collapse.
     */
    private static Point3f[] removeDuplicates(Point3f[] coords) {
        if (coords.length > 2) {
            int removed = 0;
            int lastValid = 0;
            for (int j = 1; j < coords.length; j++) {
                if (coords[lastValid].equals(coords[j])) {
                    coords[j] = null;
                    removed++;
                } else {
                    lastValid = j;
                }
            }

            if (removed > 0) {
                // Example: [A, A, A] gives removed=2, so the length is max(2, 1) = 2 and the array
                // is [A, null]. The check below then fills the gap with a copy of A.
                Point3f[] newCoords = new Point3f[Math.max(2, coords.length - removed)];
                int newIndex = 0;
                for (int j = 0; j < coords.length; j++) {
                    if (coords[j] != null) {
                        newCoords[newIndex++] = coords[j];
                    }
                }
                if (newCoords.length == 2 && newCoords[1] == null) {
                    // Avoid degenerate polyline.
                    newCoords[1] = new Point3f(newCoords[0]);
                }
                coords = newCoords;
            }
        }
        return coords;
    }

    /**
     * Returns null for null or fewer than two points.
     */
    static Point3f[] toPointRing(Point3d[] coords) {
        Point3f[] result = null;
        if (coords != null && coords.length >= 2) {
            int numPoints = coords.length;
            // A closing point within 1e-3 of the first is dropped only when there are more than
            // three points. A three-point input is always kept whole.
            if (coords.length > 3 && coords[0].epsilonEquals(coords[coords.length - 1], 1e-3)) {
                numPoints--;
            }
            // Two points become the ring a, b, a, giving the minimum three-entry ring.
            if (coords.length == 2) {
                result = new Point3f[]{new Point3f((float) coords[0].x, (float) coords[0].y, (float) coords[0].z),
                        new Point3f((float) coords[1].x, (float) coords[1].y, (float) coords[1].z),
                        new Point3f((float) coords[0].x, (float) coords[0].y, (float) coords[0].z)};
            } else {
                result = new Point3f[numPoints];
                for (int j = 0; j < result.length; j++) {
                    result[j] = new Point3f((float) coords[j].x, (float) coords[j].y, (float) coords[j].z);
                }
            }
        }
        return result;
    }

    /**
     * Unboxes each element, so a null in the list throws NullPointerException.
     */
    static int[] toIntArray(List<Integer> values) {
        int[] result = new int[values.size()];
        for (int j = 0; j < result.length; j++) {
            result[j] = values.get(j);
        }
        return result;
    }

    /**
     * Map of the edges and their corresponding triangles.
     * This collection is stateful; flipping a triangle updates it from the Triangle class.
     */
    @ExtensionInterface
    private static class EdgeIndex {
        /**
         * There is one map per edge position. A directed edge shared by two triangles keeps only
         * the triangle inserted last.
         */
        private final HashMap<Long, Triangle> edgeMap01;
        private final HashMap<Long, Triangle> edgeMap12;
        private final HashMap<Long, Triangle> edgeMap20;

        public EdgeIndex(ArrayList<int[]> vertexIndices) {
            edgeMap01 = new HashMap<>();
            edgeMap12 = new HashMap<>();
            edgeMap20 = new HashMap<>();

            for (int i = 0; i < vertexIndices.size(); i++) {
                int[] vertices = vertexIndices.get(i);
                Triangle triangle = new Triangle(vertices);
                edgeMap01.put(triangle.edge01, triangle);
                edgeMap12.put(triangle.edge12, triangle);
                edgeMap20.put(triangle.edge20, triangle);
            }
        }

        public void removeTriangle(Triangle triangle) {
            edgeMap01.remove(triangle.edge01);
            edgeMap12.remove(triangle.edge12);
            edgeMap20.remove(triangle.edge20);
        }

        /**
         * The maps are checked in the order 01, 12, 20, and the first match is returned. Null
         * means no indexed triangle has that directed edge.
         */
        public Triangle findTriangle(int start, int end) {
            long key = edgeKey(start, end);
            Triangle res;
            if ((res = edgeMap01.get(key)) != null) {
                return res;
            }
            if ((res = edgeMap12.get(key)) != null) {
                return res;
            }
            return edgeMap20.get(key);
        }
    }

    /**
     * Represents one triangle of the mesh together with the keys of its edges.
     */
    private static class Triangle {
        /**
         * This is the same int[] that the traversal queues and collects, so flip changes what
         * orientTriangles later writes out.
         */
        final int[] vertices;
        long edge01;
        long edge12;
        long edge20;

        public Triangle(int[] vertexIndices) {
            vertices = vertexIndices;
            computeEdgeKeys();
        }

        private void computeEdgeKeys() {
            edge01 = edgeKey(vertices[0], vertices[1]);
            edge12 = edgeKey(vertices[1], vertices[2]);
            edge20 = edgeKey(vertices[2], vertices[0]);
        }

        /**
         * The old keys must be removed before the swap, because afterwards they can no longer be
         * recomputed. Re-inserting under the new keys lets later lookups find the triangle with
         * its corrected direction.
         */
        public void flip(EdgeIndex edgeIndex) {
            edgeIndex.edgeMap01.remove(edge01);
            edgeIndex.edgeMap12.remove(edge12);
            edgeIndex.edgeMap20.remove(edge20);

            int temp = vertices[0];
            vertices[0] = vertices[2];
            vertices[2] = temp;

            computeEdgeKeys();
            edgeIndex.edgeMap01.put(edge01, this);
            edgeIndex.edgeMap12.put(edge12, this);
            edgeIndex.edgeMap20.put(edge20, this);
        }

        /**
         * The hash comes from the current vertex order, so it changes after flip. Triangles are
         * kept only in lists and as map values, never as hash keys.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + Arrays.hashCode(vertices);
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            Triangle other = (Triangle) obj;
            // Equality is by index contents, which lets removeCommon match the same triangle found
            // through different edges.
            if (!Arrays.equals(vertices, other.vertices)) {
                return false;
            }
            return true;
        }
    }
}
