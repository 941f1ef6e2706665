package com.renlerex.sae.geometry;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;

import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * AreaUtils contains utility functions for Area class instances.
 *
 * Area is defined using X and Y double coordinates.
 */
public final class AreaUtils
{
    /**
     * Zero-length, so it can be shared by every toArray call.
     */
    private static final Tuple3d[] EMPTY_TUPLE3D_ARRAY = new Tuple3d[0];

    private AreaUtils() {
        // Private constructor to prevent instantiation.
    }

    /**
     * A circle in the XY plane.
     */
    public record Circle(Point center, double radius)
    {
    }

    /**
     * Finds number of top level outer polygons.
     */
    public static int getOuterPolygonCount(Area area)
    {
        if (area != null) {
            if (area.isEmpty()) {
                return 0;
            } else if (area.isSingular()) {
                return 1;
            }
            
            ArrayList<Point[]> polygons = new ArrayList<>();
            
            areaToPolygons(area, polygons, null);
            return polygons.size();
        }
        return 0;
    }

    public static void areaUnion(Area dst, Collection<? extends Area> src) {
        areaUnion(dst, src, Long.MAX_VALUE);
    }

    /**
     * Unites all the areas and returns it in dst. Returns true if succeed in time
     * constraint.
     *
     * @param dst
     * @param src
     * @param timeConstraint Time to finish algorithm at most.
     * @return Returns true if succeed in time constraint.
     */
    public static boolean areaUnion(Area dst, Collection<? extends Area> src, long timeConstraint)
    {
        // Rejected before any work, since dst is written with add at the end.
        if (dst instanceof ImmutableArea) {
            throw new IllegalArgumentException("Immutable area cannot be added to");
        }
        
        // Union all areas eventually decreasing slots by half, then merge, until you have just one slot.
        final int nr = src.size();

        if (nr == 1) {
            // A single source is added as is, without being copied or changed.
            dst.add(src.iterator().next());
        } else if (nr > 1) {
            long startTime = System.currentTimeMillis();
            final long endTime;
            if (timeConstraint == Long.MAX_VALUE) {
                // Long.MAX_VALUE means no deadline. An endTime of 0 switches the check off and
                // avoids overflowing startTime + timeConstraint.
                endTime = 0;
            } else {
                endTime = startTime + timeConstraint;
            }

            Area[] areas = src.toArray(new Area[nr]);

            // Pairwise merge tree. On each pass a slot absorbs the slot size places after it, and
            // size doubles each pass, so everything ends up in areas[0]. For example, with nr = 5
            // the first pass merges 1 into 0 and 3 into 2, and 4 has no partner, so it goes into
            // 2.
            for (int size = 1; size < nr; size *= 2) {
                for (int index = 0; index < nr; index += size + size) {
                    // The deadline is checked before every merge. On timeout false is returned and
                    // dst is untouched, because dst only receives the result at the very end.
                    if (endTime > 0 && System.currentTimeMillis() > endTime) {
                        return false;
                    }
                    
                    int dest = index;
                    int next = index + size;
                    
                    // A slot without a partner on this pass is folded into the previous pair's
                    // destination, index - 2 * size. This only happens when index >= 2 * size,
                    // because at index 0 the partner index (size) is always below nr, so dest
                    // never goes negative.
                    if (next >= nr) {
                        next = index;
                        dest = index - size - size;
                    }
                    // Slots are merged into in place, so mutable Areas passed in src are changed
                    // by this call. An ImmutableArea that lands in a destination slot is first
                    // replaced by a mutable copy.
                    if (areas[dest] instanceof ImmutableArea) {
                        areas[dest] = new Area(areas[dest]);
                    }
                    areas[dest].add(areas[next]);
                }
            }
            dst.add(areas[0]);
        }
        return true;
    }

    /**
     * Converts polygon + expansion(+/-) to area.
     *
     * @param polygon
     * @param expansion
     * @return An area that contains the polygon expanded or shrinked by
     * expansion.
     */
    public static Area polygonToArea(Point[] polygon, double expansion)
    {
        Area dest = AreaUtils.polygonToArea(polygon);
        if (expansion != 0.0) {
            Area segArea = AreaUtils.polygonSegmentsToArea(polygon, expansion);
            // A negative expansion subtracts the edge band, shrinking the polygon; a positive one
            // adds it.
            if (expansion < 0.0) {
                dest.subtract(segArea);
            } else {
                dest.add(segArea);
            }
        }
        return dest;
    }

    /**
     * Removes redundant vertices from the given area within given tolerance.
     * May change the number of polygons in the area (and the area itself).
     *
     * @param area Source and destination area.
     * @param tolerance Removable vertex distance tolerance. 0.01 would be ok default.
     *
     * @return true if area was changed.
     */
    public static boolean cleanArea(Area area, double tolerance)
    {
        ArrayList<Point[]> outers = new ArrayList<>();
        ArrayList<Point[]> holes = new ArrayList<>();

        areaToPolygons(area, outers, holes);
        boolean reset = false;

        for (int i = 0; i < outers.size(); ++i) {
            Point[] old = outers.get(i);
            Point[] cleaned = GeomUtils2D.cleanPolygon(old, tolerance);

            if (old.length > cleaned.length) {
                outers.set(i, cleaned);
                reset = true;
            }
        }
        for (int i = 0; i < holes.size(); ++i) {
            Point[] old = holes.get(i);
            Point[] cleaned = GeomUtils2D.cleanPolygon(old, tolerance);

            if (old.length > cleaned.length) {
                holes.set(i, cleaned);
                reset = true;
            }
        }

        // The area is rebuilt only when some ring lost vertices; otherwise it stays unchanged and
        // false is returned.
        if (reset) {
            area.reset();
            // All outers are added before any hole is subtracted, so a later outer cannot fill a
            // hole back in.
            for (Point[] outer : outers) {
                area.add(polygonToArea(outer));
            }
            for (Point[] hole : holes) {
                // Holes whose area is not above tolerance squared (0.0001 for a tolerance of 0.01)
                // are dropped instead of cut out.
                if (GeomUtils2D.polygonArea(hole) > tolerance * tolerance) {
                    area.subtract(polygonToArea(hole));
                }
            }
        }

        return reset;
    }

    /**
     * Resize area by offset and expand corners slightly fat
     *
     * @param area The area to resize. Expansion >0 or shrink <0
     * @param offset
     */
    public static void resizeArea(Area area, double offset)
    {
        resizeArea(area, offset, false);
    }

    /**
     * Resize area by offset
     *
     * @param area The area to expand. Expansion >0 or shrink <0
     * @param offset
     * @param rectangularCorners
     */
    public static void resizeArea(Area area, double offset, boolean rectangularCorners)
    {
        if (offset == 0.0 || area.isEmpty()) {
            return;
        }

        ArrayList<Point[]> polys = new ArrayList<>();
        // The same list receives outer rings and holes, so every boundary gets a band. Adding the
        // bands grows outers and shrinks holes; subtracting them does the reverse.
        AreaUtils.areaToPolygons(area, polys, polys);
        ArrayList<Area> segList = new ArrayList<>(polys.size());

        for (Point[] poly : polys) {
            // A limit of Double.MAX_VALUE means corners are always closed with quads, never fans.
            segList.add(AreaUtils.polygonSegmentsToArea(poly, offset, rectangularCorners, Double.MAX_VALUE));
        }
        Area segs = new Area();
        AreaUtils.areaUnion(segs, segList);
        if (offset < 0.0) {
            area.subtract(segs);
        } else if (offset > 0.0) {
            area.add(segs);
        }
    }
    
    /**
     * Resize area by offset
     *
     * @param area The area to expand. Expansion >0 or shrink <0
     * @param offset
     * @param cornerLimit
     */
    public static void resizeArea(Area area, double offset, double cornerLimit)
    {
        if (offset == 0.0 || area.isEmpty()) {
            return;
        }

        ArrayList<Point[]> polys = new ArrayList<>();
        AreaUtils.areaToPolygons(area, polys, polys);
        ArrayList<Area> segList = new ArrayList<>();
        
        for (Point[] poly : polys) {
            // Every corner gets a piece here. It becomes a fan when cornerLimit is not above the
            // offset magnitude.
            segList.add(AreaUtils.polygonSegmentsToArea(poly, offset, true, cornerLimit));
        }
        Area segs = new Area();
        AreaUtils.areaUnion(segs, segList);
        if (offset < 0.0) {
            area.subtract(segs);
        } else if (offset > 0.0) {
            area.add(segs);
        }
    }

    /**
     * Converts polygon edges to expanded area.
     *
     * If polygon is clockwise, the produced area is outside of polygon. If
     * polygon is counter-clockwise, the produced area is inside of polygon.
     *
     * All corners produced are mitered.
     *
     * @param polygon
     * @param offset Offset to expand.
     *
     * @return Area representation of polygon segments with expand.
     */
    public static Area polygonSegmentsToArea(Point[] polygon, double offset)
    {
        return polygonSegmentsToArea(polygon, offset, false, Double.MAX_VALUE);
    }

    /**
     * Converts polygon edges to expanded area.
     *
     * If polygon is clockwise, the produced area is outside of polygon. If
     * polygon is counter-clockwise, the produced area is inside of polygon.
     *
     * @param polygon
     * @param offset Offset to expand.
     * @param rectangularCorners If true, separate rectangular corners, else do mitered corners.
     *
     * @return Area representation of polygon segments with expand.
     */
    public static Area polygonSegmentsToArea(Point[] polygon, double offset, boolean rectangularCorners, double rectCornerLimit)
    {
        Point[] poly = GeomUtils.filterPolyline(polygon, 1.0, false);
        Area area = new Area();
        int nr = poly.length;
        if (nr > 2) {
            // A repeated closing point would create a zero-length edge and wrap onto the same
            // vertex twice, so it is left out of the count.
            if (GeomUtils2D.epsilonEquals(poly[0], poly[nr - 1], 0.001)) {
                nr -= 1;
            }
            // Only the magnitude is used. Callers choose by their own sign whether the band is
            // added or subtracted.
            offset = Math.abs(offset);

            Vector3d miter = new Vector3d();
            Vector3d v1 = new Vector3d();
            Vector3d v2 = new Vector3d();
            Vector3d v3 = new Vector3d();
            Point[] quad = { new Point(), new Point(), new Point(), new Point() };
            Point[] segment = { new Point(), new Point(), new Point(), new Point(), new Point(), new Point() };
            // Room for one corner piece and one edge piece per vertex, plus the extra wrap-around
            // pass.
            ArrayList<Area> areaList = new ArrayList<>(2 * nr + 5);

            ArrayList<Point> polylist = new ArrayList<>();
            // Runs nr + 1 times so that every edge gets a band. The edge a0-a1 is added only from
            // i = 1 on, once the miter at a0 is held in v1. The edge from poly[0] to poly[1] is
            // produced in the last pass (i = nr), where a0 wraps back to poly[0].
            for (int i = 0; i <= nr; ++i) {
                Point a0 = poly[i % nr];
                Point a1 = poly[(i + 1) % nr];
                Point a2 = poly[(i + 2) % nr];

                v2.sub(a1, a0);
                v3.sub(a1, a2);
                v2.normalize();
                v3.normalize();

                miter.add(v2, v3);
                // v2 and v3 both point into the corner a1, so a positive dot product means the
                // interior angle at a1 is below 90 degrees. Such sharp corners get a separate
                // corner piece, and so does every corner when rectangularCorners is set.
                if (rectangularCorners || GeomUtils2D.dot(v2, v3) > 0.001) {
                    // With rectCornerLimit at Double.MAX_VALUE, as the shorter overloads pass it,
                    // a corner quad is always used. A fan is built only when the limit is not
                    // above the offset magnitude.
                    if (rectCornerLimit > offset) {
                        //  Corner rectangle is created if limit > offset.
                        GeomUtils2D.getCornerQuad(a0, a1, a2, v2, v3, offset, quad);
                        areaList.add(AreaUtils.polygonToArea(quad));
                    } else {
                        polylist.clear();
                        GeomUtils2D.getCornerFan(a0, a1, a2, v2, v3, offset, rectCornerLimit, polylist);
                        // A fan of fewer than three points encloses nothing and is skipped.
                        if (polylist.size() > 2) {
                            areaList.add(AreaUtils.polygonToArea(polylist.toArray(new Point[0])));
                        }
                    }
                }
                if (i > 0) {
                    if (rectangularCorners) {
                        GeomUtils2D.getSegmentRectangle(a0, a1, v2, offset, segment);
                    } else {
                        GeomUtils2D.getSegmentTrapezoid(a0, a1, v2, v1, miter, offset, segment);
                    }
                    areaList.add(AreaUtils.polygonToArea(segment));
                }
                // The miter at a1 becomes the start miter of the next edge.
                v1.set(miter);
            }
            AreaUtils.areaUnion(area, areaList);
           
        }
        return area;
    }

    /**
     * Converts point list to area.
     *
     * @param list
     */
    public static final Area polygonToArea(List<Point> list)
    {
        // The list's Points are copied into a Tuple3d array; the shared empty array only supplies
        // the element type.
        return AreaUtils.polygonToArea(list.toArray(EMPTY_TUPLE3D_ARRAY));
    }

    /**
     * Converts array of points to area.
     *
     * @param poly
     */
    public static Area polygonToArea(Tuple3d[] poly)
    {
        int nr = poly.length;
        // Fewer than three points cannot enclose anything, so an empty Area is returned.
        if (nr < 3) {
            return new Area();
        }
        
        boolean largeCoordinates = false;
        double largeCoordinateLimit = 10000000;
        
        for (Tuple3d point : poly) {
            double x = point.x;
            double y = point.y;
            
            // A float path is used unless some x or y is above 1e7 in magnitude and not exactly
            // representable as a float. Floats near 1e7 are already 1 unit apart. && binds tighter
            // than ||, so each axis is tested on its own.
            if (Math.abs(x) > largeCoordinateLimit && (float) x != x || Math.abs(y) > largeCoordinateLimit && (float) y != y) {
                largeCoordinates = true;
                break;
            }
        }

        Path2D path = largeCoordinates ? new Path2D.Double(Path2D.WIND_NON_ZERO, nr) : new Path2D.Float(Path2D.WIND_NON_ZERO, nr);
        // The start point is placed before the closing duplicate is checked. A polygon that
        // repeats poly[0] at the end is therefore closed by closePath rather than by an extra
        // lineTo.
        path.moveTo(poly[0].x, poly[0].y);

        if (GeomUtils2D.epsilonEquals(poly[0], poly[nr - 1], 0.001)) {
            nr -= 1;
        }
        for (int i = 1; i < nr; ++i) {
            path.lineTo(poly[i].x, poly[i].y);
        }
        path.closePath();

        return new Area(path);
    }
    
    public static boolean removePolygons(List<Point[]> polygons, double areaLimit) {
        boolean removed = false;
        
        // A limit of zero or below removes nothing.
        if (!polygons.isEmpty() && areaLimit > 0.0) {
            
            // Double.MAX_VALUE empties the list without computing any polygon area.
            if (areaLimit == Double.MAX_VALUE) {
                polygons.clear();
                removed = true;
            } else {
                Iterator<Point[]> iter = polygons.iterator();

                while (iter.hasNext()) {
                    Point[] poly = iter.next();

                    // Only strictly smaller polygons are removed; one exactly at the limit stays.
                    if (GeomUtils2D.polygonArea(poly) < areaLimit) {
                        iter.remove();
                        removed = true;
                    }
                }
            }
        }
        return removed;
    }

    /**
     * Removes unnecessary openings (smaller than areaLimit).
     *
     * @param area
     * @param holeAreaLimit
     */
    public static void removeHoles(Area area, double holeAreaLimit)
    {
        // An outer limit of 0 keeps every outer polygon.
        AreaUtils.removePolygons(area, 0.0, holeAreaLimit);
    }

    /**
     * Removes unnecessary outer polygons and holes (smaller than areaLimit).
     *
     * @param area
     * @param outerAreaLimit
     * @param holeAreaLimit
     */
    public static void removePolygons(Area area, double outerAreaLimit, double holeAreaLimit)
    {
        // A singular area (one closed subpath) is returned as is. With both limits at zero or
        // below, nothing could be removed.
        if (area.isEmpty() || area.isSingular() || !(outerAreaLimit > 0.0 || holeAreaLimit > 0.0)) {
            return;
        }

        ArrayList<Point[]> outerPolygons = new ArrayList<>();
        ArrayList<Point[]> holes = new ArrayList<>();
        
        areaToPolygons(area, outerPolygons, holes);
        
        // The non-short-circuit | makes sure holes are filtered even when outers already changed.
        if (removePolygons(outerPolygons, outerAreaLimit) | removePolygons(holes, holeAreaLimit)) {
            // Reconstruct area, as some part has been removed.
            ArrayList<Area> areaList = new ArrayList<>(outerPolygons.size());
            
            for (Point[] poly : outerPolygons) {
                areaList.add(polygonToArea(poly));
            }
            area.reset();
            areaUnion(area, areaList);
            
            // Several holes are united first, so one subtract cuts all of them.
            if (holes.size() == 1) {
                area.subtract(polygonToArea(holes.get(0)));
            } else if (holes.size() > 1) {
                areaList.clear();
                
                for (Point[] poly : holes) {
                    areaList.add(polygonToArea(poly));
                }
                Area holeArea = new Area();
                
                areaUnion(holeArea, areaList);
                area.subtract(holeArea);
            }
        }
    }

    /**
     * Calculates number of outer top level polygons in area.
     *
     * @param area
     */
    public static int getNrOuterPaths(Area area)
    {
        ArrayList<Tuple3d> poly = new ArrayList<>();
        int nr = 0;
        PathIterator path = area.getPathIterator(null);
        double coords[] = new double[6];
        
        while (!path.isDone()) {
            int type = path.currentSegment(coords);
            
            switch (type) {
                case PathIterator.SEG_MOVETO:
                case PathIterator.SEG_LINETO:
                    // Unlike areaToPolygons, consecutive near-duplicate points are not filtered
                    // here.
                    poly.add(new Point(coords[0], coords[1], 0.0));
                    break;
                    
                case PathIterator.SEG_CLOSE:
                    if (!poly.isEmpty()) {
                        if (GeomUtils2D.epsilonEquals(poly.get(0), poly.get(poly.size() - 1), 0.001)) {
                            poly.remove(poly.size() - 1);
                        }
                        if (poly.size() > 2 && !GeomUtils2D.isCounterClockWise(poly.toArray(new Point[0]))) {
                            ++nr;
                        }
                        poly.clear();
                    }
                    break;
                default:
                    break;
            }
            path.next();
        }
        return nr;
    }
    
    /**
     * Returns area bounding box xy-coordinates.
     *
     * @param area
     * @param min
     * @param max
     */
    public static void getBounds(Area area, Tuple3d min, Tuple3d max)
    {
        Rectangle2D r = area.getBounds2D();
        
        // Null targets are skipped, and z is zeroed because an Area is planar.
        if (min != null) {
            min.x = r.getMinX();
            min.y = r.getMinY();
            min.z = 0.0;
        }
        if (max != null) {
            max.x = r.getMaxX();
            max.y = r.getMaxY();
            max.z = 0.0;
        }
    }

    /**
     * Returns the minimum area bounding rectangle, which can be in any orientation
     *
     * @param area Area to calculate.
     * @return minimum area bounding rectangle for the area.
     */
    public static Point[] getMinimumAreaBoundingRectangle(Area area)
    {
        ArrayList<Tuple3d> points = new ArrayList<>();
        double coords[] = new double[6];
        PathIterator path = area.getPathIterator(null);
        
        while (!path.isDone()) {
            // SEG_CLOSE writes no coordinates, so the previous point is added again, which leaves
            // the box unchanged.
            path.currentSegment(coords);
            points.add(new Point(coords[0], coords[1], 0.0));
            path.next();
        }
        return GeomUtils.minimumAreaBoundingBox2d(points);
    }

    /**
     * Returns convex hull from the specified area.
     *
     * @param area
     */
    public static Point[] areaToConvexHull(Area area)
    {
        ArrayList<Point> points = new ArrayList<>();
        
        areaToPoints(area, points);
        return GeomUtils.convexHull2d(points).toArray(new Point[0]);
    }

    /**
     * Adds outer and inner path points of area.
     *
     * @param area
     * @param points
     */
    public static void areaToPoints(Area area, Collection<Point> points)
    {
        double coords[] = new double[6];
        PathIterator path = area.getPathIterator(null);

        while (!path.isDone()) {
            int type = path.currentSegment(coords);

            if (type == PathIterator.SEG_CLOSE) {
                // Skip
            } else {
                path.currentSegment(coords);
                points.add(new Point(coords[0], coords[1], 0.0));
            }
            path.next();
        }
    }

    /**
     * Deconstructs area into closed polygons. Polygons that are not counter
     * clockwise are outer paths, counter clockwise ones are holes.
     *
     * @param area Area to decompose.
     * @param outerPaths List with outer polygons.
     * @param holes List with hole polygons. If null, then it is not used.
     */
    public static void areaToPolygons(Area area, Collection<Point[]> outerPaths, Collection<Point[]> holes)
    {
        ArrayList<Tuple3d> poly = new ArrayList<>();
        PathIterator path = area.getPathIterator(null);
        // Starting the last point at MAX_VALUE lets the first point of every ring pass the
        // duplicate test.
        double x, y, lastX = Double.MAX_VALUE, lastY = Double.MAX_VALUE;
        double coords[] = new double[6];

        while (!path.isDone()) {
            int type = path.currentSegment(coords);

            switch (type) {
                case PathIterator.SEG_MOVETO:
                case PathIterator.SEG_LINETO:

                    // clean up duplicate points.
                    x = coords[0];
                    y = coords[1];
                    double dx = x - lastX;
                    double dy = y - lastY;
                    
                    // A point is kept only if it differs from the last kept point by more than
                    // 0.01 on some axis. Steps of 0.005 from 0 keep 0, skip 0.005 and 0.01, and
                    // keep 0.015.
                    if (dx < -0.01 || dx > 0.01 || dy < -0.01 || dy > 0.01) {
                        poly.add(new Point(x, y, 0.0));
                        lastX = x;
                        lastY = y;
                    }
                    break;
                    
                case PathIterator.SEG_CLOSE:
                    if (!poly.isEmpty()) {
                        if (GeomUtils2D.epsilonEquals(poly.get(0), poly.get(poly.size() - 1), 0.001)) {
                            poly.remove(poly.size() - 1);
                        }
                        // Rings left with fewer than three points are discarded.
                        if (poly.size() > 2) {
                            Point[] ret = poly.toArray(new Point[0]);
                            // Rings that are not counterclockwise are outers. When holes is null,
                            // counterclockwise rings are dropped. outerPaths and holes may be the
                            // same collection.
                            if (!GeomUtils2D.isCounterClockWise(ret)) {
                                outerPaths.add(ret);
                            } else if (holes != null) {
                                holes.add(ret);
                            }
                        }
                        // Reset so that the next ring's first point is not compared with this
                        // ring's last point.
                        lastX =  Double.MAX_VALUE;
                        lastY = Double.MAX_VALUE;
                        poly.clear();
                    }
                    break;
                default:
                    // Curve segments contribute no points.
                    break;
            }
            path.next();
        }
    }

    /**
     * Gets area
     */
    public static double getArea(Area area)
    {
        // The sum is in square millimetres and is converted through AreaUnitType.
        return AreaUnitType.SQUARE_MILLIMETER.getInternalValue(getAreaMMSqr(area));
    }

    /**
     * Gets the area in square millimetres.
     */
    public static double getAreaMMSqr(Area area)
    {
        double area_mm2 = 0.0;
        if (!area.isEmpty()) {
            ArrayList<Point[]> outerPaths = new ArrayList<>();
            ArrayList<Point[]> holes = new ArrayList<>();

            AreaUtils.areaToPolygons(area, outerPaths, holes);
            // Holes are subtracted only when at least one outer ring exists.
            if (!outerPaths.isEmpty()) {
                for (Point[] poly : outerPaths) {
                    area_mm2 += GeomUtils2D.polygonArea(poly);
                }
                for (Point[] poly : holes) {
                    area_mm2 -= GeomUtils2D.polygonArea(poly);
                }
            }
        }
        // A negative total, such as holes outweighing outers, is reported by its magnitude.
        return Math.abs(area_mm2);
    }

    /**
     * Unites the XY projections of triangles.
     *
     * @param points the triangle corners, three consecutive points a triangle
     * @param tolerance gaps narrower than twice this between the triangles are closed
     * @return the united area
     */
    public static Area trianglesToArea(Point3d[] points, double tolerance)
    {
        List<Area> triangles = new ArrayList<>();
        for (int i = 0; i + 2 < points.length; i += 3)
        {
            Path2D.Double triangle = new Path2D.Double();
            triangle.moveTo(points[i].x, points[i].y);
            triangle.lineTo(points[i + 1].x, points[i + 1].y);
            triangle.lineTo(points[i + 2].x, points[i + 2].y);
            triangle.closePath();
            triangles.add(new Area(triangle));
        }
        Area result = new Area();
        areaUnion(result, triangles);
        if (tolerance > 0 && !result.isEmpty())
        {
            resizeArea(result, tolerance);
            resizeArea(result, -tolerance);
        }
        return result;
    }

    /**
     * Gets the faces of an entity that lie on a plane, in the coordinates of the plane:
     * SolidOps.createTransform(origin, normal) maps the result back to model coordinates.
     *
     * @param entity the entity whose triangles are tested
     * @param origin a point on the plane
     * @param normal the normal of the plane; faces must face the same way
     * @param distanceTolerance how far a face corner may be from the plane
     * @param angleTolerance how many degrees a face normal may differ from the plane normal
     * @return the area of the faces on the plane
     */
    public static Area getAreaOnPlane(SEntity entity, Point origin, Vector3d normal,
        double distanceTolerance, double angleTolerance)
    {
        Transform3D toPlane = SolidOps.createTransform(origin, normal);
        toPlane.invert();
        Vector3d unitNormal = new Vector3d(normal);
        unitNormal.normalize();
        double minCosine = Math.cos(Math.toRadians(angleTolerance));
        List<Point3d> onPlane = new ArrayList<>();
        TriangleIterator triangles = GeomUtils.entityTriangles(entity);
        Vector3d faceNormal = new Vector3d();
        Vector3d edge = new Vector3d();
        Vector3d offset = new Vector3d();
        while (triangles.hasNext())
        {
            Point3d[] corners = {new Point3d(), new Point3d(), new Point3d()};
            triangles.next(corners[0], corners[1], corners[2]);
            faceNormal.sub(corners[1], corners[0]);
            edge.sub(corners[2], corners[0]);
            faceNormal.cross(faceNormal, edge);
            if (faceNormal.lengthSquared() == 0)
            {
                continue;
            }
            faceNormal.normalize();
            boolean inPlane = faceNormal.dot(unitNormal) >= minCosine;
            for (Point3d corner : corners)
            {
                offset.sub(corner, origin);
                inPlane &= Math.abs(offset.dot(unitNormal)) <= distanceTolerance;
            }
            if (inPlane)
            {
                for (Point3d corner : corners)
                {
                    toPlane.transform(corner);
                    onPlane.add(corner);
                }
            }
        }
        return trianglesToArea(onPlane.toArray(new Point3d[0]), distanceTolerance);
    }

    /**
     * Finds the largest circle that fits in an area.
     *
     * @param area the area
     * @param tolerance the precision of the radius
     * @return the circle, or an empty optional if no circle of at least the tolerance fits
     */
    public static Optional<Circle> findMaximumCircle(Area area, double tolerance)
    {
        Rectangle2D bounds = area.getBounds2D();
        double fits = 0;
        double tooLarge = Math.min(bounds.getWidth(), bounds.getHeight()) / 2 + tolerance;
        Point center = null;
        // A circle of radius r fits where the area shrunk by r is not empty.
        while (tooLarge - fits > tolerance)
        {
            double radius = (fits + tooLarge) / 2;
            Area shrunk = new Area(area);
            resizeArea(shrunk, -radius);
            Point[] remaining = shrunk.isEmpty() ? null : getLargestPolygon(shrunk, 0);
            if (remaining == null)
            {
                tooLarge = radius;
            }
            else
            {
                fits = radius;
                center = remaining[0];
            }
        }
        return center == null ? Optional.empty() : Optional.of(new Circle(center, fits));
    }

    /**
     * Creates a rectangle in the XY plane.
     *
     * @param center the center of the rectangle
     * @param direction the direction of the sides of the given width
     * @param width the length of the sides along the direction
     * @param height the length of the other sides
     * @return the rectangle
     */
    public static Path2D createRectangleFromCenterAndDirection(Point center, Vector3d direction,
        double width, double height)
    {
        double length = Math.hypot(direction.x, direction.y);
        double ux = direction.x / length * width / 2;
        double uy = direction.y / length * width / 2;
        double vx = -direction.y / length * height / 2;
        double vy = direction.x / length * height / 2;
        Path2D.Double rectangle = new Path2D.Double();
        rectangle.moveTo(center.x - ux - vx, center.y - uy - vy);
        rectangle.lineTo(center.x + ux - vx, center.y + uy - vy);
        rectangle.lineTo(center.x + ux + vx, center.y + uy + vy);
        rectangle.lineTo(center.x - ux + vx, center.y - uy + vy);
        rectangle.closePath();
        return rectangle;
    }

    /**
     * Gives the hash code to the given area.
     *
     * @param area
     */
    public static int getHashCode(Area area)
    {
        ArrayList<Point[]> outerPaths = new ArrayList<>();
        // Outers and holes share one list, so a hole counts like any ring.
        AreaUtils.areaToPolygons(area, outerPaths, outerPaths);

        int[] sorted = new int[outerPaths.size()];
        
        for (int i = 0; i < sorted.length; ++i) {
            // Ring hashes are sorted, so the result does not depend on ring order.
            sorted[i] = AreaUtils.getHashCode(outerPaths.get(i));
        }

        // Sort just to get always constant order.
        Arrays.sort(sorted);
        
        return Arrays.hashCode(sorted);
    }

    public static int getHashCode(Point[] path)
    {
        long[] sorted = new long[path.length];
        
        for (int i = 0; i < sorted.length; ++i) {
            // Vertex hashes are sorted, so the ring hash ignores start vertex and direction. Any
            // two rings with the same vertex set hash alike, whatever their order.
            sorted[i] = GeometryCache.getHashValue(path[i], 31L);
        }

        // Sort just to get always constant order.
        Arrays.sort(sorted);

        return Arrays.hashCode(sorted);
    }

    /**
     * Find biggest top level polygon in the area.
     *
     * @param area
     * @param limit Lower limit for the search, only larger polygons than limit
     *     will be considered.
     *
     * @return null if no polygon found with limit, else first largest exterior
     * polygon.
     */
    public static Point[] getLargestPolygon(Area area, double limit)
    {
        ArrayList<Point[]> outerPaths = new ArrayList<>();
        AreaUtils.areaToPolygons(area, outerPaths, null);
        return getLargestPolygon(outerPaths, limit);
    }

    /**
     * Find biggest polygon from the list.
     *
     * @param polygons Polygons to search from.
     * @param limit Lower limit for the search, only larger polygons than limit
     *     will be considered.
     * @return null if no polygon found with limit, else first largest polygon.
     */
    public static Point[] getLargestPolygon(List<Point[]> polygons, double limit)
    {
        Point[] ret = null;

        for (Point[] poly : polygons) {
            double area = GeomUtils2D.polygonArea(poly);
            // limit rises to each new best, so only strictly larger areas replace it and the first
            // of several equal largest wins. null is returned when none exceeds the given limit.
            if (area > limit) {
                limit = area;
                ret = poly;
            }
        }

        return ret;
    }

    /**
     * Returns the longer segment of the rectangle.
     */
    public static void getLongerRectangleSegment(Point3d[] rectangle, Point3d p0, Point3d p1)
    {
        // Only the first three corners are read. On equal lengths, corners 1 and 2 are returned.
        if (rectangle[0].distanceSquared(rectangle[1]) > rectangle[1].distanceSquared(rectangle[2])) {
            p0.set(rectangle[0]);
            p1.set(rectangle[1]);
        } else {
            p0.set(rectangle[1]);
            p1.set(rectangle[2]);
        }
    }

    /**
     * Returns the shorter segment of the rectangle.
     */
    public static void getShorterRectangleSegment(Point3d[] rectangle, Point3d p0, Point3d p1)
    {
        // Only the first three corners are read. On equal lengths, corners 1 and 2 are returned.
        if (rectangle[0].distanceSquared(rectangle[1]) < rectangle[1].distanceSquared(rectangle[2])) {
            p0.set(rectangle[0]);
            p1.set(rectangle[1]);
        } else {
            p0.set(rectangle[1]);
            p1.set(rectangle[2]);
        }
    }

    /**
     * Find the largest rectangle inside the area. This is not a trivial problem
     * but here is used only a simple & fast approximation for finding it.
     *
     * @param area Area to search from
     * @param width Width of the requested area, actual size may be larger if the
     *     given area is not a perfect rectangle.
     * @param height Height of the requested area, actual size may be larger if the
     *     given area is not a perfect rectangle.
     * @param vertical Try to return end vertical directed if the area has same
     *     size with both orientations.
     * @param horizontal Try to return horizontal directed if the area has same
     *     size with both orientations.
     */
    public static Rectangle2D findLargestInscribedRectangle(Area area, double width, double height, double vertical, double horizontal)
    {
        if (area.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        
        Rectangle2D bounds = area.getBounds2D();
        int nrx;
        int nry;
        double dx;
        double dy;
        
		// Check if we have similar aspect ratio as structure (width / height) and process according to that with 100 slots.
        if (bounds.getWidth() / width > bounds.getHeight() / height) {
            // The axis on which the bounds hold more copies of the requested size gets 100 cells.
            // Cells keep the width:height ratio, so a k-by-k block is the request scaled by k. For
            // bounds of 4000 x 1000 and a request of 200 x 100, 20 > 10, so dx = 40, dy = 20 and
            // nry = 50.
            nrx = 100;
            dx = bounds.getWidth() / nrx;
            dy = dx / width * height;
            // Truncation drops the partial row at the far edge. A count of 0 gives an empty grid
            // and null.
            nry = (int) (bounds.getHeight() / dy);
        } else {
            nry = 100;
            dy = bounds.getHeight() / nry;
            dx = dy / height * width;
            nrx = (int) (bounds.getWidth() / dx);
        }

        boolean[][] states = new boolean[nrx][nry];

        for (int x = 0; x < nrx; ++x) {
            for (int y = 0; y < nry; ++y) {
                // A cell counts only if the whole cell lies inside the area.
                states[x][y] = area.contains(bounds.getMinX() + x * dx, bounds.getMinY() + y * dy, dx, dy);
            }
        }

        int size = 0;
        int x = -1;
        int y = -1;
        double bx = Double.MAX_VALUE;

        double targetX = Math.round(nrx * vertical);
        double targetY = Math.round(nry * horizontal);

        int[][] sizes = new int[nrx][nry];

        // Search for the most left top point and then the largest are with those inside, with the largest area.
        for (int i = 0; i < nrx; ++i) {
            for (int k = 0; k < nry; ++k) {
                // Finds the largest rectangle with similar height & width. For the first one, it is with size=1 from the
                // left most and top most corner. But for the next ones, their size depends on the previous two
                // neighbouring rectangle with exact one size smaller (neighbouring in the upper left corner),
                // if the current states[x][y] is true.
                int s = 0;
                if (states[i][k]) {
                    if (i != 0 && k != 0) {
                        // sizes[i][k] is the side, in cells, of the square block ending at (i, k).
                        // It is one more than the smaller of the left and upper neighbours when
                        // the diagonal cell at that distance is inside as well.
                        s = Math.min(sizes[i - 1][k], sizes[i][k - 1]);

                        if (states[i - s][k - s]) {
                            s++;
                        }
                    } else {
                        s = 1;
                    }
                }
                sizes[i][k] = s;

                // Smaller blocks cannot win; equal ones go on to the position tie-break.
                if (s < size) {
                    continue;
                }

                // Adjust location according to the needs. Smaller is better when
                // there is same amount of choice for width or height.
                double distance = Math.round(Math.abs(i - vertical * s - targetX) + Math.abs(k - horizontal * s - targetY));

                // Maximize rectangle size and minimize location modification.
                if (s > size || (s == size && distance < bx)) {
                    // Among equally large blocks, the one closest in summed cell distance to the
                    // preferred cell from vertical and horizontal wins. On a full tie, the first
                    // in scan order stays.
                    size = s;
                    bx = distance;
                    x = i;
                    y = k;
                } 
            }
        }

        // x, y is the last cell of the block, so its origin lies size - 1 cells back.
        if (size > 0) {
            // Found rectangle in grid.
            Rectangle2D dst = new Rectangle2D.Double(bounds.getMinX() + dx * (x - size + 1), bounds.getMinY() + dy * (y - size + 1), size * dx, size * dy);
            return dst;
        }
        // Did not found any inscribed rectangle.
        return null;
    }

    /**
     * Calculated an enlarged polygon. Currently works only with either
     * rectangles ( 4 points or 5 points with the first corner repeated ) or
     * other starting with 2D AABB.
     *
     * @param polygon
     * @param expansion
     */
    public static Point[] enlargePolygon(Point[] polygon, double expansion)
    {
        Point[] expandedPolygon = null;
        // The sign is dropped, so the polygon always grows.
        expansion = Math.abs(expansion);
        
        // Axis-aligned rectangles are grown directly as a box. The result is four corners with no
        // closing repeat.
        if (isRectangle(polygon)) {
            expandedPolygon = AreaUtils.enlargeRectangle(polygon, expansion);
        } else {
            Area polygonArea = AreaUtils.polygonToArea(polygon, expansion);
            
            ArrayList<Point[]> resultPolygon = new ArrayList<>();
            AreaUtils.areaToPolygons(polygonArea, resultPolygon, null);
            
            if (!resultPolygon.isEmpty()) {
                int size = resultPolygon.size();
                Point[] tmp = resultPolygon.get(0);
                // Of several rings, the one with the most vertices is returned, not the largest by
                // area.
                expandedPolygon = tmp;
                
                for (int i = 1; i < size; ++i) {
                    tmp = resultPolygon.get(i);
                    // Return only the polygon with most points
                    if (tmp.length > expandedPolygon.length) {
                        expandedPolygon = tmp;
                    }
                }
            } else {
                // An empty expanded area returns an unexpanded copy of the input.
                expandedPolygon = new Point[polygon.length];
                for (int i = 0; i < polygon.length; ++i) {
                    expandedPolygon[i] = new Point(polygon[i]);
                }
            }
        }
        return expandedPolygon;
    }

    private static Point[] enlargeRectangle(Point[] rectangle, double expansion)
    {
        Point[] expandedPolygon = rectangle;
        
        // With fewer than two points, the input array itself is returned.
        if (rectangle.length > 1) {
            Rectangle2D.Double rect = new Rectangle2D.Double(rectangle[0].x, rectangle[0].y, 0, 0);
            for (int i = 1; i < rectangle.length; i++) {
                rect.add(rectangle[i].x, rectangle[i].y);
            }
            rect.x -= expansion;
            rect.y -= expansion;
            rect.width += expansion + expansion;
            rect.height += expansion + expansion;
            expandedPolygon = new Point[] { new Point(rect.x, rect.y, 0.0), new Point(rect.x + rect.width, rect.y, 0.0), new Point(rect.x + rect.width, rect.y + rect.height, 0.0), new Point(rect.x, rect.y + rect.height, 0.0), };
        }
        return expandedPolygon;
    }

    /**
     * Checks if the given polygon is possible axis aligned rectangle.
     *
     * @param polygon
     * @return true if the given polygon with 4 or 5 corner points has same area as 2D AABB.
     */
    private static boolean isRectangle(Point[] polygon)
    {
        boolean isExactRectangle = false;
        if ((polygon.length == 4) || (polygon.length == 5 && polygon[0].epsilonEquals(polygon[4], 1.e-3))) {
            Rectangle2D.Double rect = new Rectangle2D.Double(polygon[0].x, polygon[0].y, 0, 0);
            rect.add(polygon[1].x, polygon[1].y);
            rect.add(polygon[2].x, polygon[2].y);
            rect.add(polygon[3].x, polygon[3].y);
            // Check area error in square mm.
            if (Math.abs(GeomUtils2D.polygonArea(polygon) - rect.width * rect.height) < 100.0) {
                isExactRectangle = true;
            }
        }
        return isExactRectangle;
    }
}
