package com.renlerex.saf.plugins.java3dplugin;

import com.google.common.annotations.VisibleForTesting;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Generates edge data for each component.
 */
public final class ComponentEdges
{
    private static final Point3d[] emptyPoints = new Point3d[]{};

    private ComponentEdges()
    {
    }

    /**
     * Computes a normalized vector which is the cross product of the provided two vectors. The x, y
     * and z values of the normal are rounded to two decimals so that normals of two faces on the
     * same plane will now always be in precisely the same direction.
     *
     * @param v1
     *            First vector
     * @param v2
     *            Second vector
     * @return The rounded normal, or null if the cross product is too short
     */
    @Nullable
    private static Vector3d computeNormal(Vector3d v1, Vector3d v2)
    {
        Vector3d normal = new Vector3d();
        normal.cross(v1, v2);

        double length2 = normal.lengthSquared();

        // The cross length is twice the triangle area. Triangles with an area of 0.5 or less get
        // no normal and are skipped by findEdges.
        if (length2 <= 1)
            return null;

        normal.scale(1 / (float)Math.sqrt(length2));

        // Rounding to hundredths lets coplanar faces produce equal normals, e.g. 0.7071 becomes
        // 0.71. Adding 0.0 turns -0.0 into 0.0, which would otherwise differ in Vector3d equality
        // and hash.
        normal.x = (long)(normal.x * 100 + 0.5) / 100.0 + 0.0;
        normal.y = (long)(normal.y * 100 + 0.5) / 100.0 + 0.0;
        normal.z = (long)(normal.z * 100 + 0.5) / 100.0 + 0.0;

        return normal;
    }

    /**
     * Extracts coordinate pair array from edges found from the given triangle iterator.
     */
    @Nullable
    public static Point3d[] findEdgeCoordinates(TriangleIterator triangleIter)
    {
        // Returns start and end pairs: [s0, e0, s1, e1, ...]. With no edges it returns a shared
        // empty array, not null.
        return toCoordinates(findEdges(triangleIter));
    }

    /**
     * Finds edges from the triangles of the given triangle iterator.
     *
     * @param triangleIter
     *            Triangle data container for a component
     * @return Set of edges, can be empty.
     */
    public static Set<Edge> findEdges(TriangleIterator triangleIter)
    {
        Set<Edge> edges = new HashSet<Edge>(101);
        Set<Edge> toBeRemoved = new HashSet<Edge>(101);

        Point3d a = new Point3d();
        Point3d b = new Point3d();
        Point3d c = new Point3d();
        Vector3d ab = new Vector3d();
        Vector3d ac = new Vector3d();
        Vector3d bc = new Vector3d();

        while (triangleIter.hasNext()) {
            triangleIter.next(a, b, c);

            ab.sub(b, a);
            ac.sub(c, a);
            bc.sub(c, b);

            // The argument order fixes the normal's direction, so faces wound oppositely get
            // different normals and keep separate edges.
            Vector3d normal = computeNormal(ac, ab);

            if (normal == null)
                continue;

            // A dot product near zero marks a right angle at A, B or C, and only the first one
            // found counts. The edge opposite that angle is dropped as a quad diagonal. A triangle
            // without a right angle keeps no edges.
            boolean skipAB = Math.abs(ab.dot(ac)) < 0.1;
            boolean skipBC = !skipAB && Math.abs(ab.dot(bc)) < 0.1;
            boolean skipCA = !(skipAB || skipBC) && Math.abs(ac.dot(bc)) < 0.1;

            Edge edgeAB = new Edge(normal, a, b);
            // An edge that is dropped, or seen a second time with the same normal, is removed
            // completely after the loop. Edges shared by coplanar faces vanish, while edges
            // between differently facing faces remain.
            if (!(skipAB || skipBC) || !edges.add(edgeAB)) {
                toBeRemoved.add(edgeAB);
            }

            Edge edgeBC = new Edge(normal, b, c);
            if (!(skipBC || skipCA) || !edges.add(edgeBC)) {
                toBeRemoved.add(edgeBC);
            }

            Edge edgeCA = new Edge(normal, c, a);
            if (!(skipCA || skipAB) || !edges.add(edgeCA)) {
                toBeRemoved.add(edgeCA);
            }
        }

        edges.removeAll(toBeRemoved);

        return edges;
    }

    private static Point3d[] toCoordinates(Collection<Edge> edges)
    {
        if (edges.isEmpty()) {
            return emptyPoints;
        }

        Point3d[] coordinates = new Point3d[edges.size() * 2];
        int i = 0;

        for (Edge edge : edges) {
            coordinates[i++] = edge.start;
            coordinates[i++] = edge.end;
        }

        return coordinates;
    }

    @VisibleForTesting
    public static final class Edge
    {
        private final Vector3d normal;
        /**
         * Endpoints are copied because the iterator reuses its point objects.
         */
        private final Point3d start = new Point3d();
        private final Point3d end = new Point3d();
        private final int startHash;
        private final int endHash;

        public Edge(Vector3d normal, Point3d start, Point3d end)
        {
            this.normal = normal;

            final int h1 = start.hashCode();
            final int h2 = end.hashCode();

            // The endpoints are ordered by hash so that A-B and B-A build the same edge.
            if (h1 < h2) {
                this.start.set(start);
                this.end.set(end);
                startHash = h1;
                endHash = h2;
            }
            else {
                this.start.set(end);
                this.end.set(start);
                startHash = h2;
                endHash = h1;
            }
        }

        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;

            result = prime * result + normal.hashCode();
            result = prime * result + startHash;
            result = prime * result + endHash;

            return result;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (obj == null) {
                return false;
            }

            if (getClass() != obj.getClass()) {
                return false;
            }

            Edge other = (Edge)obj;

            return normal.equals(other.normal) && start.equals(other.start) && end.equals(other.end);
        }

        @Override
        public String toString()
        {
            return start.toString() + " - " + end.toString();
        }
    }
}
