package com.renlerex.sae.geometry;

import java.util.Objects;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Utility class that contains the required information to translate a simple triangle into a
 * triangle with vertex normals. This class contains just the vertices and normals that make up the
 * triangle.
 */
final class NormalTriangle {
    private NormalVertex vertex1;
    private NormalVertex vertex2;
    private NormalVertex vertex3;

    /**
     * Constructor for NormalTriangle class. Same as NormalTriangle(p1, p2, p3, false).
     *
     * @param p1 The first vertex.
     * @param p2 The second vertex.
     * @param p3 The third vertex.
     */
    NormalTriangle(Point3f p1, Point3f p2, Point3f p3) {
        this(p1, p2, p3, false);
    }

    /**
     * Constructor for NormalTriangle class.
     *
     * @param p1            The first vertex.
     * @param p2            The second vertex.
     * @param p3            The third vertex.
     * @param flatShadeType Whether flat shading is used.
     */
    NormalTriangle(Point3f p1, Point3f p2, Point3f p3, boolean flatShadeType) {

        // All three vertices share one normal instance and keep the given points without copying.
        // With flat shading the normal is null.
        Vector3f normal = flatShadeType ? null : computeNormal(p1, p2, p3);
        vertex1 = new NormalVertex(p1, normal);
        vertex2 = new NormalVertex(p2, normal);
        vertex3 = new NormalVertex(p3, normal);
    }

    /**
     * Returns the first vertex in the triangle.
     *
     * @return The first vertex, as a NormalVertex object. WARNING: The returned value is not a copy
     * of the vertex but a reference!
     */
    NormalVertex getVertex1() {
        return vertex1;
    }

    /**
     * Returns the second vertex in the triangle.
     *
     * @return The second vertex, as a NormalVertex object. WARNING: The returned value is not a
     * copy of the vertex but a reference!
     */
    NormalVertex getVertex2() {
        return vertex2;
    }

    /**
     * Returns the third vertex in the triangle.
     *
     * @return The third vertex, as a NormalVertex object. WARNING: The returned value is not a copy
     * of the vertex but a reference!
     */
    NormalVertex getVertex3() {
        return vertex3;
    }

    /**
     * Computes the normal vector for the given triangle vertices.
     */
    static Vector3f computeNormal(Point3f p1, Point3f p2, Point3f p3) {
        Vector3f v1 = new Vector3f();
        Vector3f v2 = new Vector3f();
        Vector3f normal = new Vector3f();

        // The normal is (p2 - p1) x (p3 - p1), so (0,0,0), (1,0,0), (0,1,0) gives (0,0,1).
        v1.sub(p2, p1);
        v2.sub(p3, p1);
        normal.cross(v1, v2);
        float l = normal.lengthSquared();

        // A zero length, from a degenerate triangle or float underflow, falls back to (0,0,1)
        // rather than dividing by zero.
        if (l > 0) {
            normal.scale(1.0f / (float) Math.sqrt(l));
        } else {
            normal.set(0, 0, 1);
        }
        return normal;
    }

    /**
     * A class for associating vertices with their normals. The triangle class consists of three
     * NormalVertex objects.
     */
    static class NormalVertex {
        private Point3f position;
        private Vector3f normal;

        /**
         * Constructor for NormalVertex class.
         *
         * @param p The position of the vertex as a Point3f object.
         * @param n The normal vector of the vertex as a Vector3f object.
         */
        NormalVertex(Point3f p, Vector3f n) {
            position = p;
            normal = n;
        }

        /**
         * Returns the position of vertex given in the constructor. This position is given in
         * Cartesian coordinates as a Point3f object. WARNING: The returned value is not a copy of
         * the position but a reference!
         *
         * @return The position of this vertex.
         */
        Point3f getPosition() {
            return position;
        }

        /**
         * Returns the normal vector of the vertex given in the constructor. The normal vector
         * simply points in the same direction that the triangle that created this vertex. WARNING:
         * The returned value is not a copy of the normal but a reference!
         *
         * @return The normal vector of this vertex.
         */
        Vector3f getNormal() {
            return normal;
        }


        @Override
        public int hashCode() {
            float px = position.getX();
            float py = position.getY();
            float pz = position.getZ();
            float nx = normal == null ? 0f : normal.getX();
            float ny = normal == null ? 0f : normal.getY();
            float nz = normal == null ? 0f : normal.getZ();

            // Replace -0.0 by positive 0.0 as they are treated equal by equals method
            px = (px == -0.0f) ? .0f : px;
            py = (py == -0.0f) ? .0f : py;
            pz = (pz == -0.0f) ? .0f : pz;
            nx = (nx == -0.0f) ? .0f : nx;
            ny = (ny == -0.0f) ? .0f : ny;
            nz = (nz == -0.0f) ? .0f : nz;

            // Float.hashCode tells the two zeros apart, while the == checks in equals do not.
            return Objects.hash(px,py,pz,nx,ny,nz);
        }

        @Override
        public boolean equals(Object o) {
            if(o instanceof NormalVertex other) {
                return position.equals(other.position) && Objects.equals(normal, other.normal);
            } else {
                return false;
            }
        }
    }
}
