package com.renlerex.geometry.impl.legacy;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive2d.AABB2d;
import com.renlerex.geometry.primitive2d.MAABB2d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.Line3d;
import com.renlerex.geometry.primitive3d.MLine3d;
import com.renlerex.geometry.primitive3d.MSegment3d;
import com.renlerex.geometry.primitive3d.Ray3d;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.geometry.primitive3d.Triangle3d;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

@SuppressFBWarnings
public class GeomUtils
{
    /**
     * Tolerance used by the intersection and overlap tests.
     */
    private static double tolerance = 1e-5;

    /**
     * The general distance between two sets of triangles.
     *
     * @param aTris - The first set of triangles
     * @param bTris - The second set of triangles
     * @return the segment achieving the minimum distance, if any
     */
    public static Optional<Segment3d> distance(Iterable<Triangle3d> aTris, Iterable<Triangle3d> bTris)
    {
        List<BoundedTriangle> aBoundedTris = toBoundedTriangles(aTris);
        List<BoundedTriangle> bBoundedTris = toBoundedTriangles(bTris);
        double shortestDistSq = Double.MAX_VALUE;

        // These stay null until the first candidate is recorded. They are null together, which is
        // what the empty result below signals.
        Vector3d minAPoint = null;
        Vector3d minBPoint = null;

        for (final BoundedTriangle t1 : aBoundedTris) {
            final Triangle3d aTri = t1.getTriangle();
            // The lambda makes a fresh edge iterator on every use, so the edges can be walked
            // several times for each triangle pair.
            Iterable<Segment3d> edgeSegmentsA = () -> aTri.getEdgeIterator();
            AABB3d aTriRange = t1.getBoundingBox();
            MVector3d aTriNormal = aTri.getNormal();

            for (final BoundedTriangle t2 : bBoundedTris) {
                final Triangle3d bTri = t2.getTriangle();
                Iterable<Segment3d> edgeSegmentsB = () -> bTri.getEdgeIterator();
                double triRangeDistSq = aTriRange.distanceSquared(t2.getBoundingBox());
                MVector3d bTriNormal = bTri.getNormal();

                // The minimum distance is overwritten by anything closer (including intersection), so no point
                // in doing the heavy calculations
                if (triRangeDistSq > shortestDistSq) {
                    continue;
                }

                // Early exit for intersection
                for (Segment3d edgeA : edgeSegmentsA) {
                    Optional<Vector3d> intersect = segmentTriangleIntersection(edgeA, bTri);
                    if (intersect.isPresent()) {
                        return Optional.of(MSegment3d.create(intersect.get(), intersect.get()));
                    }
                }

                for (Segment3d edgeB : edgeSegmentsB) {
                    Optional<Vector3d> intersect = segmentTriangleIntersection(edgeB, aTri);
                    if (intersect.isPresent()) {
                        return Optional.of(MSegment3d.create(intersect.get(), intersect.get()));
                    }
                }

                // Edge-edge shortest segment
                for (Segment3d edgeA : edgeSegmentsA) {
                    for (Segment3d edgeB : edgeSegmentsB) {
                        Segment3d segment = segmentSegmentDistance(edgeA, edgeB);
                        double distSq = segment.getLengthSquared();
                        if (distSq < shortestDistSq) {
                            shortestDistSq = distSq;
                            minAPoint = segment.getStartPoint();
                            minBPoint = segment.getEndPoint();
                        }
                    }
                }

                // Check separation B normal
                if (bTriNormal != null) {
                    for (Vector3d aVert : aTri) {
                        Optional<Vector3d> rayHit = lineTriangleIntersection(MLine3d.create(aVert, aVert.add(bTriNormal)), bTri);
                        if (rayHit.isPresent()) {
                            double distanceSq = aVert.distanceSquared(rayHit.get());
                            if (distanceSq < shortestDistSq) {
                                shortestDistSq = distanceSq;
                                minAPoint = aVert;
                                minBPoint = rayHit.get();
                            }
                        }
                    }
                }

                // Check separation A normal
                if (aTriNormal != null) {
                    for (Vector3d bVert : bTri) {
                        Optional<Vector3d> rayHit = lineTriangleIntersection(MLine3d.create(bVert, bVert.add(aTriNormal)), aTri);
                        if (rayHit.isPresent()) {
                            double distanceSq = bVert.distanceSquared(rayHit.get());
                            if (distanceSq < shortestDistSq) {
                                shortestDistSq = distanceSq;
                                minAPoint = rayHit.get();
                                minBPoint = bVert;
                            }
                        }
                    }
                }
            }
        }

        if (minAPoint == null || minBPoint == null) {
            return Optional.empty();
        } else {
            return Optional.of(MSegment3d.create(minAPoint, minBPoint));
        }
    }

    /**
     * The minimum vertical distance between two sets of triangles, including the vertical
     * intersection length between the triangles. The vertical direction is the same as the
     * model z axis.
     * <p>
     * If any edge of one triangle intersects a triangle of the other, then the intersection
     * point is returned as the segment.
     *
     * @param aTris - The first set of triangles
     * @param bTris - The second set of triangles
     * @return the segment achieving the minimum distance, if any
     */
    public static Optional<Segment3d> verticalDistance(Iterable<Triangle3d> aTris, Iterable<Triangle3d> bTris)
    {
        List<BoundedTriangle> aBoundedTris = toBoundedTriangles(aTris);
        List<BoundedTriangle> bBoundedTris = toBoundedTriangles(bTris);

        Vector3d zVec = Vector3d.create(0, 0, 1);
        // found is needed because the points start as the origin instead of null.
        boolean found = false;
        double shortestDistance = Double.MAX_VALUE;

        Vector3d minAPoint = Vector3d.create(0, 0, 0);
        Vector3d minBPoint = Vector3d.create(0, 0, 0);

        for (final BoundedTriangle t1 : aBoundedTris) {
            final Triangle3d aTri = t1.getTriangle();
            Iterable<Segment3d> edgeSegmentsA = () -> aTri.getEdgeIterator();
            AABB3d aTriRange = t1.getBoundingBox();
            Vector3d aTriLowerBound = aTriRange.getLowerBound();
            Vector3d aTriUpperBound = aTriRange.getUpperBound();
            AABB2d aImageRect = MAABB2d.create(aTriLowerBound.to2dVector(), aTriUpperBound.to2dVector());

            for (final BoundedTriangle t2 : bBoundedTris) {
                final Triangle3d bTri = t2.getTriangle();
                Iterable<Segment3d> edgeSegmentsB = () -> bTri.getEdgeIterator();
                AABB3d bTriRange = t2.getBoundingBox();
                Vector3d bTriLowerBound = bTriRange.getLowerBound();
                Vector3d bTriUpperBound = bTriRange.getUpperBound();
                AABB2d bImageRect = MAABB2d.create(bTriLowerBound.to2dVector(), bTriUpperBound.to2dVector());

                // Vertically stacked triangles must overlap in their xy bounding rectangles, so
                // pairs without that overlap are skipped.
                if (!aImageRect.intersects(bImageRect)) {
                    continue;
                }

                // rangeDistZ is the gap between the two z ranges, or 0 when they overlap. Example:
                // A at z 0..1 and B at z 3..4 give 2.
                double rangeDistZ = Math.max(0, Math.max(aTriLowerBound.getZ(), bTriLowerBound.getZ()) -
                                               Math.min(aTriUpperBound.getZ(), bTriUpperBound.getZ()));

                if (rangeDistZ * rangeDistZ > shortestDistance) {
                    continue;
                }

                // Early exit for intersection
                for (Segment3d edgeA : edgeSegmentsA) {
                    Optional<Vector3d> intersect = segmentTriangleIntersection(edgeA, bTri);
                    if (intersect.isPresent()) {
                        return Optional.of(MSegment3d.create(intersect.get(), intersect.get()));
                    }
                }

                for (Segment3d edgeB : edgeSegmentsB) {
                    Optional<Vector3d> intersect = segmentTriangleIntersection(edgeB, aTri);
                    if (intersect.isPresent()) {
                        return Optional.of(MSegment3d.create(intersect.get(), intersect.get()));
                    }
                }

                // Edge-edge shortest segment
                for (Segment3d edgeA : edgeSegmentsA) {
                    for (Segment3d edgeB : edgeSegmentsB) {
                        Optional<Segment3d> segment = segmentSegmentIntersectionXY(edgeA, edgeB);
                        if (segment.isPresent()) {
                            double diff = segment.get().getStartPoint().getZ() - segment.get().getEndPoint().getZ();
                            // Candidates in this method are compared as squared z differences, to
                            // match distanceSquared in the vertex checks below.
                            double distance = diff * diff;
                            if (distance < shortestDistance) {
                                found = true;
                                shortestDistance = distance;
                                minAPoint = segment.get().getStartPoint();
                                minBPoint = segment.get().getEndPoint();
                            }
                        }
                    }
                }

                // Check separation B along z axis
                for (Vector3d aVert : aTri) {
                    Optional<Vector3d> rayHit = lineTriangleIntersection(MLine3d.create(aVert, aVert.add(zVec)), bTri);
                    if (rayHit.isPresent()) {
                        double distanceSq = aVert.distanceSquared(rayHit.get());
                        if (distanceSq < shortestDistance) {
                            found = true;
                            shortestDistance = distanceSq;
                            minAPoint = aVert;
                            minBPoint = rayHit.get();
                        }
                    }
                }

                // Check separation A along z axis
                for (Vector3d bVert : bTri) {
                    Optional<Vector3d> rayHit = lineTriangleIntersection(MLine3d.create(bVert, bVert.add(zVec)), aTri);
                    if (rayHit.isPresent()) {
                        double distanceSq = bVert.distanceSquared(rayHit.get());
                        if (distanceSq < shortestDistance) {
                            found = true;
                            shortestDistance = distanceSq;
                            minAPoint = rayHit.get();
                            minBPoint = bVert;
                        }
                    }
                }
            }
        }

        if (!found) {
            return Optional.empty();
        } else {
            return Optional.of(MSegment3d.create(minAPoint, minBPoint));
        }
    }

    /**
     * The minimum horizontal distance between two sets of triangles. The vertical direction
     * is the same as the model z axis.
     * <p>
     * If any edge of one triangle intersects a triangle of the other, then the intersection
     * point is returned as the segment.
     *
     * @param aTris - The first set of triangles
     * @param bTris - The second set of triangles
     * @return the segment achieving the minimum distance, if any
     */
    public static Optional<Segment3d> horizontalDistance(Iterable<Triangle3d> aTris, Iterable<Triangle3d> bTris)
    {
        List<BoundedTriangle> aBoundedTris = toBoundedTriangles(aTris);
        List<BoundedTriangle> bBoundedTris = toBoundedTriangles(bTris);

        Vector3d zVec = Vector3d.create(0, 0, 1);
        boolean found = false;
        double shortestDistance = Double.MAX_VALUE;

        Vector3d minAPoint = Vector3d.create(0, 0, 0);
        Vector3d minBPoint = Vector3d.create(0, 0, 0);

        for (final BoundedTriangle t1 : aBoundedTris) {
            final Triangle3d aTri = t1.getTriangle();
            Iterable<Segment3d> edgeSegmentsA = () -> aTri.getEdgeIterator();
            AABB3d aTriRange = t1.getBoundingBox();
            Vector3d aTriLowerBound = aTriRange.getLowerBound();
            Vector3d aTriUpperBound = aTriRange.getUpperBound();

            for (final BoundedTriangle t2 : bBoundedTris) {
                final Triangle3d bTri = t2.getTriangle();
                Iterable<Segment3d> edgeSegmentsB = () -> bTri.getEdgeIterator();
                AABB3d bTriRange = t2.getBoundingBox();
                Vector3d bTriLowerBound = bTriRange.getLowerBound();
                Vector3d bTriUpperBound = bTriRange.getUpperBound();

                // Horizontal closeness needs the triangles to share some height. Pairs whose z
                // ranges are apart by more than the tolerance are skipped.
                if (aTriLowerBound.getZ() > bTriUpperBound.getZ() + tolerance || bTriLowerBound.getZ() > aTriUpperBound.getZ() + tolerance) {
                    continue;
                }

                // Early exit for intersection
                for (Segment3d edgeA : edgeSegmentsA) {
                    Optional<Vector3d> intersect = segmentTriangleIntersection(edgeA, bTri);
                    if (intersect.isPresent()) {
                        return Optional.of(MSegment3d.create(intersect.get(), intersect.get()));
                    }
                }

                for (Segment3d edgeB : edgeSegmentsB) {
                    Optional<Vector3d> intersect = segmentTriangleIntersection(edgeB, aTri);
                    if (intersect.isPresent()) {
                        return Optional.of(MSegment3d.create(intersect.get(), intersect.get()));
                    }
                }

                // Edge-edge shortest segment
                for (Segment3d edgeA : edgeSegmentsA) {
                    for (Segment3d edgeB : edgeSegmentsB) {
                        Optional<Segment3d> segmentOpt = segmentSegmentHorizontalDistance(edgeA, edgeB);
                        if (segmentOpt.isEmpty()) {
                            continue;
                        }
                        Segment3d segment = segmentOpt.get();
                        // Unlike the other two searches, this method compares plain lengths, not
                        // squares.
                        double distance = segment.getLength();
                        if (distance < shortestDistance) {
                            found = true;
                            shortestDistance = distance;
                            minAPoint = segment.getStartPoint();
                            minBPoint = segment.getEndPoint();
                        }
                    }
                }

                // Check separation B along vertical axis
                for (Vector3d aVert : aTri) {
                    Optional<Segment3d> segment = pointTriangleOnPlaneDistance(aVert, zVec, bTri);
                    if (segment.isPresent()) {
                        double distance = segment.get().getLength();
                        if (distance < shortestDistance) {
                            found = true;
                            shortestDistance = distance;
                            minAPoint = segment.get().getStartPoint();
                            minBPoint = segment.get().getEndPoint();
                        }
                    }
                }

                // Check separation A along vertical axis
                for (Vector3d bVert : bTri) {
                    Optional<Segment3d> segment = pointTriangleOnPlaneDistance(bVert, zVec, aTri);
                    if (segment.isPresent()) {
                        double distance = segment.get().getLength();
                        if (distance < shortestDistance) {
                            found = true;
                            shortestDistance = distance;
                            // The segment here runs from B's vertex to A, so its ends are swapped
                            // to keep the A point first.
                            minAPoint = segment.get().getEndPoint();
                            minBPoint = segment.get().getStartPoint();
                        }
                    }
                }
            }
        }

        if (!found) {
            return Optional.empty();
        } else {
            return Optional.of(MSegment3d.create(minAPoint, minBPoint));
        }
    }

    /***
     * Checks for intersection in the xy plane, and if they do return the intersection segment
     * as start and end points that share the same xy-plane projection, but have different z-
     * values. The intersection need not be at the same z-value along both line segments.
     *
     * @param s1 - the first segment
     * @param s2 - the second segment
     * @return the intersection segment if the projections intersect, empty otherwise
     */
    private static Optional<Segment3d> segmentSegmentIntersectionXY(Segment3d s1, Segment3d s2)
    {
        double x1 = s1.getStartPoint().getX();
        double y1 = s1.getStartPoint().getY();
        double z1 = s1.getStartPoint().getZ();
        double x2 = s1.getEndPoint().getX();
        double y2 = s1.getEndPoint().getY();
        double z2 = s1.getEndPoint().getZ();
        double x3 = s2.getStartPoint().getX();
        double y3 = s2.getStartPoint().getY();
        double z3 = s2.getStartPoint().getZ();
        double x4 = s2.getEndPoint().getX();
        double y4 = s2.getEndPoint().getY();
        double z4 = s2.getEndPoint().getZ();

        // denom is the 2D cross product of the two directions in xy. Near zero, the projections
        // are parallel and have no single crossing.
        double denom = (x1 * (y4 - y3) + x2 * (y3 - y4) + x4 * (y2 - y1) + x3 * (y1 - y2));
        if (denom > -tolerance && denom < tolerance) {
            return Optional.empty();  // parallel or almost parallel
        }

        // ua and ub are the crossing parameters along s1 and s2. Values up to the tolerance beyond
        // 0..1 still count as a crossing.
        double ua = (x1 * (y4 - y3) + x3 * (y1 - y4) + x4 * (y3 - y1)) / denom;
        if (ua < -tolerance || ua > 1 + tolerance) {
            return Optional.empty();
        }

        double ub = -(x1 * (y3 - y2) + x2 * (y1 - y3) + x3 * (y2 - y1)) / denom;
        if (ub < -tolerance || ub > 1 + tolerance) {
            return Optional.empty();
        }

        // The start point lies on s1 and the end point on s2. Both share s1's xy at the crossing,
        // so the segment is vertical and its length is the height gap.
        Vector3d aClosePoint = Vector3d.create(x1 + ua * (x2 - x1), y1 + ua * (y2 - y1), z1 + ua * (z2 - z1));
        Vector3d bClosePoint = Vector3d.create(aClosePoint.getX(), aClosePoint.getY(), z3 + ub * (z4 - z3));
        return Optional.of(MSegment3d.create(aClosePoint, bClosePoint));
    }

    /**
     * Minimum of two segments horizontally, which is independent of intersection
     * elevation in the z axis. Essentially, the perpendicular projection line must
     * intersect both segments.
     *
     * @param s1 the first segment
     * @param s2 the second segment
     * @return the minimum horizontal distance segment, if any
     */
    public static Optional<Segment3d> segmentSegmentHorizontalDistance(Segment3d s1, Segment3d s2)
    {
        // Each segment is reordered so that z rises from start to end, which the band clipping
        // below relies on.
        Segment3d s1Ordered;
        if (s1.getStartPoint().getZ() > s1.getEndPoint().getZ()) {
            s1Ordered = MSegment3d.create(s1.getEndPoint(), s1.getStartPoint());
        } else {
            s1Ordered = s1;
        }

        Segment3d s2Ordered;
        if (s2.getStartPoint().getZ() > s2.getEndPoint().getZ()) {
            s2Ordered = MSegment3d.create(s2.getEndPoint(), s2.getStartPoint());
        } else {
            s2Ordered = s2;
        }

        Vector3d s1Start = s1Ordered.getStartPoint();
        Vector3d s1End = s1Ordered.getEndPoint();

        Vector3d s2Start = s2Ordered.getStartPoint();
        Vector3d s2End = s2Ordered.getEndPoint();

        double s1StartZ = s1Start.getZ();
        double s1EndZ = s1End.getZ();

        double s2StartZ = s2Start.getZ();
        double s2EndZ = s2End.getZ();

        // No overlap in z -> No projection plane.
        if (s1StartZ > s2EndZ + tolerance || s1EndZ < s2StartZ - tolerance) {
            return Optional.empty();
        }

        // Common range
        double commonStartZ = Math.max(s1StartZ, s2StartZ) - tolerance;
        double commonEndZ = Math.min(s1EndZ, s2EndZ) + tolerance;

        // Each segment is clipped to the common height band, but only on the side where the band
        // is narrower than the segment.
        Vector3d s1InterpStart = commonStartZ > s1StartZ
                ? interpolate(s1Start, s1End, (commonStartZ - s1StartZ) / (s1EndZ - s1StartZ))
                : s1Start;
        Vector3d s1InterpEnd = commonEndZ < s1EndZ
                ? interpolate(s1Start, s1End, (commonEndZ - s1StartZ) / (s1EndZ - s1StartZ))
                : s1End;
        Vector3d s2InterpStart = commonStartZ > s2StartZ
                ? interpolate(s2Start, s2End, (commonStartZ - s2StartZ) / (s2EndZ - s2StartZ))
                : s2Start;
        Vector3d s2InterpEnd = commonEndZ < s2EndZ
                ? interpolate(s2Start, s2End, (commonEndZ - s2StartZ) / (s2EndZ - s2StartZ))
                : s2End;

        Segment3d s = segmentSegmentDistance(MSegment3d.create(s1InterpStart, s1InterpEnd), MSegment3d.create(s2InterpStart, s2InterpEnd));
        // When the closest points lie at heights more than twice the tolerance apart, both clipped
        // segments are resampled at the same factor, taken from the mean height of the two points.
        // Example: common range 0..10 with closest points at z 2 and 6 gives mean 4 and factor
        // 0.4.
        if (s.getLengthSquared() > 0 && Math.abs(s.getStartPoint().getZ() - s.getEndPoint().getZ()) > 2e-5
                && commonStartZ < commonEndZ) {
            // The closest points lie at different elevations.
            // Select a closest point in the middle of the common elevation range
            double interpFactor = (.5 * (s.getStartPoint().getZ() + s.getEndPoint().getZ()) - commonStartZ) / (commonEndZ - commonStartZ);
            s = MSegment3d.create(interpolate(s1InterpStart, s1InterpEnd, interpFactor), interpolate(s2InterpStart, s2InterpEnd, interpFactor));
        }

        return Optional.of(s);
    }

    /**
     * The minimum distance between two segments, including the intersection case.
     * <p>
     * If the segments are intersecting, the returned segment length is zero with the
     * segment end points identical.
     *
     * @param s1 the first segment
     * @param s2 the second segment
     * @return the minimum distance segment
     */
    public static Segment3d segmentSegmentDistance(Segment3d s1, Segment3d s2)
    {
        double rd1 = 1e-8;
        double rd2 = 1e-8;
        double rl = 0;
        double ru = 1;
        double r = 0;
        double st = 1;
        double l = 1;
        double m = 1;

        Vector3d s1Start = s1.getStartPoint();
        Vector3d s1End = s1.getEndPoint();
        Vector3d s2Start = s2.getStartPoint();
        Vector3d s2End = s2.getEndPoint();

        Vector3d r1 = s2Start.subtract(s1Start);
        Vector3d s1Direction = s1End.subtract(s1Start);
        Vector3d s2Direction = s2End.subtract(s2Start);

        double s1DirectionLengthSquared = s1Direction.getLengthSquared();
        double s2DirectionLengthSquared = s2Direction.getLengthSquared();
        double s1dots2d = s1Direction.dotProduct(s2Direction);

        // Check for degenerate cases.
        // Both segments have length 0
        if (s1DirectionLengthSquared < rd1 && s2DirectionLengthSquared < rd1) {
            return MSegment3d.create(s1Start, s2Start);
        }

        // One of the segments has length 0
        if (s1DirectionLengthSquared < rd1) {
            // t is the position of the point s1Start along s2, where 0 is s2Start and 1 is s2End.
            // Since ru - rl is 1, the scale factor equals t. Example: s2 from (0,0,0) to (2,0,0)
            // and point (0.5,1,0) give t = 0.25 and the closest point (0.5,0,0).
            double t = s1Start.subtract(s2Start).dotProduct(s2Direction) / s2DirectionLengthSquared;
            if (t >= ru) {
                return MSegment3d.create(s1Start, s2End);
            } else if (t <= rl) {
                return MSegment3d.create(s1Start, s2Start);
            } else {
                return MSegment3d.create(s1Start, s2Direction.scale(t / (ru - rl)).add(s2Start));
            }
        } else if (s2DirectionLengthSquared < rd1) {
            double s = s2Start.subtract(s1Start).dotProduct(s1Direction) / s1DirectionLengthSquared;
            if (s >= ru) {
                return MSegment3d.create(s1End, s2Start);
            } else if (s <= rl) {
                return MSegment3d.create(s1Start, s2Start);
            } else {
                return MSegment3d.create(s1Direction.scale(s / (ru - rl)).add(s1Start), s2Start);
            }
        }

        // Check for parallel or almost parallel segments
        double denom = s1DirectionLengthSquared * s2DirectionLengthSquared - s1dots2d * s1dots2d;
        if (denom < rd1) {
            Vector3d a12 = s2End.subtract(s1Start);
            Vector3d a21 = s1Start.subtract(s2Start);
            Vector3d a22 = s1End.subtract(s2Start);

            // b11 and b12 are the positions of s2Start and s2End along s1, where 0 is s1Start and
            // 1 is s1End. b21 and b22 are the positions of s1Start and s1End along s2.
            double b11 = r1.dotProduct(s1Direction) / s1DirectionLengthSquared;
            double b12 = a12.dotProduct(s1Direction) / s1DirectionLengthSquared;
            double b21 = a21.dotProduct(s2Direction) / s2DirectionLengthSquared;
            double b22 = a22.dotProduct(s2Direction) / s2DirectionLengthSquared;

            // Positions within 1e-5 of zero snap to zero, so an endpoint that touches the other
            // segment's start counts as inside it.
            double d11 = (b11 > -1e-5 && b11 < 1e-5) ? 0 : b11;
            double d12 = (b12 > -1e-5 && b12 < 1e-5) ? 0 : b12;
            double d21 = (b21 > -1e-5 && b21 < 1e-5) ? 0 : b21;
            double d22 = (b22 > -1e-5 && b22 < 1e-5) ? 0 : b22;

            // The first two branches handle one segment lying wholly within the other's extent.
            // The next two handle partial overlap. The last branch pairs the facing endpoints of
            // disjoint segments.
            if (d11 >= 0 && d11 <= 1 && d12 >= 0 && d12 <= 1) {
                return MSegment3d.create(s1Direction.scale(d11 / (ru - rl)).add(s1Start), s2Start);
            } else if (d21 >= 0 && d21 <= 1 && d22 >= 0 && d22 <= 1) {
                return MSegment3d.create(s1Start, s2Direction.scale(d21 / (ru - rl)).add(s2Start));
            } else if (d11 >= 0 && d11 <= 1) {
                return MSegment3d.create(s1Direction.scale(d11 / (ru - rl)).add(s1Start), s2Start);
            } else if (d12 >= 0 && d12 <= 1) {
                return MSegment3d.create(s1Direction.scale(d12 / (ru - rl)).add(s1Start), s2End);
            } else {
                if (d11 < 0) {
                    if (d11 > d12) {
                        return MSegment3d.create(s1Start, s2Start);
                    } else {
                        return MSegment3d.create(s1Start, s2End);
                    }
                } else {
                    if (d11 > d12) {
                        return MSegment3d.create(s1End, s2End);
                    } else {
                        return MSegment3d.create(s1End, s2Start);
                    }
                }
            }
        }

        // General case
        double b1 = -r1.dotProduct(s1Direction);
        double b2 = -r1.dotProduct(s2Direction);

        // m and l are the parameters along s1 and s2 of the closest points of the two infinite
        // lines. Each one is re-solved below when the other falls outside 0..1.
        m = -(b1 * s2DirectionLengthSquared - b2 * s1dots2d) / denom;
        l = (s1DirectionLengthSquared * b2 - s1dots2d * b1) / denom;

        double a11 = s1Direction.dotProduct(r1);
        double a12 = s2Direction.dotProduct(r1);

        if (m < rl) {
            l = -a12 / s2DirectionLengthSquared;
        }

        if (l > ru) {
            m = (a11 + s1dots2d) / s1DirectionLengthSquared;
        }

        if (m > ru) {
            l = (s1dots2d - a12) / s2DirectionLengthSquared;
        }

        if (l < rl) {
            m = a11 / s1DirectionLengthSquared;
        }

        // Any parameter still outside 0..1 is clamped to the nearer endpoint of its segment.
        return MSegment3d.create(m >= rl && m <= ru ? s1Direction.scale(m).add(s1Start)
                                 : m < rl ? s1Start : s1End,
                                 l >= rl && l <= ru ? s2Direction.scale(l).add(s2Start)
                                 : l < rl ? s2Start : s2End);

    }

    /**
     * @param s - start
     * @param e - end
     * @param t - interpolation factor from start to end
     * @return interpolated point
     */
    private static Vector3d interpolate(Vector3d s, Vector3d e, double t)
    {
        // t = 0 gives s and t = 1 gives e. t is not clamped, so values outside 0..1 extrapolate
        // along the line.
        return Vector3d.create((1 - t) * s.getX() + t * e.getX(),
                               (1 - t) * s.getY() + t * e.getY(),
                               (1 - t) * s.getZ() + t * e.getZ());
    }

    /**
     * Implementation of the Moller Trumbore ray algorithm. Returns the point of
     * intersection if one exists.
     *
     * @param s - the segment to test for intersection
     * @param t - the triangle
     * @return the point of intersection if one exists
     */
    static Optional<Vector3d> segmentTriangleIntersection(Segment3d s, Triangle3d t)
    {
        return intersectPrimitiveTriangle(s.getStartPoint(), s.getEndPoint(), LinearPrimitiveType.SEGMENT, t, tolerance);
    }

    /**
     * Implementation of the Moller Trumbore ray algorithm. Returns the point of
     * intersection if one exists.
     *
     * @param r - the ray to test for intersection
     * @param t - the triangle
     * @return the point of intersection if one exists
     */
    public static Optional<Vector3d> rayTriangleIntersection(Ray3d r, Triangle3d t)
    {
        // The second point is one direction step from the origin. Only the direction matters,
        // because the hit is bounded by the ray test alone.
        return intersectPrimitiveTriangle(r.getOrigin(), r.getOrigin().add(r.getDirection()), LinearPrimitiveType.RAY, t, tolerance);
    }

    /**
     * Implementation of the Moller Trumbore ray algorithm. Returns the point of
     * intersection if one exists.
     *
     * @param l - the line to test for intersection
     * @param t - the triangle
     * @return the point of intersection if one exists
     */
    public static Optional<Vector3d> lineTriangleIntersection(Line3d l, Triangle3d t)
    {
        return intersectPrimitiveTriangle(l.getFirstPoint(), l.getSecondPoint(), LinearPrimitiveType.LINE, t, tolerance);
    }

    /**
     * Implementation of the Moller Trumbore ray algorithm. Returns the point of
     * intersection if one exists.
     *
     * @param primitiveStart - start point of the primitive
     * @param primitiveEnd   - end point of the primitive
     * @param primitiveType  - linear primitive type
     * @param t              - the triangle
     * @param epsilon        - for floating point tolerance
     * @return the point of intersection if one exists
     */
    private static Optional<Vector3d> intersectPrimitiveTriangle(Vector3d primitiveStart,
                                                                 Vector3d primitiveEnd,
                                                                 LinearPrimitiveType primitiveType,
                                                                 Triangle3d t,
                                                                 double epsilon)
    {

        Vector3d pqDiff = primitiveEnd.subtract(primitiveStart);
        // A zero-length primitive has no direction to normalise, so it can never report a hit.
        if (pqDiff.getLengthSquared() <= 0) {
            // line edge length is 0
            return Optional.empty();
        }

        // A unit direction keeps u and v independent of the primitive's length.
        Vector3d dir = pqDiff.normalize();

        // find vectors for two edges sharing vert0
        Vector3d edge1 = t.getSecondPoint().subtract(t.getFirstPoint());
        Vector3d edge2 = t.getThirdPoint().subtract(t.getFirstPoint());

        // begin calculating determinant - also used to calculate U parameter
        MVector3d pvec = dir.crossProduct(edge2);

        // if determinant is near zero, ray lies in plane of triangle
        double det = edge1.dotProduct(pvec);

        // -epsilon < det < epsilon means the triangle is co-planar with the ray, or
        // epsilon < detR < -epsilon means they intersect from the front or from the
        // back of the triangle, but the small value might be due to precision errors
        // of floats that may unnecessarily reject cases that do intersect
        if (det > -epsilon && det < epsilon) {
            return Optional.empty();
        }
        double invDet = 1.0 / det;

        // calculate distance from vert0 to ray origin
        Vector3d tvec = primitiveStart.subtract(t.getFirstPoint());

        // calculate U parameter and test bound. It should be between 0 and 1, for any
        // endpoints of a primitive that intersects the manifold.
        double u = tvec.dotProduct(pvec) * invDet;

        // u and v are barycentric weights of edge1 and edge2. The point lies inside the triangle
        // only if u >= 0, v >= 0 and u + v <= 1. These bounds carry no tolerance.
        if (u < 0.0 || u > 1.0) {
            return Optional.empty();
        }

        // prepare to test V parameter
        Vector3d qvec = tvec.crossProduct(edge1);

        // calculate V parameter and test bound
        double v = dir.dotProduct(qvec) * invDet;
        if (v < 0.0 || u + v > 1.0) {
            return Optional.empty();
        }

        //Calculate intersection point
        Vector3d intersectionPoint = Vector3d.create(t.getFirstPoint().getX() + edge1.getX() * u + edge2.getX() * v,
                                                     t.getFirstPoint().getY() + edge1.getY() * u + edge2.getY() * v,
                                                     t.getFirstPoint().getZ() + edge1.getZ() * u + edge2.getZ() * v);

        if (primitiveType == LinearPrimitiveType.SEGMENT) {
            // Version for line segments
            // Test so that intersection point is within line region
            if (((Vector3d) intersectionPoint.subtract(primitiveStart)).dotProduct(intersectionPoint.subtract(primitiveEnd)) > epsilon) {
                return Optional.empty();
            }

        } else if (primitiveType == LinearPrimitiveType.RAY) {
            // Version for rays
            if (dir.dotProduct(intersectionPoint.subtract(primitiveStart)) < epsilon) {
                return Optional.empty();
            }
        }

        // Essentially return point of intersection
        return Optional.of(intersectionPoint);
    }

    private enum LinearPrimitiveType
    {
        LINE, RAY, SEGMENT
    }

    /**
     * Distance between a point and a triangle in plane. The triangle is cut by the plane
     * through the point with the given normal, then the minimum distance between the cut
     * segment and the point is returned.
     *
     * @param point       - the point on the plane
     * @param planeNormal - the normal of the plane
     * @param triangle    - the triangle
     * @return the distance, as a segment from the point to the triangle, if any
     */
    public static Optional<Segment3d> pointTriangleOnPlaneDistance(Vector3d point, Vector3d planeNormal, Triangle3d triangle)
    {
        double dist1 = signedPlaneDistance(triangle.getFirstPoint(), point, planeNormal);
        double dist2 = signedPlaneDistance(triangle.getSecondPoint(), point, planeNormal);
        double dist3 = signedPlaneDistance(triangle.getThirdPoint(), point, planeNormal);

        Vector3d p1 = null;
        Vector3d p2 = null;

        // A sign change, or a zero, along an edge means the plane cuts that edge. The cut lies at
        // |dist1 / (dist1 - dist2)| from the first point. Example: dist1 = 2 and dist2 = -1 give
        // 2/3 of the way from the first point to the second.
        if (dist1 * dist2 <= 0) {
            double abs = dist1 - dist2;
            if (abs == 0) {
                p1 = triangle.getFirstPoint();
            } else {
                p1 = interpolate(triangle.getFirstPoint(), triangle.getSecondPoint(), Math.abs(dist1 / abs));
            }
        }
        if (dist2 * dist3 <= 0) {
            double abs = dist2 - dist3;
            if (abs == 0) {
                p2 = triangle.getSecondPoint();
            } else {
                p2 = interpolate(triangle.getSecondPoint(), triangle.getThirdPoint(), Math.abs(dist2 / abs));
            }
        }
        // A crossing on edge 1-3 counts only if it is strict, or if edge 2-3 found nothing.
        // Otherwise a plane through the third vertex would add that vertex twice, once from edge
        // 2-3 at factor 1 and once from edge 1-3.
        if (dist1 * dist3 < 0 || (p2 == null && dist1 * dist3 == 0)) {
            double abs = dist1 - dist3;
            Vector3d p3;
            if (abs == 0) {
                p3 = triangle.getFirstPoint();
            } else {
                p3 = interpolate(triangle.getFirstPoint(), triangle.getThirdPoint(), Math.abs(dist1 / abs));
            }
            if (p1 == null) {
                p1 = p3;
            } else {
                p2 = p3;
            }
        }

        // If all three vertices are strictly on one side of the plane, no cut is found and the
        // result is empty.
        if (p1 == null || p2 == null) {
            return Optional.empty();
        }

        return Optional.of(pointSegmentDistance(point, MSegment3d.create(p1, p2)));
    }

    /**
     * The distance between a point and a line segment.
     *
     * @param point   The point to compute the distance to.
     * @param segment The segment to compute the distance to.
     * @return A segment from the input point to the closest point on the segment
     * (either one of the end points or the point of the segment closest to the input point).
     */
    public static Segment3d pointSegmentDistance(Vector3d point, Segment3d segment)
    {
        Vector3d v = segment.getEndPoint().subtract(segment.getStartPoint());
        // A zero-length segment collapses to its start point.
        if (v.getX() == 0 && v.getY() == 0 && v.getZ() == 0) {
            return MSegment3d.create(point, segment.getStartPoint());
        }
        // cu1 / cu2 is the position of the point's projection along the segment. Example: segment
        // (0,0,0)-(4,0,0) and point (1,3,0) give 4/16 = 0.25 and the closest point (1,0,0).
        double cu1 = ((Vector3d) point.subtract(segment.getStartPoint())).dotProduct(v);
        if (cu1 <= 0) {
            return MSegment3d.create(point, segment.getStartPoint());
        }
        double cu2 = v.dotProduct(v);
        if (cu2 <= cu1) {
            return MSegment3d.create(point, segment.getEndPoint());
        }
        return MSegment3d.create(point, v.scale(cu1 / cu2).add(segment.getStartPoint()));
    }

    /**
     * Calculates the signed distance from point along normalized normal to plane passing
     * through pointOnPlane.
     *
     * @param point        - The point to calculate the distance for
     * @param pointOnPlane - The point that lies on the plane.
     * @param normal       - The normal of the plane.
     * @return A positive double if point lies on the positive side of the plane and negative
     * otherwise.
     */
    static double signedPlaneDistance(Vector3d point, Vector3d pointOnPlane, Vector3d normal)
    {
        // The result equals the distance only for a unit normal. Otherwise it is scaled by the
        // normal's length. Example: normal (0,0,1), plane through z = 2 and point at z = 5 give 3.
        double d = -normal.getX() * pointOnPlane.getX() - normal.getY() * pointOnPlane.getY()
                - normal.getZ() * pointOnPlane.getZ();
        return (normal.getX() * point.getX() + normal.getY() * point.getY() + normal.getZ() * point.getZ() + d);
    }

    /**
     * Each bounding box is computed once here, because the nested loops would otherwise ask for it
     * once per triangle pair.
     */
    private static List<BoundedTriangle> toBoundedTriangles(Iterable<Triangle3d> triangles)
    {
        List<BoundedTriangle> boundedTriangles = new ArrayList<>();
        for (Triangle3d triangle : triangles) {
            boundedTriangles.add(new BoundedTriangle(triangle));
        }
        return boundedTriangles;
    }

    /**
     * Pairs a triangle with its cached bounding box, for pruning before the exact tests.
     */
    private static final class BoundedTriangle
    {
        private final AABB3d boundingBox;
        private final Triangle3d triangle;

        BoundedTriangle(Triangle3d triangle)
        {
            boundingBox = triangle.getBoundingBox();
            this.triangle = triangle;
        }

        @Override
        public String toString()
        {
            return boundingBox.getLowerBound().toString() + " -> " + boundingBox.getUpperBound().toString();
        }

        public AABB3d getBoundingBox()
        {
            return boundingBox;
        }

        public Triangle3d getTriangle()
        {
            return triangle;
        }
    }
}
