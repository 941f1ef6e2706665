/*
 * Provides static geometry routines over polygons given as vertex arrays (or as a list, for the
 * area), where each edge runs from a vertex to the next and the last vertex wraps to the first.
 * Several routines drop a final vertex that repeats the first within 0.001, so closed and open
 * vertex lists give the same result. The distance routines reuse a few mutable segments across
 * their loops, report squared distances and stop early once zero is reached. Simplification writes
 * nulls into the array it is given while it works through repeated passes.
 */
package com.renlerex.geometry.impl.primitive2d;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive2d.MLine2d;
import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.geometry.primitive2d.MRectangle2d;
import com.renlerex.geometry.primitive2d.MSegment2d;
import com.renlerex.geometry.primitive2d.Segment2d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Polygon helper methods working on vertex arrays, exposed as an extension.
 */
@ExtensionInterface
class PolygonUtils2d
{
    /**
     * Writes the centroid into c using the shoelace formula: each edge adds (xi+xj) and (yi+yj),
     * each times its cross term xi*yj-xj*yi, and the two sums are divided by six times the signed
     * area. For the unit square (0,0),(1,0),(1,1),(0,1) both sums are 3 and the area is 1, giving
     * (0.5,0.5). With zero or two vertices, c is left unchanged.
     */
    static void computeCentroid(final Vector2d[] self, final MVector2d c)
    {
        int n = self.length;
        if (n > 2) {
            // Do not count last point twice if it is the same as first point.
            if (self[0].equalsWithTolerance(self[n - 1], 0.001)) {
                // Shrinking n makes the modulo wrap back to index 0 before the duplicate, so the
                // closing edge is counted once.
                n--;
            }

            double a = 0;
            // Set the centroid to zero before computation.
            c.set(0, 0);
            for (int i = 0; i < n; i++) {
                int jp1 = (i + 1) % n;
                c.setX(c.getX() + ((self[i].getX() + self[jp1].getX()) * (self[i].getX() * self[jp1].getY() - self[jp1].getX() * self[i]
                    .getY())));
                c.setY(c.getY() + ((self[i].getY() + self[jp1].getY()) * (self[i].getX() * self[jp1].getY() - self[jp1].getX() * self[i]
                    .getY())));
            }
            // computeSignedArea trims a closing duplicate from the full array itself, so it covers
            // the same vertices as n does here.
            a = computeSignedArea(self);

            // Approximate with the average point when the polygon is so small that computing the centroid is unstable.
            if (Math.abs(a) > 0.000001) {
                // The sign of a cancels against the sign of the sums, so clockwise and
                // counter-clockwise orderings give the same centroid.
                c.scaleInPlace(1.0 / (6.0 * a));
            }
            else {
                // Collinear or tiny polygons give an area near zero, so the mean of the n vertices
                // is used instead of dividing by it.
                c.set(0, 0);
                for (int i = 0; i < n; i++) {
                    c.addInPlace(self[i]);
                }
                c.scaleInPlace(1.0 / n);
            }
        }
        else if (n == 1) {
            c.set(self[0]);
        }
    }

    /**
     * Compute the signed area of the polygon. Positive area means counter-clockwise ordering.
     *
     * @return The signed area of the polygon.
     */
    static double computeSignedArea(final Vector2d[] self) {
        int pointCount = self.length;
        double area = 0.0;

        if (pointCount > 2) {
            // Do not count last point twice if it is the same as first point.
            if (self[0].equalsWithTolerance(self[pointCount - 1], 0.001)) {
                pointCount--;
            }

            for (int i = 0; i < pointCount; i++) {
                int jp1 = (i + 1) % pointCount;
                // This is the cross term of edge i to its successor, and counter-clockwise turns
                // add positive terms. For the unit square the terms are 0, 1, 1 and 0, which sum
                // to 2 and halve to an area of 1.
                area += (self[i].getX() * self[jp1].getY() - self[jp1].getX() * self[i].getY());
            }

            // Half of the area.
            area *= 0.5;
        }

        return area;
    }

    /**
     * Computes the containment of the input point within the polygon region.
     *
     * @param point  The point contained or not.
     * @return <code>true</code> if the polygon contains the given point.
     */
    static boolean containsPoint(final Vector2d point, final Vector2d[] self) {
        int pointCount = self.length;
        boolean isInside = false;

        if (pointCount > 2) {
            // Do not count last point twice if it is the same as first point.
            if (self[0].equalsWithTolerance(self[pointCount - 1], 0.001)) {
                pointCount--;
            }
            int yi = 0;
            int yj = pointCount - 1;
            while (yi < pointCount) {
                // Uses an even-odd test with a ray cast toward +x: an edge counts when the point's
                // y lies in the half-open span between the edge's end y values and the point lies
                // left of the edge's x at that height. The half-open span keeps a vertex on the
                // ray from being counted twice and excludes horizontal edges. Because of the
                // short-circuit &&, the division only runs after the span check passes, so it
                // never divides by zero.
                if ((((self[yi].getY() <= point.getY()) && (point.getY() < self[yj].getY()))
                    || ((self[yj].getY() <= point.getY()) && (point.getY() < self[yi].getY()))) &&
                    (point
                        .getX() < (self[yj].getX() - self[yi].getX()) * (point.getY() - self[yi].getY())
                        / (self[yj].getY() - self[yi].getY()) + self[yi].getX())) {
                    isInside = !isInside;
                }
                // Advances yi and leaves yj on the previous vertex, so the first pass pairs the
                // last vertex with the first.
                yj = yi++;
            }
        }

        return isInside;
    }

    /**
     * Arrays.asList gives a list view of the array, so no vertices are copied.
     */
    static double computeAreaOfArray(final MVector2d[] self)
    {
        return computeArea(Arrays.asList(self));
    }

    /**
     * Sums the same cross terms as computeSignedArea, without halving and without trimming a
     * closing duplicate; an exactly repeated closing point adds a zero term. Collinear or empty
     * input gives 0 and therefore false.
     */
    static boolean isCounterClockwise(final Vector2d[] self)
    {
        double area = 0;
        int itemCount = self.length;

        for (int i = 0; i < itemCount; i++) {
            int jp1 = (i + 1) % itemCount;
            area += (self[i].getX() * self[jp1].getY() - self[jp1].getX() * self[i].getY());
        }
        return area > 0;
    }

    /**
     * Removes vertices that lie within tolerance of a neighbour or of the line through their
     * neighbours, and never goes below three vertices. Removed slots in the given array are set to
     * null. When any are removed, a new compacted array is returned; otherwise the input array
     * itself is returned.
     */
    static MVector2d[] simplifyPolygon(final MVector2d[] self, final double tolerance)
    {
        if (self.length <= 3) {
            return self;
        }

        int removed = 0;
        int prevRemoved = 0;
        // Each pass may expose new removable vertices, so the loop ends only when a pass removes
        // nothing or three vertices remain.
        while ((self.length - removed) > 3) {
            prevRemoved = removed;
            // Passes the squared tolerance, and removeCloseVertices recovers the plain distance
            // for point comparisons. The count is cumulative because the previous count seeds the
            // counter.
            removed = removeCloseVertices(self, tolerance * tolerance, prevRemoved);
            if (removed == prevRemoved) {
                break;
            }
        }

        if (removed > 0) {
            MVector2d[] res = new MVector2d[self.length - removed];

            // Copy the vertices that were not removed into a new array.
            removed = 0;
            // Null slots mark removed vertices, and the survivors keep their original order.
            for (int i = 0; i < self.length; i++) {
                if (self[i] != null) {
                    res[removed++] = self[i];
                }
            }
            return res;
        }

        return self;
    }

    /**
     * Makes one pass over the array, comparing each live vertex with its nearest live neighbour on
     * each side and skipping nulls around the ring. A removal takes effect at once, so later
     * vertices in the same pass see the updated neighbours.
     */
    private static int removeCloseVertices(final Vector2d[] self, final double tolerance, final int removed)
    {
        int counter = removed;
        double distance = Math.sqrt(tolerance);
        for (int i = 0; i < self.length; i++) {
            Vector2d vertex2 = self[i];
            if (vertex2 != null) { //we may have removed it at a previous round
                Vector2d vertex1 = null;
                //find the previous vertex not removed
                for (int x = 1; x < self.length; x++) {
                    vertex1 = self[(i + self.length - x) % self.length];
                    if (vertex1 != null) {
                        break;
                    }
                }
                Vector2d vertex3 = null;
                //find the next vertex not removed
                for (int x = 1; x < self.length; x++) {
                    vertex3 = self[(i + x) % self.length];
                    if (vertex3 != null) {
                        break;
                    }
                }
                // This can only happen when no other live vertex exists.
                if (vertex1 == null || vertex3 == null) {
                    return counter;
                }

                // Uses LineUtils2d.pointToSegmentDistanceSquared, which measures to the infinite
                // line through vertex1 and vertex3 unless they nearly coincide, and compares the
                // result with the squared tolerance.
                if (vertex1.equalsWithTolerance(vertex3, distance) ||
                    vertex2.equalsWithTolerance(vertex1, distance) ||
                    vertex2.equalsWithTolerance(vertex3, distance) ||
                    LineUtils2d.pointToSegmentDistanceSquared(MLine2d.create(vertex1, vertex3), vertex2) <= tolerance) {
                    counter++;
                    self[i] = null;
                    // Stops as soon as three vertices are left, so the result is still a polygon.
                    if ((self.length - counter) == 3) {
                        return counter;
                    }
                }
            }
        }
        return counter;
    }

    /**
     * Tests every edge of self against every edge of other, closing edges included, and returns
     * the smallest squared length among the shortest segments between edge pairs. That segment's
     * endpoints are copied into startPoint and endPoint when these are not null. Empty input
     * returns Double.MAX_VALUE, and the search stops once a zero length is found.
     */
    static double closestPointsBetweenPolygons(final Vector2d[] self, final Vector2d[] other, final MVector2d startPoint, final MVector2d endPoint)
    {
        double minLength = Double.MAX_VALUE;
        // The same two segments are reused for every pair, so the nested loops allocate nothing
        // per pair.
        MSegment2d seg1 = MSegment2d.create(MVector2d.create(), MVector2d.create());
        MSegment2d seg2 = MSegment2d.create(MVector2d.create(), MVector2d.create());
        for (int i = 0; i < self.length && minLength > 0; i++) {
            int j = (i + 1) % self.length;
            seg1.set(self[i], self[j]);
            for (int k = 0; k < other.length && minLength > 0; k++) {
                int m = (k + 1) % other.length;
                seg2.set(other[k], other[m]);
                Segment2d shortestSegment = seg1.shortestSegmentBetween(seg2);
                double len2ds = shortestSegment.getLengthSquared();
                if (len2ds < minLength) {
                    minLength = len2ds;
                    if (startPoint != null) {
                        startPoint.set(shortestSegment.getStartPoint());
                    }
                    if (endPoint != null) {
                        endPoint.set(shortestSegment.getEndPoint());
                    }
                }
            }
        }
        return minLength;
    }

    /**
     * Takes the minimum of distanceToPolygon over self's edges, so the result is a squared
     * distance.
     */
    static double distanceBetweenPolygons(final Vector2d[] self, final Vector2d[] other)
    {
        double dist = Double.MAX_VALUE;
        MSegment2d seg1 = MSegment2d.create(MVector2d.create(), MVector2d.create());
        for (int i = 0; i < self.length && dist > 0; i++) {
            int j = (i + 1) % self.length;
            seg1.set(self[i], self[j]);
            dist = Math.min(dist, distanceToPolygon(seg1, other));
        }
        return dist;
    }

    /**
     * Sums the edge lengths, including the closing edge back to the first vertex; fewer than three
     * vertices give 0.
     */
    static double computePerimeter(final Vector2d[] self)
    {
        int pointCount = self.length;
        double perimeter = 0;

        if (pointCount > 2) {
            // Do not count last point twice if it is the same as first point.
            if (self[0].equalsWithTolerance(self[pointCount - 1], 0.001)) {
                pointCount--;
            }

            for (int i = 0; i < pointCount; i++) {
                int j = (i + 1) % pointCount;
                perimeter += self[i].distance(self[j]);
            }
        }

        return perimeter;
    }

    /**
     * A negative distance is used as its absolute value. Input that MRectangle2d accepts is
     * resized as a rectangle, and any other input falls back to an Area buffer.
     */
    static final Vector2d[] bufferPolygon(final MVector2d[] self, final double distance)
    {
        Vector2d[] result = null;
        double absDist = Math.abs(distance);

        try {
            MRectangle2d newRect = MRectangle2d.create(Arrays.asList(self));
            newRect.resize(absDist);
            List<? extends Vector2d> newVtx = newRect.getVertices();
            result = newVtx.toArray(new MVector2d[newVtx.size()]);
        }
        catch (IllegalArgumentException e) {
            //The polygon is not a rectangle
            Area a = Area.create(MPolygon2d.create(Arrays.asList(self)), absDist);
            List<MVector2d[]> newPol = new ArrayList<>();
            // Each resulting polygon is copied into a new MVector2d array.
            a.getPolygons().forEach(p2d -> newPol.add(p2d.getVertices().stream().map(v -> MVector2d.create(v))
                .toArray(MVector2d[]::new)));

            //Select the polygon with the biggest number of points
            Vector2d[] selectedPolygon = null;
            if (!newPol.isEmpty()) {
                int count = newPol.size();
                selectedPolygon = newPol.get(0);
                for (int i = 1; i < count; i++) {
                    Vector2d[] pol = newPol.get(i);
                    // The strict comparison keeps the earliest polygon when two have the same
                    // vertex count.
                    if (pol.length > selectedPolygon.length) {
                        selectedPolygon = pol;
                    }
                }
            }
            else {
                // When the Area yields no polygon, an unbuffered copy of the input vertices is
                // returned.
                selectedPolygon = new Vector2d[self.length];
                for (int i = 0; i < self.length; i++) {
                    selectedPolygon[i] = MVector2d.create(self[i]);
                }
            }
            result = selectedPolygon;
        }
        return result;
    }

    /**
     * Returns the relation between the polygon and other: 'b' if their edges intersect, 'i' if all vertices of the
     * polygon lie in other, 'e' if all vertices of other lie in the polygon and 'o' otherwise. The relation of the
     * polygon to each of the holes is checked first and may decide the result.
     *
     * @return The relation code.
     */
    static char polygonRelation(final Vector2d[] self, final Vector2d[] other, final Vector2d[]... holes) {

        // Each hole's result maps to the outer result: crossing a hole edge gives 'b', a hole
        // lying inside self gives 'i', and self lying inside a hole gives 'o'. A hole with result
        // 'o' is passed over.
        for (Vector2d[] hole : holes) {
            // This recursive call has no holes, so it runs only the edge and vertex checks below.
            char relation = polygonRelation(self, hole);

            if (relation == 'b') {
                return 'b';
            }
            else if (relation == 'e') {
                return 'i';
            }
            else if (relation == 'i') {
                return 'o';
            }
        }

        MSegment2d polyEdge = MSegment2d.create(MVector2d.create(), MVector2d.create());
        MSegment2d otherEdge = MSegment2d.create(MVector2d.create(), MVector2d.create());
        // Any crossing between an edge of self and an edge of other, closing edges included,
        // settles 'b' before containment is tested.
        for (int i = 0; i < self.length; i++) {
            Vector2d point1 = self[i];
            Vector2d point2 = self[(i + 1) % self.length];
            for (int j = 0; j < other.length; j++) {
                Vector2d point3 = other[j];
                Vector2d point4 = other[(j + 1) % other.length];
                polyEdge.set(point1, point2);
                otherEdge.set(point3, point4);
                if (polyEdge.intersects(otherEdge)) {
                    return 'b';
                }
            }
        }

        // 'i' is checked before 'e', so 'i' wins when both hold.
        if (allVerticesContained(self, other)) {
            return 'i';
        }
        if (allVerticesContained(other, self)) {
            return 'e';
        }

        return 'o';
    }

    /**
     * Calls containsPoint for each vertex; an empty self array gives true.
     */
    private static boolean allVerticesContained(final Vector2d[] self, final Vector2d[] other)
    {
        for (Vector2d vertex : self) {
            if (!containsPoint(vertex, other)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Walks each consecutive vertex triple, wrapping around, and records the sign of each turn:
     * bit 1 for clockwise and bit 2 for counter-clockwise. A zero turn from collinear points sets
     * no bit. Both bits set means the turns go both ways, so the polygon is not convex.
     */
    static boolean isConvex(final Vector2d[] self)
    {
        if (self.length < 3) {
            return false;
        }

        int bDirection = 0;


        for (int prevIndex = 0; prevIndex < self.length; prevIndex++) {
            int currIndex = (prevIndex + 1) % self.length;
            int nextIndex = (prevIndex + 2) % self.length;

            // Cross product
            double crossProduct =
                (self[currIndex].getX() - self[prevIndex].getX()) * (self[nextIndex].getY() - self[currIndex].getY()) -
                    (self[currIndex].getY() - self[prevIndex].getY()) * (self[nextIndex].getX() - self[currIndex].getX());
            if (crossProduct < 0.0) {
                bDirection |= 0x01;
            }
            else if (crossProduct > 0.0) {
                bDirection |= 0x02;
            }

            if (bDirection == 0x03) {
                return false;
            }
        }

        if (bDirection != 0x00) {
            return true;
        }

        return true;
    }

    /**
     * Uses the same shoelace sum as computeSignedArea, but takes the absolute value, so the result
     * does not depend on vertex order. For the unit square listed clockwise the sum is -2, which
     * gives an area of 1.
     */
    static double computeArea(final List<MVector2d> self)
    {
        double area = 0;

        int pointCount = self.size();

        // Do not count last point twice if it is the same as first point.
        if (pointCount > 2 && self.get(0).equalsWithTolerance(self.get(pointCount - 1), 0.001)) {
            pointCount--;
        }

        if (pointCount > 2) {
            for (int i = 0; i < pointCount; i++) {
                int jp1 = (i + 1) % pointCount;
                area += (self.get(i).getX() * self.get(jp1).getY() - self.get(jp1).getX() * self.get(i).getY());
            }
            if (area < 0) {
                area = -area;
            }
            // Half of the area.
            area *= 0.5;
        }
        return area;
    }

    /**
     * Returns the squared distance from the segment to the nearest polygon edge, or to the single
     * point of a one-vertex polygon. An empty polygon gives Double.MAX_VALUE, and a two-vertex
     * polygon checks the same edge twice.
     */
    static double distanceToPolygon(final Segment2d self, final Vector2d[] polygon)
    {
        double dist = Double.MAX_VALUE;

        MSegment2d polyEdge = MSegment2d.create(MVector2d.create(), MVector2d.create());
        if (polygon.length == 1) {
            dist = self.distanceSquared(polygon[0]);
        }
        else {
            for (int i = 0; i < polygon.length && dist > 0; i++) {
                int j = (i + 1) % polygon.length;
                polyEdge.set(polygon[i], polygon[j]);
                dist = Math.min(dist, self.distanceSquared(polyEdge));
            }
        }
        return dist;
    }
}
