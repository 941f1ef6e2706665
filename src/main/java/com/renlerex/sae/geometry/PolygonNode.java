package com.renlerex.sae.geometry;

import com.renlerex.sae.geometry.bintree.BintreeNode;
import com.renlerex.sae.geometry.octree.OctreeNode;

import java.util.Arrays;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A class used for storing the information of a single polygon. The class is meant to be used
 * with movable octrees and bintrees. Not very useful outside these classes.
 */

public final class PolygonNode implements BintreeNode, OctreeNode {
    private final Object label;
    private final Point3d[] points;

    private Vector3d normal = null;
    private Point3d min = null;
    private Point3d max = null;

    /**
     * Constructor for the polygon. Missing bounding box corners and normal are calculated on demand.
     */
    PolygonNode(Point3d[] points, Vector3d normal, Point3d lowerLeft, Point3d upperRight) {
        this(points, normal, lowerLeft, upperRight, null);
    }

    /**
     * Constructor for the polygon. Missing bounding box corners and normal are calculated on demand.
     */
    PolygonNode(Point3d[] points, Vector3d normal, Point3d lowerLeft, Point3d upperRight,
                       Object label) {
        // The points array is stored as given, so transform() moves the caller's points too; the
        // bounding corners are copied, so later changes to the passed corners do not reach this
        // node.
        this.points = points;
        this.normal = normal;
        this.min = lowerLeft != null ? new Point3d(lowerLeft) : null;
        this.max = upperRight != null ? new Point3d(upperRight) : null;
        this.label = label;
    }

    /**
     * Copying constructor that gives the copy a new label.
     */
    PolygonNode(PolygonNode source, Object label) {
        // The copy shares the points array and normal object with the source, so transforming
        // either node moves the other's points and normal; only the bounding corners are separate.
        this(source.points, source.normal, source.min, source.max, label);
    }

    public Object getLabel() {
        return this.label;
    }

    /**
     * Get points of the polygon.
     */
    public Point3d[] getPoints() {
        return points;
    }

    public void getBox(Point3d lower, Point3d upper) {
        if (this.min == null || this.max == null) {
            // computeBounds() replaces both corners, so a corner given to the constructor is
            // discarded when the other one was missing.
            computeBounds();
        }
        lower.set(this.min);
        upper.set(this.max);
    }

    public Point3d getMin() {
        if (this.min == null) {
            computeBounds();
        }
        // The stored corner itself is returned, so changing it changes this node's bounds.
        return this.min;
    }

    public Point3d getMax() {
        if (this.max == null) {
            computeBounds();
        }
        return this.max;
    }

    /**
     * Computes the minimum and maximum bounding box coordinates from the points of the polygon.
     */
    private void computeBounds() {
        // Needs at least one point; an empty array throws here.
        Point3d lower = new Point3d(points[0]);
        Point3d upper = new Point3d(points[0]);

        for (int i = 1; i < points.length; ++i) {
            Point3d p = points[i];
            if (p.x < lower.x) {
                lower.x = p.x;
            } else if (p.x > upper.x) {
                upper.x = p.x;
            }
            if (p.y < lower.y) {
                lower.y = p.y;
            } else if (p.y > upper.y) {
                upper.y = p.y;
            }
            if (p.z < lower.z) {
                lower.z = p.z;
            } else if (p.z > upper.z) {
                upper.z = p.z;
            }
        }
        this.min = lower;
        this.max = upper;
    }

    /**
     * A method for rotating and translating all the coordinates and information stored in the
     * polygon class.
     *
     */
    void transform(Transform3D transformation) {
        for (int i = 0; i < points.length; i++) {
            transformation.transform(points[i]);
        }
        if (normal != null) {
            transformation.transform(normal);
        }
        if (min != null || max != null) {
            computeBounds();
        }
    }

    /**
     * Get normal of the Polygon. The vector is undefined if the points are not coplanar.
     */
    public Vector3d getNormal() {
        if (this.normal == null) {
            Vector3d n = new Vector3d(0.0, 0.0, 1.0);
            // try first three points for normal because we assume it's a triangle
            GeomUtils.triangleCrossProduct(points[0], points[1], points[2], n);
            GeomUtils.safeNormalize(n);
            normal = n;
        }
        return normal;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Polygon");
        builder.append("{");
        builder.append("points=" + Arrays.toString(points));
        builder.append("}");
        return builder.toString();
    }
}
