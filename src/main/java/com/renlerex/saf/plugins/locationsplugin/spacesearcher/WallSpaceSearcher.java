package com.renlerex.saf.plugins.locationsplugin.spacesearcher;

import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * SpaceSearcher that finds the SSpaces beside walls.
 */
@ExtensionInterface
public class WallSpaceSearcher extends SpaceSearcher
{
    /**
     * Constructs a WallSpaceSearcher.
     *
     * @param wall the wall
     */
    protected WallSpaceSearcher(SProduct wall)
    {
        // Walls search for spaces beside them rather than above or below.
        super(wall, SpaceSearcher.SearchDirection.SearchBeside);
    }

    @Override
    protected double getVerticalTolerance(Point3d searchBox1, Point3d searchBox2)
    {
        // The tolerance is a third of the search box height, capped at 500: a box 900 high gives
        // 300, and one 3000 high gives 500.
        return Math.min(500, (searchBox2.z - searchBox1.z) / 3);
    }

    @Override
    protected boolean acceptSpaceHorizontally(SSpace space,
        double maxHorizontalDistance,
        Point[] searchBox)
    {
        // An intersected space is accepted before any distance check.
        if (isIntersectedSpace(space)) {
            return true;
        }
        // This is negated rather than written as > so that a NaN distance is rejected too.
        if (!(getHorizontalDistance(space, searchBox) <= maxHorizontalDistance)) {
            return false;
        }
        // Small non-rectangular walls accept any space within distance and skip the
        // beyond-the-ends test.
        if (isNarrowFootprint()) {
            return true;
        }
        // A true result from isSpaceBeyondWall rejects the space.
        return !isSpaceBeyondWall(space);
    }

    /**
     * Checks if the wall footprint is not rectangular and its bounding box is shorter than 300
     * on its longer side.
     */
    private boolean isNarrowFootprint()
    {
        Point[] footprint = getAreasAndFootprintsProxy().getFootprint(getProduct());
        // Notches are not allowed here, so an L-shaped wall counts as non-rectangular and can pass
        // as narrow.
        if (!isRectangular(footprint, false)) {
            Point[] bboxPoints = RotatingCalipers.minimumAreaBoundingBox2D(footprint);
            double width = RotatingCalipers.getLongerBoundingBoxSegmentLength(bboxPoints);
            if (width < 300) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the available space continues beyond the wall ends.
     * Returns {@code true} if the search should be restricted to the maximum allowed distance
     * and {@code false} otherwise.
     */
    private boolean isSpaceBeyondWall(SSpace space)
    {
        // A space lying past either end of the baseline is treated as beyond the wall.
        if (isSpaceAlongBaseline(space)) {
            return true;
        }
        // Find the end segments of the wall.
        Optional<Point[][]> endSegments = findEndSegments((SWall) getProduct());
        if (endSegments.isPresent()) {
            // Move the end segments a little bit along their normals.
            Point[][] endSegmentsMoved = offsetSegments(30.0, endSegments.get());
            // Check if the space footprint is on the right side of any of the
            // end segments. That would indicate that the space extends beyond the wall
            Point[] spaceFootprint = getAreasAndFootprintsProxy().getFootprint(space);
            for (Point[] segment : endSegmentsMoved) {
                if (segment == null) {
                    continue;
                }
                if (GeomUtils2D.isRightSide(segment[0], segment[1], spaceFootprint)) {
                    return true;
                }
            }
            Point[] productFootprint = getAreasAndFootprintsProxy().getFootprint(getProduct());
            // This is checked even when no end segment sees the space, but only rectangular
            // footprints can block.
            if (isSpaceBlockedByWalls(spaceFootprint, productFootprint, endSegmentsMoved, getHorizontalTolerance())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns {@code true} if the given space is blocked by the given product walls or segments
     * even though it is within horizontal tolerance from the product.
     */
    static boolean isSpaceBlockedByWalls(Point[] space, Point[] productFootprint,
        Point[][] wallSegmentsMoved, double horizontalTolerance)
    {
        // Blocking test only works for rectangular product footprints
        if (!isRectangularFootprint(productFootprint)) {
            // Non-rectangular footprints are never reported as blocked.
            return false;
        }
        Area spaceArea = AreaUtils.polygonToArea(space);
        // Subtract blocking rectangles from space area
        boolean blocked = false;
        for (Point[] segment : wallSegmentsMoved) {
            if (segment == null) {
                continue;
            }
            Point[] rectangle = extendSegmentRectangle(segment, horizontalTolerance);
            double dist = GeomUtils2D.polygonPolygonDistance(space, rectangle);
            // Only rectangles nearer than tolerance minus 30 take part; this is the same 30 as the
            // end segment offset. With tolerance 500, that means below 470.
            if (dist < horizontalTolerance - 30.0) {
                blocked = true;
                Area rectArea = AreaUtils.polygonToArea(rectangle);
                spaceArea.subtract(rectArea);
            }
        }
        // No nearby rectangle means nothing was subtracted, so the space is not blocked.
        if (!blocked) {
            return false;
        }
        // If there are parts from the searched space that are left after subtraction
        // and are within horizontal tolerance to the product wall, then return false.
        Collection<Point[]> subtractedPolygons = new ArrayList<>();
        AreaUtils.areaToPolygons(spaceArea, subtractedPolygons, null);
        for (Point[] polygon : subtractedPolygons) {
            double dist = GeomUtils2D.polygonPolygonDistance(polygon, productFootprint);
            // If distance is negative, that means that polygons overlap.
            if (dist - horizontalTolerance + 30.0 < -0.5) {
                return false;
            }
        }
        return true;
    }

    /**
     * Creates a rectangle from the given segment
     *
     * @param segment end points of segment
     * @param horizontalTolerance horizontal tolerance to use when creating the rectangle
     * @return corrected rectangle from the given segment
     */
    static Point[] extendSegmentRectangle(Point[] segment, double horizontalTolerance)
    {
        Vector3d dir = new Vector3d();
        dir.sub(segment[1], segment[0]); // Points towards end of the segment
        dir.normalize();
        dir.scale(horizontalTolerance);
        Vector3d normal = getSegmentNormal(segment);
        normal.scale(horizontalTolerance);

        // Segment (0,0)-(100,0) with tolerance 50 gives (-50,0), (150,0), (150,-50), (-50,-50).
        // The rectangle is lengthened by the tolerance at both ends and extends that far to the
        // segment's right, opposite its normal. A zero-length segment yields NaN corners.
        Point corner1 = new Point(segment[0]);
        corner1.sub(dir);
        Point corner2 = new Point(segment[1]);
        corner2.add(dir);
        Point corner3 = new Point(corner2);
        corner3.sub(normal);
        Point corner4 = new Point(corner1);
        corner4.sub(normal);
        return new Point[] {corner1, corner2, corner3, corner4};
    }

    /**
     * Returns {@code true} if given space is along wall baseline.
     */
    private boolean isSpaceAlongBaseline(SSpace space) {
        SWall wall = (SWall) getProduct();
        Point[] baseline = wall.getBaselineProperty().getPointListValue(wall.getGlobalTransformation());
        if (baseline == null || baseline.length <= 1) {
            return false;
        }
        return allPointsInside(getAreasAndFootprintsProxy().getFootprint(space), baseline);
    }

    /**
     * Returns {@code true} if the given polygon is on the right side of either end segment
     * of the given baseline.
     */
    static boolean allPointsInside(Point[] polygon, Point[] baseline)
    {
        // e1 runs from baseline[1] towards baseline[0]. Shifting it by -30 moves it back towards
        // baseline[1], so the test line sits 30 inside the start of the baseline.
        Point[] e1 = new Point[] {new Point(baseline[1]), new Point(baseline[0])}; // reversed to turn inwards
        shiftSegment(e1[0], e1[1], -30.0);
        if (isOnSegmentRightSide(e1, polygon)) {
            return true;
        }
        // e2 keeps the baseline direction and ends 30 inside its last point. With a two-point
        // baseline, e1 and e2 cover the same segment in opposite directions.
        Point[] e2 = new Point[] {baseline[baseline.length - 2], baseline[baseline.length - 1]};
        shiftSegment(e2[0], e2[1], -30.0);
        if (isOnSegmentRightSide(e2, polygon)) {
            return true;
        }
        return false;
    }

    /**
     * Shifts the end points of the segment in place according to the given {@code distance}.
     * Both points are moved along the line defined by the segment's direction.
     *
     * @param p1 start point of the segment
     * @param p2 end point of the segment
     * @param distance distance to move the end points
     */
    static void shiftSegment(Point p1, Point p2, double distance) {
        Vector3d dir = new Vector3d();
        dir.sub(p2, p1);
        dir.normalize();
        dir.scale(distance);
        p1.add(dir);
        p2.add(dir);
    }

    /**
     * Returns {@code true} if the given polygon is on the right side of the line through the
     * segment's end point perpendicular to the segment.
     */
    static boolean isOnSegmentRightSide(Point[] e1, Point[] polygon)
    {
        Vector3d normal = getSegmentNormal(e1);
        Point extendedEndPoint = new Point(e1[1]);
        extendedEndPoint.sub(normal);
        Point startPoint = new Point(e1[1]);
        startPoint.add(normal);

        // The test line passes through e1[1] perpendicular to the segment, drawn from its right to
        // its left, so its right side lies further along the segment's direction.
        return GeomUtils2D.isRightSide(extendedEndPoint, startPoint, polygon);
    }

    /**
     * Returns a 2D normal vector perpendicular to the given segment.
     */
    private static Vector3d getSegmentNormal(Point[] segment) {
        double x = segment[1].x - segment[0].x;
        double y = segment[1].y - segment[0].y;
        // This is the left-hand unit normal: (1,0) gives (0,1). A zero-length segment gives NaN
        // components.
        Vector3d normal = new Vector3d(-y, x, 0);
        normal.normalize();
        return normal;
    }

    /**
     * Returns a copy of the given 2D segments, each moved along its normal by {@code distance}.
     *
     * @param distance distance to move the segments
     * @param segments segments to copy and move
     * @return a deep copy of the segments, moved
     */
    static Point[][] offsetSegments(double distance, Point[][] segments)
    {
        Vector3d direction = new Vector3d();
        // This works on a deep copy, so the input segments are left unchanged; null entries stay
        // null.
        Point[][] result = GeomUtils.deepCopy(segments);
        for (Point[] segment : result) {
            if (segment == null) {
                continue;
            }
            double x = segment[1].x - segment[0].x;
            double y = segment[1].y - segment[0].y;
            direction.set(-y, x, 0); // Segment normal vector
            direction.normalize();
            // Scaling by -distance and then subtracting moves each point by +distance along (-y,
            // x). For example, segment (0,0)-(100,0) with distance 30 moves to y = 30.
            direction.scale(-distance); // Negative for opposite direction
            for (Point point : segment) {
                point.sub(direction);
            }
        }
        return result;
    }

    /**
     * Looks for endpoints of the given wall.
     * Returns found segments as an {@code Optional<Point[][]>} or an empty {@code Optional}
     * if found something unexpected.
     *
     * @return endpoints of the wall
     */
    private Optional<Point[][]> findEndSegments(SWall product)
    {
        Point[] footprint = getAreasAndFootprintsProxy().getFootprint(product);
        Point[] baseline = product.getBaselineProperty().getPointListValue(product.getGlobalTransformation());
        // Three strategies are tried in order. Rectangular footprints, with notches allowed, use
        // the short sides of the bounding box. Walls with a baseline use footprint edges across
        // its ends. All others fall back to PolygonEndSegmentSearcher.
        if (isRectangularFootprint(footprint)) {
            Point[] bbox = RotatingCalipers.minimumAreaBoundingBox2D(footprint);
            return Optional.of(RotatingCalipers.getShortSegmentsFromBoundingBox(bbox));
        }
        if (baseline != null && baseline.length > 1) {
            Point[] e1 = getExtendedSegment(baseline[0], baseline[1]);
            Point[] e2 = getExtendedSegment(baseline[baseline.length - 1], baseline[baseline.length - 2]);
            Point[] e1Parallel = findParallelEdge(footprint, e1[0], e1[1]);
            Point[] e2Parallel = findParallelEdge(footprint, e2[0], e2[1]);
            // If either end has no matching edge, the whole result is empty and isSpaceBeyondWall
            // then skips the end tests.
            if (e1Parallel == null || e2Parallel == null) {
                return Optional.empty();
            }
            return Optional.of(new Point[][] {e1Parallel, e2Parallel});
        }
        PolygonEndSegmentSearcher searcher = new PolygonEndSegmentSearcher(footprint);
        return searcher.getEndSegments();
    }

    /** Returns a segment centered at {@code p1} with the length of the distance between the given points. */
    static Point[] getExtendedSegment(Point p1, Point p2)
    {
        Vector3d transv = new Vector3d();
        // Example: p1 (0,0) and p2 (100,0) give (-50,0) and (50,0), a segment as long as p1-p2 and
        // centered on p1, so it crosses the wall end.
        transv.sub(p1, p2);
        double l = transv.length();
        transv.normalize();
        transv.scale(l / 2);
        Point e1 = new Point(p1);
        e1.add(transv);
        Point e2 = new Point(p1);
        e2.sub(transv);

        return new Point[] {e1, e2};
    }

    /**Checks if a footprint is rectangular.*/
    static boolean isRectangularFootprint(Point[] footprint)
    {
        return isRectangular(footprint, true);
    }

    /**
     * Checks if a footprint is rectangular.
     *
     * @param footprint footprint to check
     * @param allowNotched true if allow notches
     * @return true if footprint is (almost) rectangular
     */
    public static boolean isRectangular(Point[] footprint, boolean allowNotched)
    {
        // Use bounding box to check if footprint is rectangle
        Point[] boundingBox = RotatingCalipers.minimumAreaBoundingBox2D(footprint);
        double min = RotatingCalipers.getShorterBoundingBoxSegmentLength(boundingBox);
        double max = RotatingCalipers.getLongerBoundingBoxSegmentLength(boundingBox);
        double footprintArea = GeomUtils2D.polygonArea(footprint);
        double bboxArea = GeomUtils2D.polygonArea(boundingBox);
        // Degenerate footprints or boxes are never rectangular, which also avoids dividing by
        // zero.
        if (footprintArea == 0 || bboxArea == 0) {
            return false;
        }
        if (allowNotched && isNotchedRectangle(footprint, boundingBox)) {
            // Notched shapes get a looser threshold. A 200 by 5000 box needs 0.99 - 0.04 = 0.95
            // coverage, and when min/max is above 0.99, any coverage passes.
            return (footprintArea / bboxArea) >= (.99 - min / max);
        }
        return (footprintArea / bboxArea) >= .99;
    }

    /**
     * Checks if a footprint is a notched rectangle.
     * Returns {@code true} if given footprint is an "L" or "U" shape.
     *
     * @param footprint the footprint to check
     * @param boundingBox a minimum area bounding box fitted to the footprint
     * @return {@code true} in "L" or "U" cases, otherwise {@code false}
     */
    static boolean isNotchedRectangle(Point[] footprint, Point[] boundingBox)
    {
        int angles = countDistinctEdgeAngles(footprint);
        // Only shapes with three or four distinct edge angles can be notched. Angles come from
        // Vector3d.angle, which gives values from 0 to pi, and are compared exactly, so
        // floating-point noise adds to the count.
        if (angles <= 2 || angles >= 5) {
            return false;
        }
        // Subtract the footprint from the bounding box
        Area checkShape = AreaUtils.polygonToArea(boundingBox);
        Area footprintArea = AreaUtils.polygonToArea(footprint);
        checkShape.subtract(footprintArea);
        Collection<Point[]> areas = new ArrayList<>(2);
        AreaUtils.areaToPolygons(checkShape, areas, null);
        /* Count bounding box edges that are covered along almost their full length by exactly one
           of the remaining polygons; one or two such edges indicate a notch cut out from the
           bounding box. */
        int cornerCutCount = 0;
        for (int i = 0; i < boundingBox.length; i++) {
            Point s0 = boundingBox[i];
            Point s1 = boundingBox[(i + 1) % boundingBox.length];
            double bSegmentLength = s0.distance(s1);
            int notchedCutCount = 0;
            for (Point[] poly : areas) {
                Point[][] cuts = GeomUtils.dropPolylineOnSegment(poly, s0, s1, .001, 1.0);
                if (cuts != null) {
                    for (Point[] cut : cuts) {
                        // A cut counts only when it covers over 99% of the bounding box edge.
                        if (cut[0].distance(cut[1]) > bSegmentLength * .99) {
                            notchedCutCount++;
                        }
                    }
                }
            }
            if (notchedCutCount == 1) {
                cornerCutCount++;
            }
        }
        // One or two fully covered edges are read as an L or U notch; none, or three or more, are
        // not.
        return cornerCutCount > 0 && cornerCutCount < 3;
    }

    /**
     * Returns the number of distinct angles in the component. Counting edges in the same angle
     * makes shape detection easier.
     */
    private static int countDistinctEdgeAngles(Point[] polygon) {
        Vector3d xAxis = new Vector3d(1, 0, 0);
        Vector3d pol = new Vector3d();
        Set<Double> angles = new HashSet<>();
        for (int i = 0; i < polygon.length; i++) {
            Point p0 = polygon[i];
            Point p1 = polygon[(i + 1) % polygon.length];
            pol.sub(p1, p0);
            double angle = xAxis.angle(pol);
            if (angle < 0) {
                angle += Math.PI * 2;
            }
            angles.add(angle);
        }
        return angles.size();
    }

    /**
     * Searches for an edge in the given footprint that is roughly perpendicular to the given
     * segment and intersects it.
     *
     * @param footprint footprint to look for matching edge
     * @param e1 one end point of the segment
     * @param e2 second end point of the segment
     * @return matching edge, or {@code null} if not found
     */
    static Point[] findParallelEdge(Point[] footprint, Point e1, Point e2)
    {
        Vector3d edgeDir = new Vector3d();
        Vector3d wallDir = new Vector3d();
        for (int i = 0; i < footprint.length; i++) {
            Point p1 = footprint[i];
            Point p2 = footprint[(i + 1) % footprint.length];
            edgeDir.sub(p1, p2);
            edgeDir.normalize();
            wallDir.sub(e1, e2);
            wallDir.normalize();
            double dot = Math.abs(edgeDir.dot(wallDir));
            // dot < 0.1 keeps edges within roughly 84 to 96 degrees of the segment, and the first
            // such edge in footprint order that crosses it wins. Repeated points give a NaN dot
            // and are skipped.
            if (dot < 0.1 && GeomUtils2D.segmentSegmentIntersection(p1, p2, e1, e2, null)) {
                return new Point[] {p1, p2};
            }
        }
        return null;
    }
}
