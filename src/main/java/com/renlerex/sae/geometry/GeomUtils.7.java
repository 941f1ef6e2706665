package com.renlerex.sae.geometry;

import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.util.extensions.ExtensionInterface;
import java.util.Collections;
import java.util.List;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class contains static methods for geometrical operations.
 * 
 */
@ExtensionInterface
public final class GeomUtils
{
    /**
     * Result of comparing two triangle sets vertically. Unclear is used when neither set can be
     * placed above the other.
     */
    public static enum VerticalDistanceOrder
    {
        FirstAbove,
        SecondAbove,
        Unclear
    }

    /**
     * Immutable holder for a verticalDistance result. p1 and p2 are kept as given, not copied.
     */
    public static class VerticalDistanceInfo
    {
        private final Tuple3d p1;

        public Tuple3d getP1()
        {
            return p1;
        }

        public Tuple3d getP2()
        {
            return p2;
        }

        public VerticalDistanceOrder getOrder()
        {
            return order;
        }

        public double getAbsDist()
        {
            return absDist;
        }

        private final Tuple3d p2;
        private final VerticalDistanceOrder order;
        private final double absDist;

        /**
         * When order is Unclear because nothing was found, absDist is Double.MAX_VALUE.
         */
        public VerticalDistanceInfo(
                Tuple3d aP1,
                Tuple3d aP2,
                VerticalDistanceOrder aOrder,
                double aAbsDist)
        {
            this.p1 = aP1;
            this.p2 = aP2;
            this.order = aOrder;
            this.absDist = aAbsDist;
        }
    }

    /**
     * The given initial direction is copied, so later changes to direction do not affect the
     * caller's vector.
     */
    private static class Accumulator
    {
        private double weight = 0;
        private final Vector3d direction;

        @SuppressWarnings("synthetic-access")
        private Accumulator(Vector3d aInitialDirection)
        {
            direction = new Vector3d(aInitialDirection);
        }
    }

    /**
     * The three vertices of one triangle plus its axis-aligned bounding box. The vertex Points are
     * kept as given, but min and max are computed once here and do not follow later changes to the
     * vertices.
     */
    private final static class TriangleBox
    {
        private final Point vertex0;
        private final Point vertex1;
        private final Point vertex2;

        private final Point min = new Point();
        private final Point max = new Point();

        @SuppressWarnings("synthetic-access")
        TriangleBox(
                Point aTri0,
                Point aTri1,
                Point aTri2)
        {
            this.vertex0 = aTri0;
            this.vertex1 = aTri1;
            this.vertex2 = aTri2;
            getTriangleBox(aTri0, aTri1, aTri2, min, max);
        }

        @SuppressWarnings("synthetic-access")
        @Override
        public String toString()
        {
            return min.toString() + " -> " + max.toString();
        }
    }

    private final static Logger logger = LoggerFactory.getLogger(GeomUtils.class);
    /**
     * Evaluates to 1000000.0.
     */
    private final static double MILLION = Math.pow(10.0, 6.0);
    private static final Vector3d Z_AXIS = new Vector3d(0, 0, 1);
    private final static Vector3d X_AXIS = new Vector3d(1, 0, 0);

    /**
     * Vertically finds the closest points between two sets of triangles. Note that based on the
     * arbitrary starting point of the two sets, the best matching points might depend on the
     * comparison order. For example, using a face edge vertical to compare with an IFC element, the
     * vertical distances can differ depending on which element the face edge belongs to. Try always
     * to put the most detailed elements as {@code it1}
     * 
     * @param aIt1 the first set
     * @param aIt2 the second set
     * @return parameters that give information about the found closest points
     */
    public static VerticalDistanceInfo verticalDistance(
            TriangleIterator aIt1,
            TriangleIterator aIt2)
    {
        // Vote counters fed by verticalPairOrder for every accepted candidate pair, not only the
        // final closest one. The last checks read them as "only one side ever got votes".
        int p1Above = 0;
        int p2Above = 0;
        // Sentinels so the first box seen sets both bounds. Negative MAX_VALUE is the lowest
        // finite double, unlike Double.MIN_VALUE, which is positive.
        double minZIt1 = Double.MAX_VALUE;
        double maxZIt1 = -Double.MAX_VALUE;
        double minZIt2 = Double.MAX_VALUE;
        double maxZIt2 = -Double.MAX_VALUE;

        TriangleBox[] it1Boxes = buildTriangleBoxes(aIt1);
        TriangleBox[] it2Boxes = buildTriangleBoxes(aIt2);
        Point p1 = new Point();
        Point p2 = new Point();

        Point tmpPoint1 = new Point();
        Point tmpPoint2 = new Point();

        // Note the algorithm, performance convenience is to compute the minimum distance (2D)
        // between the test candidate edges. For performance reasons, we break out from the
        // innermost loop when we have already found the wanted absolute distance and we do not
        // need to compute any further distances. Before that, if possible, we collect information
        // on which one of the triangles is surely above and which one is surely below.
        Vector3d up = new Vector3d(0, 0, 1);
        boolean result = false;
        double minAbsDist = Double.MAX_VALUE;
        // Every triangle of the first set is compared with every triangle of the second, so the
        // cost grows with the product of the two counts. The two box tests below are the only
        // pruning.
        for (int i1 = 0; i1 < it1Boxes.length; i1++)
        {
            // Once a touching pair gives distance 0, nothing can improve it. The inner break only
            // leaves the inner loop, so this check ends the outer one.
            if (minAbsDist <= 0)
                break;

            TriangleBox triBox1 = it1Boxes[i1];
            Point it1P1 = triBox1.vertex0;
            Point it1P2 = triBox1.vertex1;
            Point it1P3 = triBox1.vertex2;

            Point box1Min = triBox1.min;
            Point box1Max = triBox1.max;
            // Z range of the first set, used by classifyOrder when the votes do not decide.
            maxZIt1 = Math.max(box1Max.z, maxZIt1);
            minZIt1 = Math.min(box1Min.z, minZIt1);

            for (int i2 = 0; i2 < it2Boxes.length; i2++)
            {
                if (minAbsDist <= 0)
                    break;

                TriangleBox triBox2 = it2Boxes[i2];
                Point box2Min = triBox2.min;
                Point box2Max = triBox2.max;

                // The second set's Z range is collected only during the first outer pass. It is
                // collected before the box tests, so skipped boxes still count.
                if (i1 == 0)
                {
                    maxZIt2 = Math.max(box2Max.z, maxZIt2);
                    minZIt2 = Math.min(box2Min.z, minZIt2);
                }

                // A vertical pair can only exist where the two boxes overlap in plan.
                if (!GeomUtils2D.rectanglesIntersects(box1Min, box1Max, box2Min, box2Max))
                {
                    continue;
                }
                // This is the vertical gap between the boxes' Z ranges, or 0 if they overlap.
                // Example: Z 0..2 against Z 5..6 gives 3, so the pair is skipped once a distance
                // of 2 is known.
                if (Math.max(0, Math.max(box1Min.z, box2Min.z) - Math.min(box1Max.z, box2Max.z)) > minAbsDist)
                {
                    continue;
                }
                Point it2P1 = triBox2.vertex0;
                Point it2P2 = triBox2.vertex1;
                Point it2P3 = triBox2.vertex2;

                // the rest of the loop is a long danging list of distance checks to look for the
                // closest point between the two triangles

                if (segmentTriangleIntersection(it1P1, it1P2, it2P1, it2P2, it2P3, tmpPoint1) == 'i')
                {
                    // An edge of the first triangle crosses the second triangle. The order is
                    // voted only when the crossing lies within 0.1 (squared 0.01) of an edge
                    // endpoint, using that endpoint.
                    if (it1P1.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p1Above += verticalPairOrder(it1P1, tmpPoint1, triBox1, triBox2);
                        p2Above += verticalPairOrder(tmpPoint1, it1P1, triBox2, triBox1);
                    }
                    else if (it1P2.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p1Above += verticalPairOrder(it1P2, tmpPoint1, triBox1, triBox2);
                        p2Above += verticalPairOrder(tmpPoint1, it1P2, triBox2, triBox1);
                    }
                    // A crossing means zero distance. Both points are set to the crossing point,
                    // and the break together with the outer check ends the search.
                    result = true;
                    minAbsDist = 0;
                    p1.set(tmpPoint1);
                    p2.set(tmpPoint1);
                    break;
                }
                if (segmentTriangleIntersection(it1P2, it1P3, it2P1, it2P2, it2P3, tmpPoint1) == 'i')
                {
                    if (it1P2.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p1Above += verticalPairOrder(it1P2, tmpPoint1, triBox1, triBox2);
                        p2Above += verticalPairOrder(tmpPoint1, it1P2, triBox2, triBox1);
                    }
                    else if (it1P3.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p1Above += verticalPairOrder(it1P3, tmpPoint1, triBox1, triBox2);
                        p2Above += verticalPairOrder(tmpPoint1, it1P3, triBox2, triBox1);
                    }
                    result = true;
                    minAbsDist = 0;
                    p1.set(tmpPoint1);
                    p2.set(tmpPoint1);
                    break;
                }
                if (segmentTriangleIntersection(it1P3, it1P1, it2P1, it2P2, it2P3, tmpPoint1) == 'i')
                {
                    if (it1P3.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p1Above += verticalPairOrder(it1P3, tmpPoint1, triBox1, triBox2);
                        p2Above += verticalPairOrder(tmpPoint1, it1P3, triBox2, triBox1);
                    }
                    else if (it1P1.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p1Above += verticalPairOrder(it1P1, tmpPoint1, triBox1, triBox2);
                        p2Above += verticalPairOrder(tmpPoint1, it1P1, triBox2, triBox1);
                    }
                    result = true;
                    minAbsDist = 0;
                    p1.set(tmpPoint1);
                    p2.set(tmpPoint1);
                    break;
                }
                // The same crossing test with the roles swapped: edges of the second triangle
                // against the first triangle.
                if (segmentTriangleIntersection(it2P1, it2P2, it1P1, it1P2, it1P3, tmpPoint1) == 'i')
                {
                    if (it2P1.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p2Above += verticalPairOrder(it2P1, tmpPoint1, triBox2, triBox1);
                        p1Above += verticalPairOrder(tmpPoint1, it2P1, triBox1, triBox2);
                    }
                    else if (it2P2.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p2Above += verticalPairOrder(it2P2, tmpPoint1, triBox2, triBox1);
                        p1Above += verticalPairOrder(tmpPoint1, it2P2, triBox1, triBox2);
                    }
                    result = true;
                    minAbsDist = 0;
                    p1.set(tmpPoint1);
                    p2.set(tmpPoint1);
                    break;
                }
                if (segmentTriangleIntersection(it2P2, it2P3, it1P1, it1P2, it1P3, tmpPoint1) == 'i')
                {
                    if (it2P2.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p2Above += verticalPairOrder(it2P2, tmpPoint1, triBox2, triBox1);
                        p1Above += verticalPairOrder(tmpPoint1, it2P2, triBox1, triBox2);
                    }
                    else if (it2P3.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p2Above += verticalPairOrder(it2P3, tmpPoint1, triBox2, triBox1);
                        p1Above += verticalPairOrder(tmpPoint1, it2P3, triBox1, triBox2);
                    }
                    result = true;
                    minAbsDist = 0;
                    p1.set(tmpPoint1);
                    p2.set(tmpPoint1);
                    break;
                }
                if (segmentTriangleIntersection(it2P3, it2P1, it1P1, it1P2, it1P3, tmpPoint1) == 'i')
                {
                    if (it2P3.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p2Above += verticalPairOrder(it2P3, tmpPoint1, triBox2, triBox1);
                        p1Above += verticalPairOrder(tmpPoint1, it2P3, triBox1, triBox2);
                    }
                    else if (it2P1.distanceSquared(tmpPoint1) < 0.01)
                    {
                        p2Above += verticalPairOrder(it2P1, tmpPoint1, triBox2, triBox1);
                        p1Above += verticalPairOrder(tmpPoint1, it2P1, triBox1, triBox2);
                    }
                    result = true;
                    minAbsDist = 0;
                    p1.set(tmpPoint1);
                    p2.set(tmpPoint1);
                    break;
                }

                // Here starts the triangle edges intersections -loop
                if (lineIntersection2D(it1P1, it1P2, it2P1, it2P2, tmpPoint1, tmpPoint2))
                {
                    // The gap in Z between the two points returned for this pair of edges.
                    double curAbsDist = Math.abs(tmpPoint1.z - tmpPoint2.z);
                    // With <=, an equal distance found later replaces the stored points and adds
                    // votes again. A pair with zero gap also stops both loops.
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(tmpPoint2);
                        // Each call receives the pair in its own orientation, so p1Above and
                        // p2Above are counted independently.
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (lineIntersection2D(it1P1, it1P2, it2P2, it2P3, tmpPoint1, tmpPoint2))
                {
                    double curAbsDist = Math.abs(tmpPoint1.z - tmpPoint2.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(tmpPoint2);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (lineIntersection2D(it1P1, it1P2, it2P3, it2P1, tmpPoint1, tmpPoint2))
                {
                    double curAbsDist = Math.abs(tmpPoint1.z - tmpPoint2.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(tmpPoint2);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (lineIntersection2D(it1P2, it1P3, it2P1, it2P2, tmpPoint1, tmpPoint2))
                {
                    double curAbsDist = Math.abs(tmpPoint1.z - tmpPoint2.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(tmpPoint2);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (lineIntersection2D(it1P2, it1P3, it2P2, it2P3, tmpPoint1, tmpPoint2))
                {
                    double curAbsDist = Math.abs(tmpPoint1.z - tmpPoint2.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(tmpPoint2);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (lineIntersection2D(it1P2, it1P3, it2P3, it2P1, tmpPoint1, tmpPoint2))
                {
                    double curAbsDist = Math.abs(tmpPoint1.z - tmpPoint2.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(tmpPoint2);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (lineIntersection2D(it1P3, it1P1, it2P1, it2P2, tmpPoint1, tmpPoint2))
                {
                    double curAbsDist = Math.abs(tmpPoint1.z - tmpPoint2.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(tmpPoint2);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (lineIntersection2D(it1P3, it1P1, it2P2, it2P3, tmpPoint1, tmpPoint2))
                {
                    double curAbsDist = Math.abs(tmpPoint1.z - tmpPoint2.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(tmpPoint2);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (lineIntersection2D(it1P3, it1P1, it2P3, it2P1, tmpPoint1, tmpPoint2))
                {
                    double curAbsDist = Math.abs(tmpPoint1.z - tmpPoint2.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(tmpPoint2);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }

                // here we intersect the individual vertices with the faces
                if (rayTriangleIntersection(it1P1, up, it2P1, it2P2, it2P3, tmpPoint1, false) == 'i')
                {
                    // A vertical ray from a vertex of the first set is tested against the second
                    // triangle. The gap is the Z difference between the vertex and the hit point.
                    double curAbsDist = Math.abs(it1P1.z - tmpPoint1.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(it1P1);
                        p2.set(tmpPoint1);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (rayTriangleIntersection(it1P2, up, it2P1, it2P2, it2P3, tmpPoint1, false) == 'i')
                {
                    double curAbsDist = Math.abs(it1P2.z - tmpPoint1.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(it1P2);
                        p2.set(tmpPoint1);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (rayTriangleIntersection(it1P3, up, it2P1, it2P2, it2P3, tmpPoint1, false) == 'i')
                {
                    double curAbsDist = Math.abs(it1P3.z - tmpPoint1.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(it1P3);
                        p2.set(tmpPoint1);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                // Here the ray starts at a vertex of the second set. p1 stays on the first set
                // (the hit point) and p2 on the second (the vertex), matching the other branches.
                if (rayTriangleIntersection(it2P1, up, it1P1, it1P2, it1P3, tmpPoint1, false) == 'i')
                {
                    double curAbsDist = Math.abs(it2P1.z - tmpPoint1.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(it2P1);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (rayTriangleIntersection(it2P2, up, it1P1, it1P2, it1P3, tmpPoint1, false) == 'i')
                {
                    double curAbsDist = Math.abs(it2P2.z - tmpPoint1.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(it2P2);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
                if (rayTriangleIntersection(it2P3, up, it1P1, it1P2, it1P3, tmpPoint1, false) == 'i')
                {
                    double curAbsDist = Math.abs(it2P3.z - tmpPoint1.z);
                    if (curAbsDist <= minAbsDist)
                    {
                        result = true;
                        minAbsDist = curAbsDist;
                        p1.set(tmpPoint1);
                        p2.set(it2P3);
                        p1Above += verticalPairOrder(p1, p2, triBox1, triBox2);
                        p2Above += verticalPairOrder(p2, p1, triBox2, triBox1);
                    }
                }
            }
        }
        // Fallback from the overall Z ranges, used only when the votes are not one-sided.
        VerticalDistanceOrder order = classifyOrder(minZIt1, maxZIt1, minZIt2, maxZIt2);
        // Votes win only when they all point the same way and at least one candidate was found.
        if (p1Above > 0 && p2Above == 0 && result)
        {
            return new VerticalDistanceInfo(p1, p2, VerticalDistanceOrder.FirstAbove, minAbsDist);
        }
        if (p2Above > 0 && p1Above == 0 && result)
        {
            return new VerticalDistanceInfo(p1, p2, VerticalDistanceOrder.SecondAbove, minAbsDist);
        }

        // When no candidate was found, minAbsDist is still Double.MAX_VALUE, so this branch always
        // applies then. p1 and p2 are returned as freshly constructed, with distance MAX_VALUE.
        if (!result
                && (order == VerticalDistanceOrder.Unclear || minAbsDist != 0))
        {
            return new VerticalDistanceInfo(p1, p2, VerticalDistanceOrder.Unclear,
                    Double.MAX_VALUE);
        }
        // Reached only with a found distance whose votes were mixed or absent, so the Z-range
        // classification decides the order.
        return new VerticalDistanceInfo(p1, p2, order, minAbsDist);
    }

    /**
     * Return the order of min and max Z values based on the comparison values. We use leeway to
     * avoid uncertain values
     */
    private static VerticalDistanceOrder classifyOrder(
            double aMinZ1,
            double aMaxZ1,
            double aMinZ2,
            double aMaxZ2)
    {
        // Margin in model units that the upper set's top must exceed the lower set's top by.
        double zMargin = 5;
        // Example: set 1 at Z 10..20 and set 2 at Z 0..10 gives FirstAbove, since 10 >= 10 and 20
        // > 15. Set 1 at Z 10..12 fails the margin, since 12 is not > 15, and gives Unclear.
        if (aMinZ1 >= aMaxZ2)
        {
            // ok, definitely 1 above 2, but check that we are likely above enough (geometric error
            // leeway)
            if (aMaxZ1 > aMaxZ2 + zMargin)
                return VerticalDistanceOrder.FirstAbove;
        }
        // Mirror of the first test. When the ranges touch, at most one of the two branches can
        // return.
        if (aMinZ2 >= aMaxZ1)
        {
            // now it is 2 above 1
            if (aMaxZ2 > aMaxZ1 + zMargin)
                return VerticalDistanceOrder.SecondAbove;
        }

        // both are probably on the same level
        return VerticalDistanceOrder.Unclear;
    }

    /**
     * Finds a horizontal closest point between two sets of triangles.
     * 
     * @param aIt1 the first set
     * @param aIt2 the second set
     * @param aP1 [out] the first point of the closest pair
     * @param aP2 [out] the second point of the closest pair
     * @return the horizontal distance between the two points or {@link Double#MAX_VALUE} if no
     *         distance was found
     */
    public static double horizontalDistance(
            TriangleIterator aIt1,
            TriangleIterator aIt2,
            Tuple3d aP1,
            Tuple3d aP2)
    {
        // Same pairwise scan as verticalDistance, but the distance measured is the plan (XY)
        // distance.
        TriangleBox[] it1Boxes = buildTriangleBoxes(aIt1);
        TriangleBox[] it2Boxes = buildTriangleBoxes(aIt2);
        Point p = new Point();
        Point tmpPoint = new Point();
        // Squared XY length is kept during the scan, and the square root is taken only once at the
        // end.
        double sqLenXY = Double.MAX_VALUE;
        // Pairs whose Z ranges are more than 0.1 apart are not compared. Example: Z 0..1 against Z
        // 1.05..2 is compared, while Z 0..1 against Z 1.2..2 is skipped.
        double maxDiffZ = 0.1;
        // pre-generated outside the loop to avoid allocations
        Vector3d up = new Vector3d(0, 0, 1);
        for (int i1 = 0; i1 < it1Boxes.length; i1++)
        {
            // A zero distance cannot be improved. The inner break only leaves the inner loop, so
            // this check ends the outer one.
            if (sqLenXY <= 0)
                break;

            TriangleBox triBox1 = it1Boxes[i1];
            Point it1P1 = triBox1.vertex0;
            Point it1P2 = triBox1.vertex1;
            Point it1P3 = triBox1.vertex2;

            Point it1min = triBox1.min;
            Point it1max = triBox1.max;

            for (int i2 = 0; i2 < it2Boxes.length; i2++)
            {
                if (sqLenXY <= 0)
                    break;

                TriangleBox triBox2 = it2Boxes[i2];
                Point it2min = triBox2.min;
                Point it2max = triBox2.max;
                if (it1min.z > it2max.z + maxDiffZ || it2min.z > it1max.z + maxDiffZ)
                {
                    continue;
                }

                Point it2P1 = triBox2.vertex0;
                Point it2P2 = triBox2.vertex1;
                Point it2P3 = triBox2.vertex2;

                if (segmentTriangleIntersection(it1P1, it1P2, it2P1, it2P2, it2P3, p) == 'i')
                {
                    // A crossing means zero distance. aP1 and aP2 both get the crossing point.
                    sqLenXY = 0;
                    aP1.set(p);
                    aP2.set(p);
                    break;
                }
                if (segmentTriangleIntersection(it1P2, it1P3, it2P1, it2P2, it2P3, p) == 'i')
                {
                    sqLenXY = 0;
                    aP1.set(p);
                    aP2.set(p);
                    break;
                }
                if (segmentTriangleIntersection(it1P3, it1P1, it2P1, it2P2, it2P3, p) == 'i')
                {
                    sqLenXY = 0;
                    aP1.set(p);
                    aP2.set(p);
                    break;
                }
                if (segmentTriangleIntersection(it2P1, it2P2, it1P1, it1P2, it1P3, p) == 'i')
                {
                    sqLenXY = 0;
                    aP1.set(p);
                    aP2.set(p);
                    break;
                }
                if (segmentTriangleIntersection(it2P2, it2P3, it1P1, it1P2, it1P3, p) == 'i')
                {
                    sqLenXY = 0;
                    aP1.set(p);
                    aP2.set(p);
                    break;
                }
                if (segmentTriangleIntersection(it2P3, it2P1, it1P1, it1P2, it1P3, p) == 'i')
                {
                    sqLenXY = 0;
                    aP1.set(p);
                    aP2.set(p);
                    break;
                }

                // Here starts the triangle edges intersections -loop
                if (segmentSegmentHorizontalDistance(it1P1, it1P2, it2P1, it2P2, p, tmpPoint))
                {
                    // Only strictly smaller distances replace the result here, so the first of
                    // several equal edge pairs is kept.
                    double curSqLenXY = GeomUtils2D.lengthSquared(p, tmpPoint);
                    if (curSqLenXY < sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(p);
                        aP2.set(tmpPoint);
                    }
                }
                if (segmentSegmentHorizontalDistance(it1P1, it1P2, it2P2, it2P3, p, tmpPoint))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(p, tmpPoint);
                    if (curSqLenXY < sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(p);
                        aP2.set(tmpPoint);
                    }
                }
                if (segmentSegmentHorizontalDistance(it1P1, it1P2, it2P3, it2P1, p, tmpPoint))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(p, tmpPoint);
                    if (curSqLenXY < sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(p);
                        aP2.set(tmpPoint);
                    }
                }
                if (segmentSegmentHorizontalDistance(it1P2, it1P3, it2P1, it2P2, p, tmpPoint))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(p, tmpPoint);
                    if (curSqLenXY < sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(p);
                        aP2.set(tmpPoint);
                    }
                }
                if (segmentSegmentHorizontalDistance(it1P2, it1P3, it2P2, it2P3, p, tmpPoint))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(p, tmpPoint);
                    if (curSqLenXY < sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(p);
                        aP2.set(tmpPoint);
                    }
                }
                if (segmentSegmentHorizontalDistance(it1P2, it1P3, it2P3, it2P1, p, tmpPoint))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(p, tmpPoint);
                    if (curSqLenXY < sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(p);
                        aP2.set(tmpPoint);
                    }
                }
                if (segmentSegmentHorizontalDistance(it1P3, it1P1, it2P1, it2P2, p, tmpPoint))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(p, tmpPoint);
                    if (curSqLenXY < sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(p);
                        aP2.set(tmpPoint);
                    }
                }
                if (segmentSegmentHorizontalDistance(it1P3, it1P1, it2P2, it2P3, p, tmpPoint))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(p, tmpPoint);
                    if (curSqLenXY < sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(p);
                        aP2.set(tmpPoint);
                    }
                }
                if (segmentSegmentHorizontalDistance(it1P3, it1P1, it2P3, it2P1, p, tmpPoint))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(p, tmpPoint);
                    if (curSqLenXY < sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(p);
                        aP2.set(tmpPoint);
                    }
                }

                // Vertex-to-triangle checks use <=, so an equal distance found here replaces an
                // earlier edge result.
                if (pointTriangleOnPlaneDistance(it1P1, up, it2P1, it2P2, it2P3, p))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(it1P1, p);
                    if (curSqLenXY <= sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(it1P1);
                        aP2.set(p);
                    }
                }
                if (pointTriangleOnPlaneDistance(it1P2, up, it2P1, it2P2, it2P3, p))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(it1P2, p);
                    if (curSqLenXY <= sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(it1P2);
                        aP2.set(p);
                    }
                }
                if (pointTriangleOnPlaneDistance(it1P3, up, it2P1, it2P2, it2P3, p))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(it1P3, p);
                    if (curSqLenXY <= sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(it1P3);
                        aP2.set(p);
                    }
                }
                if (pointTriangleOnPlaneDistance(it2P1, up, it1P1, it1P2, it1P3, p))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(it2P1, p);
                    if (curSqLenXY <= sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(it2P1);
                        aP2.set(p);
                    }
                }
                if (pointTriangleOnPlaneDistance(it2P2, up, it1P1, it1P2, it1P3, p))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(it2P2, p);
                    if (curSqLenXY <= sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(it2P2);
                        aP2.set(p);
                    }
                }
                if (pointTriangleOnPlaneDistance(it2P3, up, it1P1, it1P2, it1P3, p))
                {
                    double curSqLenXY = GeomUtils2D.lengthSquared(it2P3, p);
                    if (curSqLenXY <= sqLenXY)
                    {
                        sqLenXY = curSqLenXY;
                        aP1.set(it2P3);
                        aP2.set(p);
                    }
                }
            }
        }

        // When nothing was found, aP1 and aP2 are left as the caller passed them.
        if (sqLenXY < Double.MAX_VALUE)
        {
            return Math.sqrt(sqLenXY);
        }
        else
        {
            return Double.MAX_VALUE;
        }
    }

    /**
     * Rotates the polygon so that its first vertex is a convex corner.
     * 
     * @param aVertexIt the vertex vector to be rotated.
     * @return index of the vertex moved to the front, or 0 if the polygon was not rotated
     */

    public static int rotatePolygonToConvexPoint(List aVertexIt)
    {
        // The method rotates the given list in place. Its elements are cast to Point3d, so any
        // other element type throws ClassCastException.
        int result = 0;

        // Lists with three or fewer vertices are never rotated and return 0.
        if (aVertexIt.size() > 3)
        {
            Vector3d normal = new Vector3d();
            Vector3d AB = new Vector3d();
            // turn polygon so that the first vertex is convex corner
            int resultSize = aVertexIt.size();
            // When no normal can be computed, the list is left unchanged and 0 is returned.
            if (GeomUtils.polygonNormal(aVertexIt, 0, resultSize, false, normal))
            {
                for (int i = 0; i < resultSize; ++i)
                {
                    // Previous and next indices wrap around. For 5 vertices, i = 0 uses 4 and 1,
                    // and i = 4 uses 3 and 0.
                    int index1 = (i + resultSize - 1) % resultSize;
                    int index2 = (i + resultSize + 1) % resultSize;
                    GeomUtils.triangleCrossProduct(
                            (Point3d) aVertexIt.get(index1),
                            (Point3d) aVertexIt.get(i),
                            (Point3d) aVertexIt.get(index2),
                            AB);
                    // A corner counts as convex when the vector built from its previous, current
                    // and next vertices points the same way as the polygon normal.
                    if (normal.dot(AB) > 0)
                    {
                        // This evaluates to i. Finding vertex 0 convex gives 0, which also means
                        // no rotation.
                        result = i > 0 ? i : 0;
                        break;
                    }
                }
            }

            if (result > 0)
            {
                // Negative distance moves the vertex at index result to the front. Example: 5
                // vertices with result 2 become v2, v3, v4, v0, v1.
                Collections.rotate(aVertexIt, -result);
            }
        }

        return result;
    }

}
