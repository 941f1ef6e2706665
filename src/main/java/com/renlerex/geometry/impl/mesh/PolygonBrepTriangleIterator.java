/*
 * Yields the triangles of each polygon of a PolygonBrep, one polygon at a time. A three-point
 * polygon comes back directly as a triangle of its points. Other polygons are triangulated without
 * holes: the first triangle is returned at once and the rest wait in a queue, which next() drains
 * before it reads the next polygon. hasNext() stays true while polygons or queued triangles
 * remain.
 */
package com.renlerex.geometry.impl.mesh;

import com.renlerex.geometry.algorithms.Triangulation;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.geometry.primitive3d.Triangle3d;

import java.text.MessageFormat;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Queue;

/**
 * Iterator over the triangles that form the polygons in the mesh. Polygons that are not
 * triangles are triangulated.
 */
public class PolygonBrepTriangleIterator implements Iterator<Triangle3d> {

    private final PolygonBrep brep;
    private int polygonIndex = 0;
    private final Queue<Triangle3d> pendingTriangles = new ArrayDeque<>();

    public PolygonBrepTriangleIterator(PolygonBrep brep) {
        this.brep = brep;
    }

    @Override
    public boolean hasNext() {
        if (brep != null) {
            return polygonIndex < brep.getNumberOfPolygons() || !pendingTriangles.isEmpty();
        }
        return false;
    }

    @Override
    public Triangle3d next() {

        if (!pendingTriangles.isEmpty()) {
            return pendingTriangles.remove();
        } else if (brep != null && polygonIndex < brep.getNumberOfPolygons()) {
            Vector3d[] points = brep.getPolygon(polygonIndex);
            polygonIndex++;

            // When the mesh holds only triangles, triangulation is skipped. Otherwise only
            // polygons with more than three points are triangulated.
            if (!brep.hasOnlyTriangles() && points.length != 3) {
                List<Triangle3d> triangles =
                    Triangulation.of(Polygon3d.create(Arrays.asList(points)),
                        Collections.emptyList());
                if (triangles.size() == 0) {
                    throw new InternalError(MessageFormat.format(
                        "Internal Error: {0}: The source {1} has a polygon with less than 3 points.",
                        PolygonBrepTriangleIterator.class.getName(), PolygonBrep.class.getName()));
                }

                // Index 0 is returned directly, so only the triangles from index 1 on are queued;
                // for example, a triangulation that gives four triangles queues three.
                for (int x = 1; x < triangles.size(); x++) {
                    pendingTriangles.add(triangles.get(x));
                }

                return triangles.get(0);
            } else {
                return MTriangle3d.create(points[0], points[1], points[2]);
            }
        } else {
            throw new NoSuchElementException();
        }
    }

}
