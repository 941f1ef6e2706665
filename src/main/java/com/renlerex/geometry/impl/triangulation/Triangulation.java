/*
 * Turns a planar outer polygon with optional hole polygons into triangles, choosing the method by
 * input shape. Vertices are first copied into MVector3d lists. Hole-free triangles are added as
 * they are, hole-free quads get one diagonal split, and hole-free convex polygons get a fan.
 * Polygons with one to nine holes go to Java3dTriangulator, and the rest go to
 * Poly2TriTriangulator. When a hole-aware call throws, the border is retried with
 * Java3dTriangulator and no holes, and a second failure is only logged; every triangle passes
 * through addTriangle, which drops near-degenerate ones.
 */
package com.renlerex.geometry.impl.triangulation;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class Triangulation implements com.renlerex.geometry.triangulation.Triangulation
{
    private static final Logger logger = LoggerFactory.getLogger(Triangulation.class);
    /**
     * Shared empty hole list, passed on both retry paths so the outer border is triangulated
     * alone.
     */
    private static final List<List<MVector3d>> noHoles = new ArrayList<>();

    @Override
    public List<MTriangle3d> triangulate(Polygon3d outerBorder, Collection<Polygon3d> holes)
    {
        Function<Polygon3d, List<MVector3d>> polygonToPoints = p -> p.getVertices().stream()
                                                                     .map(vertex -> MVector3d.create(vertex))
                                                                     .collect(Collectors.toList());
        List<MVector3d> outerBorder2d = polygonToPoints.apply(outerBorder);
        List<List<MVector3d>> holes2d = holes.stream()
                                             .map(polygonToPoints)
                                             .collect(Collectors.toList());

        List<MTriangle3d> triangles = new ArrayList<>();
        if (holes2d.isEmpty() && outerBorder2d.size() == 3)
        {
            addTriangle(triangles,
                        MVector3d.create(outerBorder2d.get(0)),
                        MVector3d.create(outerBorder2d.get(1)),
                        MVector3d.create(outerBorder2d.get(2)));
        }
        else if (holes2d.isEmpty() && outerBorder2d.size() == 4)
        {
            triangulateQuad(outerBorder2d, triangles);
        }
        else if (holes2d.isEmpty() && Polygon3d.create(outerBorder2d).isConvex())
        {
            fanTriangulate(outerBorder2d, triangles);
        }
        else if (usesJava3dTriangulation(outerBorder2d.size(), holes2d.size()))
        {
            try
            {
                // On an exception the same border is retried with the empty hole list, so the
                // result then covers the holes as well.
                Java3dTriangulator.triangulate2(outerBorder2d, holes2d, triangles);
            }
            catch (Exception e)
            {
                logger.warn("Could not triangulate polygon. Trying without holes.", e);
                try
                {
                    Java3dTriangulator.triangulate2(outerBorder2d, noHoles, triangles);
                }
                catch (Exception e1)
                {
                    logger.error("Polygon triangulation failed!", e1);
                }
            }
        }
        else if (outerBorder2d.size() >= 3)
        {
            try
            {
                // Reached with ten or more holes, or with no holes and a non-convex border of five
                // or more vertices. With holes present, a border below three vertices falls
                // through every branch and an empty list is returned.
                Poly2TriTriangulator.triangulate(outerBorder2d, holes2d, triangles);
            }
            catch (Exception e)
            {
                logger.warn("Could not triangulate polygon. Trying without holes.", e);
                try
                {
                    Java3dTriangulator.triangulate2(outerBorder2d, noHoles, triangles);
                }
                catch (Exception e1)
                {
                    logger.error("Polygon triangulation failed!", e1);
                }
            }
        }
        return triangles;
    }

    /**
     * Joins vertex 0 to each later edge, giving n-2 triangles for n vertices, e.g. (0,1,2),
     * (0,2,3), (0,3,4) for a pentagon. The caller checks convexity first, since a fan only covers
     * a convex polygon.
     */
    private static void fanTriangulate(List<MVector3d> polygonPoints, List<MTriangle3d> triangles)
    {
        Vector3d pointA = polygonPoints.get(0);
        for (int i = 1; i < polygonPoints.size() - 1; ++i)
        {
            addTriangle(triangles, pointA, polygonPoints.get(i), polygonPoints.get(i + 1));
        }
    }

    private static void addTriangle(List<MTriangle3d> triangles,
                                    Vector3d pointA,
                                    Vector3d pointB,
                                    Vector3d pointC)
    {
        // A triangle is copied into the list only when every pair of corners is more than 1e-10
        // apart (squared distance above 1e-20), so triangles collapsed by duplicate vertices are
        // dropped without notice.
        if (pointA.getDistanceSquared(pointB) > 1e-20 &&
            pointB.getDistanceSquared(pointC) > 1e-20 &&
            pointC.getDistanceSquared(pointA) > 1e-20)
        {
            triangles.add(MTriangle3d.create(Vector3d.create(pointA),
                                             Vector3d.create(pointB),
                                             Vector3d.create(pointC)));
        }
    }

    /**
     * Triangulates a quad with an assumption that corners are ordered either clockwise or counter
     * clockwise.
     *
     * @param polygonPoints The corners of the quad
     * @param triangles List of triangles where the result is added
     */
    private static void triangulateQuad(List<MVector3d> polygonPoints, List<MTriangle3d> triangles)
    {
        Vector3d a = polygonPoints.get(0);
        Vector3d b = polygonPoints.get(1);
        Vector3d c = polygonPoints.get(2);
        Vector3d d = polygonPoints.get(3);

        // The corner cross products below are compared against this reference normal.
        // Positive value means the corner turns the same way as the reference normal
        // (negative value the opposite way).
        Vector3d normal = d.getDifference(a).getCrossProduct(b.getDifference(a));

        // The reference normal is built from the corner at a, and its squared length is never
        // negative, so it serves as the sign of corner a itself. aDotPro, bDotPro and cDotPro
        // measure the turn at corners b, c and d respectively.
        double planeDotProduct = normal.getDotProduct(normal);
        double aDotPro = a.getDifference(b).getCrossProduct(c.getDifference(b)).getDotProduct(normal);
        double bDotPro = b.getDifference(c).getCrossProduct(d.getDifference(c)).getDotProduct(normal);
        double cDotPro = c.getDifference(d).getCrossProduct(a.getDifference(d)).getDotProduct(normal);

        // True when most corners turn with the reference normal. A convex quad gives +1 four
        // times, a sum of 4; a quad reflex at a gives 1-1-1-1 = -2.
        boolean abIsOut = Math.signum(planeDotProduct) + Math.signum(aDotPro) + Math.signum(bDotPro) + Math.signum(cDotPro) > 0;

        // See whether the quad can be divided with a line between a and c, otherwise
        // split it with a line between b and d.
        if (abIsOut && aDotPro < 0 || !abIsOut && aDotPro > 0 || abIsOut && cDotPro < 0 || !abIsOut && cDotPro > 0)
        {
            // use bd as the splitter
            addQuad(triangles, b, c, d, a);
        }
        else
        {
            // No corner b or d turns against the majority here, so diagonal ac lies inside the
            // quad. A reflex b or d must be an end of the diagonal, which is why the branch above
            // rotates the corners to split along bd.
            addQuad(triangles, a, b, c, d);
        }
    }

    /**
     * Splits along the a–c diagonal into (a,b,c) and (a,c,d); called with b,c,d,a it yields
     * (b,c,d) and (b,d,a).
     */
    private static void addQuad(List<MTriangle3d> triangles, Vector3d a, Vector3d b, Vector3d c, Vector3d d)
    {
        addTriangle(triangles, a, b, c);
        addTriangle(triangles, a, c, d);
    }

    /**
     * True only for at least three border vertices and one to nine holes. Hole-free input and ten
     * or more holes are left to the other branches.
     */
    public static boolean usesJava3dTriangulation(int borderVertexCount, int holeCount)
    {
        return borderVertexCount >= 3 && holeCount < 10 && holeCount > 0;
    }
}
