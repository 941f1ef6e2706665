/*
 * Stateless geometry helpers that relate handrail breps and footprints to the flights and landings
 * of a vertical access. createSegmentArea builds the plan bands that isHandrailContinuous tests
 * handrail pieces against. calculateRailingExtensionLengthOnSide carries a running minimum through
 * repeated calls, one per side and end. Both getTopIntersectionPoint overloads delegate to
 * findTopPoint, which gathers candidate points face by face and keeps the highest inside a z
 * window, using pointOnFace to lift polygon corners onto triangles of the face.
 */
package com.renlerex.saf.plugins.routeplugin;

import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.routeplugin.stair.StairFlight;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.tasks.DimensionVisualizationTask;
import com.renlerex.smc.api.model.components.Handrail;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Geometry of handrails measured against the flights and landings of stairs and ramps.
 */
public final class HandrailUtils
{
    /**
     * Half width of the band around a flight end segment.
     */
    private static final double SEGMENT_HALF_WIDTH = 50.0;

    /**
     * How far the band around a flight end segment reaches past each end, so that handrails at
     * the sides of the flight touch it.
     */
    private static final double SEGMENT_END_EXTENSION = 300.0;

    private HandrailUtils()
    {
    }

    /**
     * Creates the plan area of a band around the given end segment of a flight.
     *
     * @param segmentPoints the two end points of the segment
     * @return the band area
     */
    public static Area createSegmentArea(Point[] segmentPoints)
    {
        // getSegmentRectangle receives the array to fill, so all four corner points must exist
        // before the call.
        Point[] quad = { new Point(), new Point(), new Point(), new Point() };
        // With a half width of 50 and an extension of 300, a segment 1000 long gives a band 100
        // wide and 1600 long around it.
        GeomUtils2D.getSegmentRectangle(segmentPoints[0], segmentPoints[1], SEGMENT_HALF_WIDTH,
            SEGMENT_END_EXTENSION, quad);
        return AreaUtils.polygonToArea(quad);
    }

    /**
     * Finds the highest point of the handrail above the given plan rectangle, between
     * {@code belowLimit} under and {@code aboveLimit} over the elevation of the rectangle.
     *
     * @param rectangle plan polygon at the elevation of the step
     * @param belowLimit how far under the step the handrail is searched
     * @param aboveLimit how far over the step the handrail is searched
     * @param handrail handrail geometry
     * @return the highest point, or null if the handrail does not pass above the rectangle
     */
    public static Point getTopIntersectionPoint(Point[] rectangle, double belowLimit, double aboveLimit,
        PolygonBrep handrail)
    {
        // Only the first corner sets the elevation, so the rectangle is expected to be flat; with
        // elevation 1000, belowLimit 200 and aboveLimit 1200 the window is 800 to 2200.
        double elevation = rectangle[0].getZ();
        Point3d top = findTopPoint(rectangle, handrail, elevation - belowLimit, elevation + aboveLimit);
        return top != null ? new Point(top) : null;
    }

    /**
     * Finds the highest point of the handrail above the given plan polygon.
     *
     * @param polygon plan polygon
     * @param handrail handrail geometry
     * @return the highest point, or null if the handrail does not pass above the polygon
     */
    public static Point3d getTopIntersectionPoint(Point[] polygon, PolygonBrep handrail)
    {
        // The window starts at -Double.MAX_VALUE, not Double.MIN_VALUE, because the latter is the
        // smallest positive double and would drop every point at or below zero.
        return findTopPoint(polygon, handrail, -Double.MAX_VALUE, Double.MAX_VALUE);
    }

    /**
     * The highest point of the faces of the brep inside the vertical prism of the polygon and
     * between the given elevations. The highest point of a face inside the prism is a face corner
     * inside the polygon, a crossing of a face edge with a polygon edge, or a polygon corner on
     * the face.
     */
    private static Point3d findTopPoint(Point[] polygon, PolygonBrep brep, double minZ, double maxZ)
    {
        // top persists across faces and ends as the best candidate of all of them, while
        // candidates is emptied and refilled for each face.
        Point3d top = null;
        List<Point3d> candidates = new ArrayList<>();
        // One scratch point receives each edge crossing; only its x and y are read, and every kept
        // crossing becomes a new point.
        Point3d crossing = new Point3d();
        for (int i = 0; i < brep.getNumberOfPolygons(); i++) {
            Point3d[] face = brep.getPolygonObject(i).getPoints();
            // A null face or one with fewer than three points encloses no area and is skipped.
            if (face == null || face.length < 3) {
                continue;
            }
            candidates.clear();
            for (int j = 0; j < face.length; j++) {
                Point3d a = face[j];
                // The modulo closes the ring, pairing the last point with the first.
                Point3d b = face[(j + 1) % face.length];
                // Only the start of each edge is tested, which still covers every face corner
                // exactly once.
                if (GeomUtils2D.pointInPolygon(a, polygon)) {
                    candidates.add(a);
                }
                for (int k = 0; k < polygon.length; k++) {
                    if (GeomUtils2D.segmentSegmentIntersection(a, b, polygon[k], polygon[(k + 1) % polygon.length],
                        crossing)) {
                        // The height at the crossing is interpolated by plan distance along the
                        // edge: with a at z 0, b at z 100, a plan length of 10 and the crossing 4
                        // from a, t is 0.4 and z is 40. An edge with no plan length takes the
                        // height of a.
                        double length = Math.hypot(b.x - a.x, b.y - a.y);
                        double t = length > 0 ? Math.hypot(crossing.x - a.x, crossing.y - a.y) / length : 0;
                        candidates.add(new Point3d(crossing.x, crossing.y, a.z + t * (b.z - a.z)));
                    }
                }
            }
            // Polygon corners are tested against the fan of triangles face[0], face[j], face[j+1],
            // so a face of five points gives three triangles; a corner on a shared triangle edge
            // may be added twice, which is harmless since only the maximum is kept.
            for (Point corner : polygon) {
                for (int j = 1; j + 1 < face.length; j++) {
                    Point3d onFace = pointOnFace(face[0], face[j], face[j + 1], corner);
                    if (onFace != null) {
                        candidates.add(onFace);
                    }
                }
            }
            for (Point3d candidate : candidates) {
                // Both bounds are inclusive, and the strict comparison keeps the first of several
                // equally high candidates.
                if (candidate.z >= minZ && candidate.z <= maxZ && (top == null || candidate.z > top.z)) {
                    // Copied so the result does not share a point object with the brep.
                    top = new Point3d(candidate);
                }
            }
        }
        return top;
    }

    /**
     * The point of the triangle abc straight above or below the plan point, or null if the point
     * is outside the plan of the triangle or the triangle is vertical.
     */
    private static Point3d pointOnFace(Point3d a, Point3d b, Point3d c, Point point)
    {
        // det is twice the signed plan area of the triangle; below 1e-9 the triangle has no usable
        // plan extent, as with a vertical face.
        double det = (b.x - a.x) * (c.y - a.y) - (c.x - a.x) * (b.y - a.y);
        if (Math.abs(det) < 1e-9) {
            return null;
        }
        // Solves point - a = u(b - a) + v(c - a) in plan by Cramer's rule: with a (0,0,0), b
        // (10,0,10), c (0,10,0) and the point (5,2), det is 100, u is 0.5, v is 0.2 and the
        // returned z is 5.
        double u = ((point.x - a.x) * (c.y - a.y) - (c.x - a.x) * (point.y - a.y)) / det;
        double v = ((b.x - a.x) * (point.y - a.y) - (point.x - a.x) * (b.y - a.y)) / det;
        // The point lies in the triangle, edges included, only when u and v are not negative and u
        // + v does not exceed 1.
        if (u < 0 || v < 0 || u + v > 1) {
            return null;
        }
        return new Point3d(point.x, point.y, a.z + u * (b.z - a.z) + v * (c.z - a.z));
    }

    /**
     * The footprint of the landing without the parts that the flights of the stair cover.
     *
     * @param elements the flights and landings of the stair
     * @param landing the landing
     * @return the largest remaining polygon, or the landing footprint if nothing remains
     */
    public static Point[] getAdjustedLandingFootprint(VerticalAccessElement[] elements,
        VerticalAccessElementLanding landing)
    {
        Area area = AreaUtils.polygonToArea(landing.getFootprintPoints());
        for (VerticalAccessElement element : elements) {
            // Every flight of the stair is subtracted; one that does not overlap the landing
            // leaves the area unchanged.
            if (element instanceof VerticalAccessElementFlight flight) {
                Point[] bottom = flight.getBottomSegmentPoints();
                Point[] top = flight.getTopSegmentPoints();
                // The corners run along the bottom segment and back along the top one, so the quad
                // encloses the flight only when index 0 lies on the same side in both segments.
                area.subtract(AreaUtils.polygonToArea(new Point[] { bottom[0], bottom[1], top[1], top[0] }));
            }
        }
        // The subtraction can split the landing, so only the largest piece is kept; an emptied
        // area or no piece falls back to the uncut footprint.
        Point[] largest = area.isEmpty() ? null : AreaUtils.getLargestPolygon(area, 0.0);
        return largest != null ? largest : landing.getFootprintPoints();
    }

    /**
     * Measures how far the handrails on the given side reach past the starting segment, out of
     * the flight at its bottom or top end. A shorter reach than the minimum is shown when a
     * visualizer is given.
     *
     * @param minimumLength the required extension
     * @param accumulatedLength the shortest extension measured so far
     * @param flight the flight
     * @param startingSegment the segment the extension is measured from
     * @param side the side of the handrails
     * @param bottom true for the bottom end of the flight, false for the top end
     * @param vi visualizer, or null
     * @param camera camera for the dimension shown
     * @return the shorter of accumulatedLength and the extension on this side; accumulatedLength
     *         if the side has no handrail
     */
    public static double calculateRailingExtensionLengthOnSide(double minimumLength, double accumulatedLength,
        StairFlight flight, Point[] startingSegment, Handrail.Side side, boolean bottom,
        VisualizerInterface vi, BasicCamera camera)
    {
        // Copied so zeroing z does not change the flight's own direction vector.
        Vector3d outward = new Vector3d(bottom ? flight.getBottomDir() : flight.getTopDir());
        outward.z = 0;
        // A direction with no plan component has no outward side, so the running minimum is
        // returned unchanged.
        if (outward.lengthSquared() == 0) {
            return accumulatedLength;
        }
        // Normalised so the dot product below is a plan distance.
        outward.normalize();
        Point start = new Point();
        start.interpolate(startingSegment[0], startingSegment[1], 0.5);

        Point3d furthest = null;
        // Starting at -Double.MAX_VALUE lets the first point be taken even when it lies behind the
        // segment.
        double extension = -Double.MAX_VALUE;
        for (HandrailElement handrail : flight.getHandrailElements()) {
            if (handrail.getSide() != side) {
                continue;
            }
            PolygonBrep brep = handrail.getPolygonBrep();
            for (int i = 0; i < brep.getNumberOfPolygons(); i++) {
                Point3d[] points = brep.getPolygonObject(i).getPoints();
                if (points == null) {
                    continue;
                }
                for (Point3d point : points) {
                    // Signed plan distance along the outward direction, height ignored: with the
                    // start at (0,0), outward (1,0) and a point at (350,40), reach is 350; points
                    // back inside the flight give negative values.
                    double reach = (point.x - start.x) * outward.x + (point.y - start.y) * outward.y;
                    if (reach > extension) {
                        extension = reach;
                        furthest = point;
                    }
                }
            }
        }
        // No handrail on this side, or none with points, leaves the running minimum as it is.
        if (furthest == null) {
            return accumulatedLength;
        }
        // A handrail that ends short of the segment counts as an extension of 0, not a negative
        // one.
        extension = Math.max(0, extension);
        if (vi != null && extension < minimumLength) {
            Point3d end = new Point3d(furthest);
            // Steps back from the furthest point by the extension along the outward direction at
            // the same height, so the dimension's ends are exactly the extension apart in plan.
            Point3d onSegment = new Point3d(end.x - extension * outward.x, end.y - extension * outward.y, end.z);
            vi.visualize(new DimensionVisualizationTask(onSegment, end, camera));
        }
        // With accumulatedLength 300 and this side reaching 250 the result is 250, so across all
        // calls the caller ends with the shortest extension.
        return Math.min(accumulatedLength, extension);
    }

    /**
     * Tells whether the handrails on the given side, joined by the handrails of the landings, form
     * one connected piece in plan that reaches both the lower and the upper end segment. A side
     * without handrails is continuous.
     *
     * @param properties the flights and landings
     * @param lowerSegment band around the lowest end segment
     * @param upperSegment band around the highest end segment
     * @param side the side of the handrails
     * @return whether the handrails on the side are continuous
     */
    public static boolean isHandrailContinuous(VerticalAccessElementProperties properties, Area lowerSegment,
        Area upperSegment, Handrail.Side side)
    {
        Area handrails = new Area();
        for (VerticalAccessElement element : properties.getElements()) {
            for (HandrailElement handrail : element.getHandrailElements()) {
                // Landing handrails are taken whatever their side so they can bridge the handrails
                // of consecutive flights.
                if (handrail.getSide() == side || element instanceof VerticalAccessElementLanding) {
                    handrails.add(AreaUtils.polygonToArea(handrail.getFootprintPoints(), 0.5));
                }
            }
        }
        if (handrails.isEmpty()) {
            return true;
        }
        List<Point[]> pieces = new ArrayList<>();
        // Splits the union into its separate polygons, one per disconnected piece.
        AreaUtils.areaToPolygons(handrails, pieces, null);
        for (Point[] piece : pieces) {
            Area pieceArea = AreaUtils.polygonToArea(piece);
            // Area.intersect changes the area it is called on, so each test works on a fresh copy
            // and the bands passed in stay as they are.
            Area lower = new Area(pieceArea);
            lower.intersect(lowerSegment);
            Area upper = new Area(pieceArea);
            upper.intersect(upperSegment);
            // Continuity needs a single piece touching both bands; two pieces that each touch only
            // one band do not count.
            if (!lower.isEmpty() && !upper.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
