/*
 * Builds the vertices of a mesh triangle, each carrying the face normal that the constructor
 * computes once. Vertex equality and hashing combine the point and the normal, so vertices can
 * serve as map or set keys when a mesh merges duplicates.
 */
package com.renlerex.mobile.exporter.gltf;

import java.util.Objects;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * A triangle of a mesh. Its three vertices carry the face normal, so vertices at the same point
 * are equal only when their faces are parallel: a mesh then shares them without smoothing over its
 * edges.
 */
final class Triangle
{
    private final Vertex first;
    private final Vertex second;
    private final Vertex third;

    Triangle(Point3f p0, Point3f p1, Point3f p2)
    {
        // Computed once, so all three vertices hold the same Vector3f object; changing it through
        // one vertex changes it for the others.
        Vector3f normal = computeNormal(p0, p1, p2);
        first = new Vertex(p0, normal);
        second = new Vertex(p1, normal);
        third = new Vertex(p2, normal);
    }

    Vertex getFirstVertex()
    {
        return first;
    }

    Vertex getSecondVertex()
    {
        return second;
    }

    Vertex getThirdVertex()
    {
        return third;
    }

    /**
     * The unit normal of the counter-clockwise triangle p0, p1, p2; zero for a degenerate one.
     */
    static Vector3f computeNormal(Point3f p0, Point3f p1, Point3f p2)
    {
        // u and v are the edges leaving p0, and their cross product follows the right-hand rule,
        // e.g. p0 (0,0,0), p1 (1,0,0) and p2 (0,1,0) give (0,0,1).
        Vector3f u = new Vector3f();
        u.sub(p1, p0);
        Vector3f v = new Vector3f();
        v.sub(p2, p0);
        Vector3f normal = new Vector3f();
        normal.cross(u, v);
        // Collinear or repeated points give a zero cross product, and normalizing it would divide
        // by zero, so it is returned as the zero vector.
        if (normal.lengthSquared() > 0) {
            normal.normalize();
        }
        return normal;
    }

    /**
     * A corner of a triangle: its point and the normal of its face.
     */
    static final class Vertex
    {
        private final Point3f point;
        private final Vector3f normal;

        Vertex(Point3f point, Vector3f normal)
        {
            this.point = point;
            this.normal = normal;
        }

        Point3f getPoint()
        {
            return point;
        }

        Vector3f getNormal()
        {
            return normal;
        }

        @Override
        public boolean equals(Object o)
        {
            // Compares floats exactly in both point and normal, so a tiny rounding difference
            // makes two vertices unequal.
            return o instanceof Vertex other && point.equals(other.point) && normal.equals(other.normal);
        }

        @Override
        public int hashCode()
        {
            // Hashes the same two fields that equals compares, so equal vertices always share a
            // hash.
            return Objects.hash(point, normal);
        }
    }
}
