package com.renlerex.geometry.impl.brep;

import com.renlerex.geometry.brep.PolygonBrep;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.geometry.triangulation.Triangulation;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@ExtensionInterface
public final class BrepInfoSolidCreator {

    /**
     * Creates a new solid instance that consists of the given points. The points are consumed in order:
     * loopCounts gives the number of points of each loop and polygonCounts the number of loops of each
     * polygon, the first loop of a polygon being its outer boundary and the rest its voids.
     *
     * @param points         points
     * @param loopCounts     loop counts
     * @param polygonCounts  polygon counts
     *
     * @return a new solid instance
     */
    public static PolygonBrep createSolid(List<MVector3d> points, List<Integer> loopCounts,
                                           List<Integer> polygonCounts) {
        // Filled with the triangles of every polygon in input order; empty loopCounts give an
        // empty brep.
        List<MTriangle3d> triangles = new ArrayList<>();

        int pointIndex = 0;
        int polyCntIndex = 0;
        // Number of loops already read for the current polygon; zero means the next loop is its
        // outer boundary.
        int polygonHasNoVoids = 0;
        ArrayList<MVector3d> verticesUnderInspection = new ArrayList<>();
        Collection<Polygon3d> voids = new ArrayList<>();
        // Example: loopCounts [4, 3, 3] with polygonCounts [2, 1] reads 10 points: a 4-point
        // boundary with one 3-point void, then a 3-point boundary with no voids.
        for (Integer loopCount : loopCounts) {
            ArrayList<MVector3d> loopVertices = new ArrayList<>();
            for (int j = 0; j < loopCount; ++j) {
                loopVertices.add(points.get(pointIndex++));
            }
            if (polygonHasNoVoids == 0) {
                // Outer boundary.
                verticesUnderInspection = loopVertices;
            } else {
                // Void
                voids.add(Polygon3d.create(loopVertices));
            }
            ++polygonHasNoVoids;
            // A polygon count of 0 behaves like 1, since at least one loop has always been read by
            // this point.
            if (polygonHasNoVoids >= polygonCounts.get(polyCntIndex)) {
                polygonHasNoVoids = 0;
                ++polyCntIndex;
                Polygon3d exterior = Polygon3d.create(verticesUnderInspection);
                triangles.addAll(Triangulation.INSTANCE.triangulate(exterior, voids));
                verticesUnderInspection = null;
                // Emptied for the next polygon, whose first loop becomes the boundary because the
                // counter was reset above.
                voids.clear();
            }
        }

        return new PolygonBrep(triangles);
    }
}
