/*
 * Tries to recognise a flat outline without holes as one of the parametric profile shapes, and
 * rebuilds it as a ParametricProfile with measured parameters and a placement matrix. convert
 * turns the outline counter-clockwise and asks each matcher in table order, returning the first
 * non-null result. Edge-pattern matchers walk the polygon from every start vertex and check each
 * edge against a fixed ProfileEdge list for equal lengths, right angles and turn direction. The
 * measured lengths are stored in the shared static ProfileEdge objects and later summed into
 * parameters, while the circle matcher tests point count and roundness instead.
 */
package com.renlerex.sae.geometry.profile;

import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.vecmath.Vector3d;

public class ArbitraryToParametricConverter
{
    /**
     * Each row describes one polygon edge in walking order. It gives the turn side at the edge's
     * start vertex, the index of an edge whose length it must equal (Integer.MAX_VALUE for none),
     * and the parameter it feeds (Integer.MAX_VALUE for none, negative to subtract). Here edges 0
     * and 1 give parameters 0 and 1, and edges 2 and 3 must match them.
     */
    private static final ProfileEdge[] rectangleEdges    = new ProfileEdge[] {//
        new ProfileEdge(true, Integer.MAX_VALUE, 0), //
        new ProfileEdge(true, Integer.MAX_VALUE, 1), //
        new ProfileEdge(true, 0, Integer.MAX_VALUE), //
        new ProfileEdge(true, 1, Integer.MAX_VALUE) //
    };

    private static final ProfileEdge[]  tEdges           = new ProfileEdge[] {//
        new ProfileEdge(true, Integer.MAX_VALUE, 2), //
        new ProfileEdge(true, Integer.MAX_VALUE, 0), //
        new ProfileEdge(false, Integer.MAX_VALUE, Integer.MAX_VALUE), //
        new ProfileEdge(true, Integer.MAX_VALUE, 0), //
        new ProfileEdge(true, Integer.MAX_VALUE, 1), //
        new ProfileEdge(true, 3, 3), //
        new ProfileEdge(true, 2, Integer.MAX_VALUE), //
        new ProfileEdge(false, 1, Integer.MAX_VALUE) //
    };
    /**
     * Parameter 9 is fed by edge 6 and reduced by edge 2, so it holds their length difference
     * until NonUniformTMatcher halves it.
     */
    private static final ProfileEdge[]  nonUniformTEdges = new ProfileEdge[] {//
        new ProfileEdge(true, Integer.MAX_VALUE, 2), //
        new ProfileEdge(true, Integer.MAX_VALUE, 0), //
        new ProfileEdge(false, Integer.MAX_VALUE, -9), //
        new ProfileEdge(true, Integer.MAX_VALUE, 4), //
        new ProfileEdge(true, Integer.MAX_VALUE, 1), //
        new ProfileEdge(true, Integer.MAX_VALUE, 3), //
        new ProfileEdge(true, Integer.MAX_VALUE, 9), //
        new ProfileEdge(false, Integer.MAX_VALUE, Integer.MAX_VALUE) //
    };
    private static final ProfileEdge[]  lEdges           = new ProfileEdge[] {//
        new ProfileEdge(true, Integer.MAX_VALUE, 1), //
        new ProfileEdge(true, Integer.MAX_VALUE, 2), //
        new ProfileEdge(true, Integer.MAX_VALUE, Integer.MAX_VALUE), //
        new ProfileEdge(false, Integer.MAX_VALUE, Integer.MAX_VALUE), //
        new ProfileEdge(true, 1, Integer.MAX_VALUE), //
        new ProfileEdge(true, Integer.MAX_VALUE, 0) //
    };
    private static final ProfileEdge[]  nonUniformLEdges = new ProfileEdge[] {//
        new ProfileEdge(true, Integer.MAX_VALUE, 1), //
        new ProfileEdge(true, Integer.MAX_VALUE, 3), //
        new ProfileEdge(true, Integer.MAX_VALUE, Integer.MAX_VALUE), //
        new ProfileEdge(false, Integer.MAX_VALUE, Integer.MAX_VALUE), //
        new ProfileEdge(true, Integer.MAX_VALUE, 2), //
        new ProfileEdge(true, Integer.MAX_VALUE, 0) //
    };
    private static final ProfileEdge[]  iEdges           = new ProfileEdge[] {//
        new ProfileEdge(true, Integer.MAX_VALUE, 0), //
        new ProfileEdge(true, Integer.MAX_VALUE, 1), //
        new ProfileEdge(true, Integer.MAX_VALUE, Integer.MAX_VALUE), //
        new ProfileEdge(false, Integer.MAX_VALUE, 1), //
        new ProfileEdge(false, 2, -2), //
        new ProfileEdge(true, 1, 1), //
        new ProfileEdge(true, Integer.MAX_VALUE, 2), //
        new ProfileEdge(true, 1, Integer.MAX_VALUE), //
        new ProfileEdge(true, Integer.MAX_VALUE, -2), //
        new ProfileEdge(false, 3, Integer.MAX_VALUE), //
        new ProfileEdge(false, 2, Integer.MAX_VALUE), //
        new ProfileEdge(true, 1, 3), //
    };

    /**
     * Order matters because the first matcher that returns a profile wins: the rectangle is tried
     * first and the circle last. Any edge-pattern matcher whose edge count differs from the
     * polygon's point count rejects it at once.
     */
    private static final ProfileMatcher[] matchers =
        //
        new ProfileMatcher[] {
            new EdgePatternMatcher(
                ParametricProfileTypes.RECTANGLE_PROFILE, rectangleEdges, 0, 1, 0.5, 0.5),
            new EdgePatternMatcher(ParametricProfileTypes.L_PROFILE, lEdges, 1, 0, 0.5, 0.5),
            new EdgePatternMatcher(
                ParametricProfileTypes.NON_UNIFORM_L_PROFILE,
                nonUniformLEdges,
                1,
                0,
                0.5,
                0.5),
            new EdgePatternMatcher(ParametricProfileTypes.T_PROFILE, tEdges, 2, 0, 0.5, 0.5),
            new NonUniformTMatcher(
                ParametricProfileTypes.NON_UNIFORM_T_PROFILE,
                nonUniformTEdges,
                2,
                0,
                0.5,
                0.5),
            new EdgePatternMatcher(ParametricProfileTypes.I_PROFILE, iEdges, 0, 1, 0.5, 0.5),
            new CircleMatcher()
        //
        };


    public static ParametricProfile convert(
        ProfileFactory profileFactory,
        String name,
        TransformationMatrix transform,
        Point[] convexHull,
        Point[][] innerCurves )
    {
        ParametricProfile profile = null;
        // Outlines with holes, or with any point off the z = 0 plane after the transform, give
        // null without trying any matcher.
        if (isEmptyCurves(innerCurves) && isPlanar(convexHull, transform)) {
            // The turn sides in the edge tables are checked on counter-clockwise travel, so a
            // clockwise outline is reversed first.
            if (!GeomUtils2D.isCounterClockWise(convexHull)) {
                convexHull = GeomUtils.reversePolyline(convexHull);
            }

            int i = 0;
            while (i < matchers.length && profile == null) {
                profile = matchers[i].convert(profileFactory, name, transform, convexHull);
                i++;
            }
        }
        return profile;
    }

    private static boolean isEmptyCurves(
        Point[][] curves )
    {
        return curves == null || curves.length == 0;
    }

    private static boolean isPlanar(
        Point[] convexHull,
        TransformationMatrix transform )
    {
        // With a transform, each point is transformed into the scratch point p, so the hull itself
        // is not modified; without one, p simply refers to the hull point. The test is exact z ==
        // 0, and an empty hull counts as planar.
        Point p = new Point();
        for (int i = 0; i < convexHull.length; i++) {
            if (transform == null) {
                p = convexHull[i];
            } else {
                transform.transform(convexHull[i], p);
            }
            if (p.z != 0) {
                return false;
            }
        }
        return true;
    }

    @ExtensionInterface
    protected abstract static class ProfileMatcher
    {
        protected final ParametricProfileTypes type;

        protected ProfileMatcher(
            ParametricProfileTypes type )
        {
            this.type = type;
        }

        /**
         * Returns null when the outline does not fit this matcher's shape, which lets convert move
         * on to the next matcher.
         */
        protected abstract ParametricProfile convert(
            ProfileFactory profileFactory,
            String name,
            TransformationMatrix transform,
            Point[] convexHull );
    }

    private static class CircleMatcher
        extends ProfileMatcher
    {
        protected CircleMatcher()
        {
            super(ParametricProfileTypes.CIRCLE_PROFILE);
        }

        @Override
        protected ParametricProfile convert(
            ProfileFactory profileFactory,
            String name,
            TransformationMatrix transform,
            Point[] convexHull )
        {
            // Outlines with fewer than 13 points are rejected before the roundness test.
            if (convexHull.length < 13) {
                return null;
            }

            Point center = new Point();
            if (!GeomUtils.isCircle(convexHull, center)) {
                return null;
            }

            // The radius is measured from the first point in the untransformed frame, and only the
            // center is transformed. The result is a pure translation to the placed center, with
            // the radius as its single parameter.
            double r = convexHull[0].distance(center);

            if (transform != null) {
                transform.transform(center);
            }

            Vector3d pos = new Vector3d(center);

            TransformationMatrix tm = new TransformationMatrix();
            tm.setTranslation(pos);

            Number[] parameters = new Number[] {r};

            return profileFactory.createProfile(name, tm, type, parameters);
        }
    }

    private static class EdgePatternMatcher
        extends ProfileMatcher
    {
        protected final ProfileEdge[] edges;

        protected final int           xIndex;
        protected final int           yIndex;

        protected final double        xScale;
        protected final double        yScale;

        private EdgePatternMatcher(
            ParametricProfileTypes type,
            ProfileEdge[] edges,
            int xIndex,
            int yIndex,
            double xScale,
            double yScale )
        {
            super(type);
            this.edges = edges;
            this.xIndex = xIndex;
            this.yIndex = yIndex;
            this.xScale = xScale;
            this.yScale = yScale;
        }

        @Override
        @SuppressFBWarnings(
            value = "SLS_SUSPICIOUS_LOOP_SEARCH" )
        protected ParametricProfile convert(
            ProfileFactory profileFactory,
            String name,
            TransformationMatrix transform,
            Point[] convexHull )
        {
            int n = convexHull.length;
            // A closing point repeated within 0.1 of the first is left out of the count, so a
            // closed 5-point rectangle is treated as 4 edges.
            if (convexHull[0].epsilonEquals(convexHull[n - 1], 0.1)) {
                n--;
            }

            if (n != edges.length) {
                return null;
            }

            Point prev = new Point();
            Point cur = new Point();
            Point next = new Point();

            ProfileEdge prevEdge = null;
            double rotAngle = 0;
            Vector3d origo = new Vector3d();

            boolean matched = false;
            // Go through each starting point
            for (int i = 0; i < n && !matched; i++) {
                // Check the profile edges against the edges of the polygon
                for (int j = 0; j < n && !matched; j++) {
                    // Pattern edge j is compared with the hull edge from point i + j to the next
                    // point, wrapping around, so start offset i rotates the pattern around the
                    // polygon. Points are copied into cur and next before transforming, leaving
                    // the hull unchanged.
                    int pointIndex = (i + j) % n;
                    int pointIndex2 = (pointIndex + 1) % n;
                    cur.set(convexHull[pointIndex]);
                    next.set(convexHull[pointIndex2]);

                    if (transform != null) {
                        transform.transform(cur);
                        transform.transform(next);
                    }

                    ProfileEdge edge = edges[j];
                    // The measured length is written into the shared pattern edge, where later
                    // edges and computeParameters read it. In the shown tables every
                    // neighbourIndex is lower than the edge's own index, so the length it is
                    // compared with was set earlier in this same pass.
                    edge.setLength(cur, next);

                    // Length has to match
                    if (!edge.matchesLength(edges)) {
                        break;
                    }

                    if (j == 0) {
                        // For the first edge, the previous vertex and the closing edge n - 1 are
                        // set up here, so the corner at the start vertex is checked like every
                        // other corner.
                        prev.set(convexHull[(n + pointIndex - 1) % n]);
                        if (transform != null) {
                            transform.transform(prev);
                        }
                        prevEdge = edges[n - 1];
                        prevEdge.setLength(prev, cur);
                    }

                    // Angle with the previous
                    if (!edge.angleMatches(prev, cur, next, prevEdge)) {
                        break;
                    }

                    // Matched
                    if (j == n - 1) {
                        // After a full match, start edge i gives both the rotation and the origin.
                        // For example, a 40 by 20 rectangle traced from (0, 0) to (40, 0) yields
                        // angle 0 and origin (0, 0).
                        cur.set(convexHull[i]);
                        next.set(convexHull[(i + 1) % n]);
                        if (transform != null) {
                            transform.transform(cur);
                            transform.transform(next);
                        }
                        // The rotation comes from the matched start edge after the transform.
                        rotAngle = Math.atan2(next.y - cur.y, next.x - cur.x);
                        origo.set(cur);
                        matched = true;
                    }

                    prev.set(cur);
                    prevEdge = edge;
                } // for each point in edge list
            } // for each starting point

            if (!matched) {
                return null;
            }

            Number[] parameters = computeParameters();

            TransformationMatrix tm = new TransformationMatrix();
            tm.rotZ(rotAngle);
            // The offset is built in the profile's own axes, rotated by the same angle and then
            // shifted by the origin. For the 40 by 20 rectangle the offset is (0.5 * 40, 0.5 *
            // 20), so the translation lands at the center (20, 10).
            Vector3d pos = computeOffset(parameters);
            tm.transform(pos);
            pos.add(origo);

            tm.setTranslation(pos);

            return profileFactory.createProfile(name, tm, type, parameters);

        }

        protected Number[] computeParameters()
        {
            // Slots that no edge refers to stay null. Each edge adds its length, negated for a
            // negative index, to the slot at the absolute index, so repeated indexes add up. In
            // tEdges, edges 1 and 3 both feed parameter 0, which gets their total length.
            Number[] parameters = new Number[type.getParameterCount()];
            for (int i = 0; i < edges.length; i++) {
                int p = edges[i].paramIndex;
                if (p != Integer.MAX_VALUE) {
                    double sign = p < 0 ? -1d : 1d;
                    int index = Math.abs(p);
                    double value = edges[i].length * sign;
                    if (parameters[index] == null) {
                        parameters[index] = value;
                    } else {
                        parameters[index] = parameters[index].doubleValue() + value;
                    }
                }
            }
            return parameters;
        }

        protected Vector3d computeOffset(
            Number[] parameters )
        {
            Vector3d offset = new Vector3d();
            // xIndex and yIndex choose which parameters set the offset along each axis, scaled by
            // xScale and yScale.
            offset.x = xScale * parameters[xIndex].doubleValue();
            offset.y = yScale * parameters[yIndex].doubleValue();

            return offset;
        }

        @Override
        public String toString()
        {
            return type.toString();
        }
    }

    private static class NonUniformTMatcher
        extends EdgePatternMatcher
    {
        private NonUniformTMatcher(
            ParametricProfileTypes type,
            ProfileEdge[] edges,
            int xIndex,
            int yIndex,
            double xScale,
            double yScale )
        {
            super(type, edges, xIndex, yIndex, xScale, yScale);
        }

        @Override
        protected Number[] computeParameters()
        {
            Number[] parameters = super.computeParameters();

            // Add the length of the fourth edge to the first parameter
            if (parameters[0] != null) {
                // Edge 3 has already fed parameter 4 in the base pass, so its length is counted a
                // second time here.
                parameters[0] = parameters[0].doubleValue() + edges[3].length;
            }

            // Parameter 9 is half of its summed edge lengths
            if (parameters[9] != null) {
                // For example, with edge 6 at 30 and edge 2 at 10, the base pass gives 20 and this
                // step leaves 10.
                parameters[9] = 0.5 * parameters[9].doubleValue();
            }

            return parameters;
        }

        @Override
        protected Vector3d computeOffset(
            Number[] parameters )
        {
            // For this pattern the base offset comes from parameters 2 and 0; the halved
            // difference in parameter 9 then moves it along x.
            Vector3d offset = super.computeOffset(parameters);
            // Shift the x offset by parameter 9
            offset.x -= parameters[9].doubleValue();

            return offset;
        }
    }

    public final static class ProfileEdge
    {
        /**
         * Index of the edge whose length this one must match within 0.1, or Integer.MAX_VALUE for
         * no such check.
         */
        private final int     neighbourIndex;

        /**
         * Whether next must lie to the left or to the right of the prev-to-cur direction at this
         * edge's start vertex.
         */
        private final boolean leftSide;
        /**
         * Last measured length, overwritten by every setLength call; because the edge objects are
         * static, the value carries over from one match to the next.
         */
        private double        length     = 0d;

        /**
         * Parameter slot this edge feeds: a negative value subtracts, and Integer.MAX_VALUE feeds
         * none.
         */
        private final int     paramIndex;

        public ProfileEdge(
            boolean leftSide,
            int neighbourIndex,
            int paramIndex )
        {
            this.leftSide = leftSide;
            this.neighbourIndex = neighbourIndex;
            this.paramIndex = paramIndex;
        }

        private boolean matchesLength(
            ProfileEdge[] edges )
        {
            if (neighbourIndex != Integer.MAX_VALUE) {
                return Math.abs(length - edges[neighbourIndex].length) < 0.1;
            }

            return true;
        }

        public boolean angleMatches(
            Point prev,
            Point cur,
            Point next,
            ProfileEdge prevEdge )
        {
            // Dividing by both edge lengths turns the dot product of the incoming and outgoing
            // edges into the cosine of the corner. Only values within 0.01 of zero, meaning a near
            // right angle, pass.
            double dot = GeomUtils2D.dot(prev, cur, cur, next) / length / prevEdge.length;

            // Not 90 degree angle
            if (dot < -0.01 || dot > 0.01) {
                return false;
            }

            // Point in the correct side
            Point np = new Point();
            // The projection of next onto the prev-cur line must land within 0.5 of cur, which
            // means a squared distance below 0.25.
            GeomUtils2D.projectPointOnLine(next, prev, cur, np);
            // Point is not in line at all
            if (!(GeomUtils2D.lengthSquared(cur, np) < 0.25)) {
                return false;
            }

            // Right-angle turns to the left and to the right both pass the tests above, so the
            // turn side must also match the pattern.
            if (leftSide) {
                return GeomUtils2D.isLeftSide(prev, cur, next);
            }
            return GeomUtils2D.isRightSide(prev, cur, next);
        }

        public void setLength(
            Point p1,
            Point p2 )
        {
            this.length = GeomUtils2D.length(p1, p2);
        }

    }
}
