/*
 * Checks the geometry library's containment, intersection, distance, area, volume and transform
 * results against values worked out by hand for small axis-aligned shapes. Helpers v and square
 * build points and counter-clockwise squares, and cube builds a closed box of twelve triangles
 * that the solid, volume and quad tests reuse and take apart. EPS bounds exact results, while 1e-6
 * is used for results built from square roots, triangulations or solid operations.
 */
package com.renlerex.geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.geometry.algorithms.ConvexHull;
import com.renlerex.geometry.algorithms.MinimumAreaRectangle;
import com.renlerex.geometry.algorithms.Triangulation;
import com.renlerex.geometry.brep.PolygonBrep;
import com.renlerex.geometry.impl.algorithms.VolumeUtils;
import com.renlerex.geometry.impl.brep.FloatArrayPointIterator;
import com.renlerex.geometry.impl.brep.FloatArrayTriangleIterator;
import com.renlerex.geometry.impl.brep.PolygonBrepIterator;
import com.renlerex.geometry.impl.brep.SolidOperation;
import com.renlerex.geometry.linearalgebra.MMatrix4d;
import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive2d.MArea;
import com.renlerex.geometry.primitive2d.MTriangle2d;
import com.renlerex.geometry.primitive2d.Polygon2d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.geometry.primitive3d.MRay3d;
import com.renlerex.geometry.primitive3d.MSegment3d;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.geometry.primitive3d.Triangle3d;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The geometric rules that imports and checks rest on: containment, intersection, distance, area
 * and volume.
 */
class GeometryRulesTest
{
    private static final double EPS = 1e-9;

    private static Vector3d v(double x, double y, double z)
    {
        return Vector3d.create(x, y, z);
    }

    /**
     * Corners in counter-clockwise order from (x, y), e.g. square(0, 0, 4) gives (0,0), (4,0),
     * (4,4), (0,4).
     */
    private static List<Vector2d> square(double x, double y, double size)
    {
        return List.of(Vector2d.create(x, y), Vector2d.create(x + size, y),
            Vector2d.create(x + size, y + size), Vector2d.create(x, y + size));
    }

    /** A closed box as outward-facing triangles. */
    private static PolygonBrep cube(double x, double y, double z, double size)
    {
        // Bit 0 of the corner index picks x, bit 1 picks y and bit 2 picks z, e.g. i = 6 (binary
        // 110) gives (x, y + size, z + size).
        double[][] c = new double[8][];
        for (int i = 0; i < 8; i++)
        {
            c[i] = new double[] {x + size * (i & 1), y + size * (i >> 1 & 1), z + size * (i >> 2 & 1)};
        }
        // Each quad is ordered so its normal points out of the box, e.g. {0, 2, 3, 1} on the
        // bottom face gives (0, 1, 0) × (1, 1, 0) = (0, 0, -1).
        int[][] quads = {{0, 2, 3, 1}, {4, 5, 7, 6}, {0, 1, 5, 4}, {2, 6, 7, 3}, {0, 4, 6, 2}, {1, 3, 7, 5}};
        List<MVector3d[]> triangles = new ArrayList<>();
        // Each quad becomes (q0, q1, q2) and (q0, q2, q3), a pair sharing the q0–q2 diagonal; the
        // quad test below relies on this order.
        for (int[] q : quads)
        {
            triangles.add(new MVector3d[] {p(c[q[0]]), p(c[q[1]]), p(c[q[2]])});
            triangles.add(new MVector3d[] {p(c[q[0]]), p(c[q[2]]), p(c[q[3]])});
        }
        return new PolygonBrep(triangles);
    }

    private static MVector3d p(double[] c)
    {
        return MVector3d.create(c[0], c[1], c[2]);
    }

    @Test
    void boxesContainIntersectAndMeasureDistance()
    {
        MAABB3d box = MAABB3d.create(v(0, 0, 0), v(2, 2, 2));
        assertTrue(box.contains(v(1, 1, 1)));
        assertFalse(box.contains(v(3, 1, 1)));
        assertTrue(box.contains(AABB3d.create(v(0.5, 0.5, 0.5), v(1, 1, 1))));
        AABB3d apart = AABB3d.create(v(5, 0, 0), v(6, 1, 1));
        assertFalse(box.intersects(apart));
        // The boxes overlap in y and z and are 5 - 2 = 3 apart in x; the volume is 2 × 2 × 2.
        assertEquals(3, box.distance(apart), EPS);
        assertEquals(8, box.getVolume(), EPS);

        // Extending to (4, 0, 0) grows the box to x 0..4, which now overlaps the box spanning x
        // 3..5.
        box.extend(v(4, 0, 0));
        assertTrue(box.intersects(AABB3d.create(v(3, 1, 1), v(5, 3, 3))));
        box.resize(-2);
        assertTrue(box.isDegenerate());
    }

    @Test
    void segmentsMeasureDistanceAndCross()
    {
        Segment3d a = MSegment3d.create(v(0, 0, 0), v(2, 0, 0));
        Segment3d skew = MSegment3d.create(v(1, -1, 3), v(1, 1, 3));
        // The closest points are (1, 0, 0) and (1, 0, 3), 3 apart in z; the point (1, 1, 0) is 1
        // off the segment.
        assertEquals(3, a.distance(skew), EPS);
        assertEquals(1, a.distance(v(1, 1, 0)), EPS);
        Segment3d crossing = MSegment3d.create(v(1, -1, 0), v(1, 1, 0));
        assertEquals(v(1, 0, 0), a.getIntersectionPoint(crossing).orElseThrow());
        // The plane x = 0.5 cuts the segment between its ends at x 0 and 2, while the plane z = 5
        // lies above it.
        assertTrue(a.getPlaneIntersectionPoint(v(0.5, 0, 0), v(1, 0, 0)).isPresent());
        assertFalse(a.intersectsPlane(v(0, 0, 5), v(0, 0, 1)));
    }

    @Test
    void raysHitTrianglesInFrontOnly()
    {
        Triangle3d triangle = Triangle3d.create(v(0, 0, 0), v(4, 0, 0), v(0, 4, 0));
        // Half of 4 × 4; the ray straight down from (1, 1, 5) meets the plane z = 0 inside the
        // triangle.
        assertEquals(8, triangle.getArea(), EPS);
        assertEquals(v(1, 1, 0), triangle.intersect(MRay3d.create(v(1, 1, 5), v(0, 0, -1))).orElseThrow());
        // A ray pointing up moves away from the plane, and (5, 5) lies outside the triangle since
        // 5 + 5 > 4.
        assertFalse(triangle.intersects(MRay3d.create(v(1, 1, 5), v(0, 0, 1))));
        assertFalse(triangle.intersects(MRay3d.create(v(5, 5, 5), v(0, 0, -1))));
    }

    @Test
    void polygonsAndAreasMeasureArea()
    {
        Polygon2d polygon = Polygon2d.create(square(0, 0, 4));
        assertEquals(16, polygon.getArea(), EPS);
        assertTrue(polygon.contains(Vector2d.create(1, 1)));
        assertEquals(2, polygon.distance(Vector2d.create(6, 2)), EPS);

        MArea area = MArea.create(square(0, 0, 4));
        area.add(MArea.create(square(2, 0, 4)));
        area.subtract(MArea.create(square(1, 1, 1)));
        // The union of x 0..4 and 2..6 covers 6 × 4 = 24, and the 1 × 1 hole at (1, 1) leaves 23;
        // (1.5, 1.5) lies in the hole.
        assertEquals(23, area.getSize(), EPS);
        assertFalse(area.contains(MVector2d.create(1.5, 1.5)));
    }

    @Test
    void triangleTakesItsOwnCornersInAnotherOrder()
    {
        MTriangle2d triangle = MTriangle2d.create(Vector2d.create(0, 0), Vector2d.create(4, 0), Vector2d.create(0, 4));
        // Passing the triangle's own corners reversed must yield exactly the reversed order, not
        // values overwritten partway through the update.
        triangle.setPoints(triangle.getThirdPoint(), triangle.getSecondPoint(), triangle.getFirstPoint());
        assertEquals(List.of(Vector2d.create(0, 4), Vector2d.create(4, 0), Vector2d.create(0, 0)), triangle.getVertices());
    }

    @Test
    void hullRectangleAndTriangulationKeepTheArea()
    {
        List<Vector2d> points = new ArrayList<>(square(0, 0, 2));
        points.add(Vector2d.create(1, 1));
        assertEquals(4, ConvexHull.of(points).getVertexCount());

        // A 4 x 2 rectangle turned by 45 degrees.
        double h = Math.sqrt(0.5);
        // Sides run from the origin along (h, h), 4 long, and along (-h, h), 2 long, with h =
        // sqrt(0.5); the smallest rectangle is the shape itself, area 8.
        List<Vector2d> turned = List.of(Vector2d.create(0, 0), Vector2d.create(4 * h, 4 * h),
            Vector2d.create(4 * h - 2 * h, 4 * h + 2 * h), Vector2d.create(-2 * h, 2 * h));
        assertEquals(8, MinimumAreaRectangle.of(turned).getArea(), 1e-6);

        Polygon3d outer = Polygon3d.create(MVector3d.to3dVectors(square(0, 0, 4)));
        Polygon3d hole = Polygon3d.create(MVector3d.to3dVectors(square(1, 1, 1)));
        // Triangles of the 4 × 4 outline with a 1 × 1 hole sum to 16 - 1 = 15.
        double sum = Triangulation.of(outer, List.of(hole)).stream().mapToDouble(Triangle3d::getArea).sum();
        assertEquals(15, sum, 1e-6);
    }

    @Test
    void matricesTransformPointsAndDirections()
    {
        MMatrix4d matrix = MMatrix4d.create();
        matrix.setRotationZ(Math.PI / 2);
        matrix.setTranslation(v(10, 0, 0));
        // The expected values show rotation before translation: (1, 0, 0) turns to (0, 1, 0) and
        // moves to (10, 1, 0), while transformNormal leaves out the translation.
        assertTrue(matrix.transform(v(1, 0, 0)).equalsWithTolerance(v(10, 1, 0), EPS));
        assertTrue(matrix.transformNormal(v(1, 0, 0)).equalsWithTolerance(v(0, 1, 0), EPS));
    }

    @Test
    void solidsHaveVolumeAndIntersect()
    {
        assertEquals(8, cube(0, 0, 0, 2).getVolume(), 1e-6);
        // [0, 2]³ and [1, 3]³ share the unit cube [1, 2]³, so the intersection has volume 1 and
        // the difference 8 - 1 = 7.
        PolygonBrep common = SolidOperation.intersection(cube(0, 0, 0, 2), cube(1, 1, 1, 2));
        assertEquals(1, common.getVolume(), 1e-6);
        PolygonBrep rest = SolidOperation.difference(cube(0, 0, 0, 2), cube(1, 1, 1, 2));
        assertEquals(7, rest.getVolume(), 1e-6);
        // Cubes that only share a face have no common volume, so no faces are left.
        PolygonBrep touching = SolidOperation.intersection(cube(0, 0, 0, 2), cube(0, 0, 2, 2));
        assertEquals(0, touching.getNumberOfPolygons());
    }

    @Test
    void meshVolumeWhereverTheOriginLies()
    {
        // A corner at the origin, then an open box around the origin.
        assertEquals(8, VolumeUtils.getVolume(new PolygonBrepIterator(cube(0, 0, 0, 2))), 1e-6);
        PolygonBrep around = cube(-1, -1, -1, 2);
        List<MVector3d[]> open = new ArrayList<>();
        // Leaving out the last two triangles removes the last quad, {1, 3, 7, 5}, the face at x =
        // 1, so the mesh is open.
        for (int i = 0; i < around.getNumberOfPolygons() - 2; i++)
        {
            open.add(around.getPolygon(i));
        }
        assertEquals(-1, VolumeUtils.getVolume(new PolygonBrepIterator(new PolygonBrep(open))), EPS);
    }

    @Test
    void quadFacesCountWholeInTheVolume()
    {
        // The cube's triangle pairs joined back into its six quads.
        PolygonBrep triangles = cube(0, 0, 0, 2);
        List<MVector3d[]> quads = new ArrayList<>();
        for (int i = 0; i < triangles.getNumberOfPolygons(); i += 2)
        {
            MVector3d[] t = triangles.getPolygon(i);
            // Triangles i and i + 1 are (q0, q1, q2) and (q0, q2, q3), so the first's three points
            // and the second's third restore q0..q3 in order.
            quads.add(new MVector3d[] {t[0], t[1], t[2], triangles.getPolygon(i + 1)[2]});
        }
        assertEquals(8, new PolygonBrep(quads).getVolume(), 1e-6);
    }

    @Test
    void floatArraysAreReadPastLeadingEmptyArrays()
    {
        // Each inner array holds flat x, y, z triples, here the points (1, 0, 0), (0, 1, 0) and
        // (0, 0, 0) after two empty arrays; the matrix array has one null entry per inner array.
        // The right triangle with legs 1 has area 0.5.
        float[][] data = {{}, {}, {1, 0, 0, 0, 1, 0, 0, 0, 0}};
        assertEquals(v(1, 0, 0), new FloatArrayPointIterator(data, new Matrix4d[3]).next());
        assertEquals(0.5, new FloatArrayTriangleIterator(data, new Matrix4d[3]).next().getArea(), EPS);
    }
}
