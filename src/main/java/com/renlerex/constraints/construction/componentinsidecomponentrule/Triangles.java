/*
 * Collects from a brep the triangles whose unit normal matches a given surface, and replays them
 * through the TriangleIterator interface. Each polygon supplies its first three points. Its normal
 * is the normalized cross product of two edges and is stored alongside a copy of the triangle. A
 * single index advances on every next call, whether the call fills points or a normal, and reset
 * sets it back to the start.
 */
package com.renlerex.constraints.construction.componentinsidecomponentrule;

import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

@ExtensionInterface
public final class Triangles extends TriangleIterator {

    private final ArrayList<Point3d[]> triangles = new ArrayList<Point3d[]>();
    private final ArrayList<Vector3d> normals = new ArrayList<Vector3d>();
    private int index = 0;
    private final Vector3d normal = new Vector3d();
    private final Vector3d edge1 = new Vector3d();
    private final Vector3d edge2 = new Vector3d();

    public Triangles(PolygonBrep brep, ComponentInsideComponentRule.Surface surface) {
        for (int i = 0; i < brep.getNumberOfPolygons(); ++i) {
            Point3d[] triangle = brep.getPolygon(i);
            // Only the first three vertices of each polygon are read.
            addTriangle(triangle[0], triangle[1], triangle[2], surface);
        }
    }

    private void addTriangle(Point3d a, Point3d b, Point3d c,
        ComponentInsideComponentRule.Surface surface)
    {
        // The scratch vectors are reused on every call, which is why the kept normal and points
        // are copied before they are stored.
        edge1.sub(b, a);
        edge2.sub(c, a);
        normal.cross(edge1, edge2);
        double sqrlen = normal.lengthSquared();
        // A degenerate triangle, with collinear or repeated points, has a zero cross product; it
        // is dropped here, before the division by its length.
        if (sqrlen > 0) {
            double len = Math.sqrt(sqrlen);
            normal.scale(1 / len);
            if (ComponentInsideComponentRule.matchesSurface(normal, surface)) {
                Point3d[] triangle = { new Point3d(a), new Point3d(b), new Point3d(c) };
                triangles.add(triangle);
                normals.add(new Vector3d(normal));
            }
        }
    }

    @Override
    public boolean hasNext() {
        return index < triangles.size();
    }

    @Override
    public void next(Point3d a, Point3d b, Point3d c) {
        Point3d[] triangle = triangles.get(index++);
        a.set(triangle[0]);
        b.set(triangle[1]);
        c.set(triangle[2]);
    }

    @Override
    public void next(Point3f a, Point3f b, Point3f c) {
        Point3d[] triangle = triangles.get(index++);
        a.set(triangle[0]);
        b.set(triangle[1]);
        c.set(triangle[2]);
    }

    @Override
    public double next(Vector3d normal) {
        // Uses the same index as the point variants, so calling both kinds in one pass moves past
        // two entries. The weight returned is 1 for every triangle.
        normal.set(normals.get(index++));
        return 1;
    }

    @Override
    public void reset() {
        index = 0;
    }

    @Override
    public int size() {
        return triangles.size();
    }
}
