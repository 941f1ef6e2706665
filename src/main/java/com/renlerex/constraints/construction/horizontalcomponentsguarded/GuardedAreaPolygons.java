/*
 * Turns an area into 2D boundary segments and into boundary segments lifted onto a height bintree,
 * and builds matching guard segments for other entities on demand. The constructor normalises the
 * area's polygons, drops holes that are at most guardDistance wide, and fills remainingPolygons
 * and liftedSegments. filterCandidates later replaces remainingPolygons with the pieces left after
 * splitting by upper and lower entities. ensureEntityComputed builds one entity's segments once
 * per upper or lower side, stores them in per-entity multimaps and appends them to the aggregate
 * guard lists; getPolygons and getArea call it first. isBelowGuard and isAboveGuard compare an
 * edge's top with the nearest lifted boundary segment.
 */
package com.renlerex.constraints.construction.horizontalcomponentsguarded;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.geometry.PolygonNode;
import com.renlerex.sae.geometry.bintree.Bintree;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElement;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElementLanding;
import com.renlerex.saf.plugins.routeplugin.stair.StairFlight;
import com.renlerex.saf.plugins.routeplugin.stair.StairProperties;
import com.renlerex.saf.plugins.routeplugin.stair.StairStep;
import com.renlerex.saf.plugins.routeplugin.stair.StairUtils;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.vecmath.Vector3d;

class GuardedAreaPolygons
{
    final ArrayList<Point[]> outerPolygons;
    final ArrayList<Point[]> holePolygons;
    /**
     * Starts as every outer and hole edge of the area; filterCandidates replaces it with split
     * pieces, so each call works on the previous result.
     */
    final ArrayList<Point[]> remainingPolygons;
    final ArrayList<Point[]> liftedOuterPolygons;
    final ArrayList<Point[]> liftedHolePolygons;
    /**
     * Searched by isBelowGuard and isAboveGuard for the segment nearest an opened edge.
     */
    final ArrayList<Point[]> liftedSegments;
    /**
     * Aggregates across every entity computed for each side, in computation order; the Heights
     * lists hold the lifted counterparts of the Polygons lists.
     */
    final ArrayList<Point[]> upperGuardPolygons = new ArrayList<>();
    final ArrayList<Point[]> lowerGuardPolygons = new ArrayList<>();
    final ArrayList<Point[]> upperGuardHeights = new ArrayList<>();
    final ArrayList<Point[]> lowerGuardHeights = new ArrayList<>();
    final ImmutableArea area;
    @Nonnull
    private final Proxies proxies;
    private final AreasAndFootprintsProxy areasAndFootprintsProxy;
    private final GuardSettings settings;
    /**
     * Built on the first getExpandedPolygons call and reused afterwards.
     */
    private ArrayList<Point[]> expandedPolygons = null;
    private final Multimap<SEntity, Point[]> upperEntityPolygons = ArrayListMultimap.create();
    private final Multimap<SEntity, Point[]> lowerEntityPolygons = ArrayListMultimap.create();
    private final Multimap<SEntity, Point[]> upperEntityHeights = ArrayListMultimap.create();
    private final Multimap<SEntity, Point[]> lowerEntityHeights = ArrayListMultimap.create();
    /**
     * One entry per entity for both sides; the area does not depend on upper, so computing the
     * other side overwrites it with an area built the same way.
     */
    private final Map<SEntity, Area> entityAreas = new HashMap<>();

    GuardedAreaPolygons(Proxies proxies, SEntity area, GuardSettings guardSettings, 
            Bintree<PolygonNode> tree)
    {
        settings = guardSettings;
        areasAndFootprintsProxy = proxies.getAreasAndFootprintsProxy();
        this.area = areasAndFootprintsProxy.getArea(area);
        this.proxies = proxies;
        outerPolygons = new ArrayList<>();
        holePolygons = new ArrayList<>();
        remainingPolygons = new ArrayList<>();

        // Determine outer and hole polygons
        AreaUtils.areaToPolygons(this.area, outerPolygons, holePolygons);

        // Holes are cleaned and oriented before the width filter; outer rings are never dropped.
        normalizePolygons(outerPolygons, holePolygons);
        removeSmallPolygons(guardSettings, holePolygons);        

        toSegments(outerPolygons, remainingPolygons);
        toSegments(holePolygons, remainingPolygons);

        // Construct lifted polygons
        liftedOuterPolygons = GeomUtils.liftPolygons(outerPolygons, tree);
        liftedHolePolygons = GeomUtils.liftPolygons(holePolygons, tree);

        liftedSegments = new ArrayList<>();
        toSegments(liftedOuterPolygons, liftedSegments);
        toSegments(liftedHolePolygons, liftedSegments);
    }

    /**
     * Normalizes the given polygons s.t. outer polygons are counterclockwise and hole polygons
     * are clockwise. Also removes consecutive points that are too close to each other.
     */
    static void normalizePolygons(ArrayList<Point[]> polygons, ArrayList<Point[]> holePolygons)
    {
        // Outer polygons are ccw
        for (int i = 0; i < polygons.size(); ++i)
        {
            Point[] polyArr = polygons.get(i);
            // Each ring is cleaned with tolerance 1e-3 and then reversed if needed; the result
            // replaces the entry in place, so the caller's lists are changed.
            polyArr = GeomUtils2D.cleanPolygon(polyArr, 1e-3);
            if (!GeomUtils.isCounterclockwise(polyArr))
                polyArr = GeomUtils.reversePolyline(polyArr);

            polygons.set(i, polyArr);
        }
        // Hole polygons are cw
        for (int i = 0; i < holePolygons.size(); ++i)
        {
            Point[] holePolyArr = holePolygons.get(i);
            holePolyArr = GeomUtils2D.cleanPolygon(holePolyArr, 1e-3);
            if (GeomUtils.isCounterclockwise(holePolyArr))
                holePolyArr = GeomUtils.reversePolyline(holePolyArr);

            holePolygons.set(i, holePolyArr);
        }
    }

    /**
     * Drops a hole when the shorter side of its minimum-area bounding box is at most
     * guardDistance: with guardDistance 200, a 150 by 800 hole gives 22500 <= 40000 and is
     * removed.
     */
    private void removeSmallPolygons(GuardSettings guardSettings, ArrayList<Point[]> holePolygons)
    {
        Point p1 = new Point();
        Point p2 = new Point();

        Iterator<Point[]> iter = holePolygons.iterator();

        while(iter.hasNext())
        {
            Point[] hole = iter.next();
            AreaUtils.getShorterRectangleSegment(GeomUtils.minimumAreaBoundingBox2d(hole), p1, p2);

            if (p1.distanceSquared(p2) <= guardSettings.guardDistance * guardSettings.guardDistance)
                iter.remove();
        }
    }

    /**
     * Appends to segmentList without clearing it, which lets callers collect outer and hole edges
     * into one list.
     */
    static void toSegments(List<Point[]> polygons, List<Point[]> segmentList)
    {
        for (Point[] polyArr : polygons)
        {
            List<Point[]> segments = GeomUtils.getPolyAsSegments(polyArr);
            segmentList.addAll(segments);
        }
    }

    /**
     * Each current segment becomes a GuardLine that is split by every upper entity and then every
     * lower entity, and the pieces left in its segments list replace remainingPolygons. The
     * thresholds are handed to GuardLine unchanged.
     */
    void filterCandidates(ArrayList<SEntity> lowerEntityList, ArrayList<SEntity> upperEntityList,
            double heightThreshold, double clearance, double tolerance)
    {
        ArrayList<Point[]> segments = new ArrayList<>();
        for (Point[] remainingPoly : remainingPolygons)
        {
            GuardLine guardLine
                    = new GuardLine(proxies, remainingPoly, heightThreshold, clearance, tolerance);
            for (SEntity e : upperEntityList)
                guardLine.splitByEntity(e);

            for (SEntity e : lowerEntityList)
                guardLine.splitByEntity(e);

            segments.addAll(guardLine.segments);
        }

        // Cleared only after all splitting, because the loop above still iterates
        // remainingPolygons.
        remainingPolygons.clear();
        remainingPolygons.addAll(segments);
    }

    ArrayList<Point[]> getExpandedPolygons()
    {
        if (expandedPolygons == null)
        {
            //resize the area by half of the guard distance
            Area areaCopy = new Area(area);
            // A copy is resized so the stored area keeps its size. The single list receives both
            // the outer and the hole rings of the grown area, so the result does not tell them
            // apart.
            AreaUtils.resizeArea(areaCopy, 0.5 * settings.guardDistance, true);
            expandedPolygons = new ArrayList<>();
            AreaUtils.areaToPolygons(areaCopy, expandedPolygons, expandedPolygons);
        }

        return expandedPolygons;
    }

    /**
     * Height is the top z of the opened edge minus the lowest z of the lifted boundary segment
     * nearest to it in XY. An edge top of 3000 over a segment at 2100 gives 900, which is below a
     * distanceToCeiling of 1000. Values are rounded before comparing, so equal rounded values make
     * both this method and isAboveGuard return false.
     */
    public boolean isBelowGuard(double distanceToCeiling, Point[] openedEdgeSegment)
    {
        Point[] guardSegment = findNearestSegment(openedEdgeSegment, liftedSegments);
        double guardHeight = maxZ(openedEdgeSegment) - minZ(guardSegment);

        return FallingGuardFinder.roundToLengthFormat(guardHeight)
                < FallingGuardFinder.roundToLengthFormat(distanceToCeiling);
    }
    
    public boolean isAboveGuard(double distanceToCeiling, Point[] openedEdgeSegment)
    {
        Point[] guardSegment = findNearestSegment(openedEdgeSegment, liftedSegments);
        double guardHeight = maxZ(openedEdgeSegment) - minZ(guardSegment);

        return FallingGuardFinder.roundToLengthFormat(guardHeight)
                > FallingGuardFinder.roundToLengthFormat(distanceToCeiling);
    }

    /**
     * Returns NaN for null or empty input; otherwise the largest z, starting from
     * -Double.MAX_VALUE so that any finite z replaces it.
     */
    static double maxZ(Point[] lineSegment)
    {
        if (lineSegment == null || lineSegment.length <= 0)
            return Double.NaN;

        double max = -Double.MAX_VALUE;
        for (Point p : lineSegment)
        {
            max = p.z > max ? p.z : max;
        }

        return max;
    }

    /**
     * Mirror of maxZ: NaN for null or empty input, otherwise the smallest z.
     */
    static double minZ(Point[] lineSegment)
    {
        if (lineSegment == null || lineSegment.length <= 0)
            return Double.NaN;

        double min = Double.MAX_VALUE;
        for (Point p : lineSegment)
        {
            min = p.z < min ? p.z : min;
        }

        return min;
    }

    /**
     * Picks the segment with the smallest squared 2D segment-to-segment distance. Ties keep the
     * earlier segment, and an empty collection returns null; p1 and p2 receive the closest points
     * but are discarded.
     */
    static Point[] findNearestSegment(Point[] segment, Collection<Point[]> segments)
    {
        Point p1 = new Point();
        Point p2 = new Point();
        double minDist = 0;
        Point[] closest = null;

        for (Point[] seg : segments)
        {
            double dist = GeomUtils2D.segmentSegmentDistanceSqr(segment[0], segment[1], seg[0], seg[1], p1, p2);

            if (closest == null || dist < minDist)
            {
                closest = seg;
                minDist = dist;
            }
        }

        return closest;
    }

    /**
     * Unit vector dir × Z: for p1 (0,0) to p2 (5,0) this is (0,-1,0), the -y side of the
     * direction.
     */
    static Vector3d perpendicularDirection(Point p1, Point p2)
    {
        Vector3d dir = new Vector3d(p2);
        dir.sub(p1);

        Vector3d dirPerp = new Vector3d();
        dirPerp.cross(dir, GeomUtils.Z_VEC);
        dirPerp.normalize();

        return dirPerp;
    }

    private Multimap<SEntity, Point[]> selectEntityPolygons(boolean upper)
    {
        return upper ? upperEntityPolygons : lowerEntityPolygons;
    }

    private Multimap<SEntity, Point[]> selectEntityHeights(boolean upper)
    {
        return upper ? upperEntityHeights : lowerEntityHeights;
    }

    /**
     * Returns the entity's lifted segments for the chosen side, not its 2D ones.
     */
    public Collection<Point[]> getPolygons(SEntity entity, boolean upper)
    {
        ensureEntityComputed(upper, entity);
        return selectEntityHeights(upper).get(entity);
    }

    /**
     * The area is stored per entity only, so upper and lower calls return the same entry.
     */
    public Area getArea(SEntity entity, boolean upper)
    {
        ensureEntityComputed(upper, entity);
        return entityAreas.get(entity);
    }

    public void ensureEntityComputed(boolean upper, SEntity entity)
    {
        // The presence of 2D segments marks a side as done; an entity that yields no segments is
        // rebuilt on every call, appending nothing.
        Collection<Point[]> polygons = selectEntityPolygons(upper).get(entity);
        if (!polygons.isEmpty())
            return;

        // Stairs use the union of their landing and step footprints instead of the proxy area, and
        // are later lifted to the elevations of those elements.
        StairProperties stairProperties = null;
        if (entity instanceof SStair)
        {
            SStair stair = (SStair)entity;
            stairProperties
                    = new StairUtils(Proxies.get(stair)).createStairProperties(stair);
        }
        Area area
                = stairProperties != null ? buildStairArea(stairProperties)
                        : this.areasAndFootprintsProxy.getArea(entity);
        entityAreas.put(entity, area);
        
        ArrayList<Point[]> entityPolygons = new ArrayList<>();
        ArrayList<Point[]> outerPolygons = new ArrayList<>();
        // Outer rings go to outerPolygons and holes to entityPolygons.
        AreaUtils.areaToPolygons(area, outerPolygons, entityPolygons);
        normalizePolygons(outerPolygons, entityPolygons);

        Bintree<PolygonNode> entityBintree = new PolygonBrep(entity).getPolygonBintree();
         
        // Stairs, and entities for which an SStair is found through SDecomposes, have their rings
        // subdivided with 50.0 before lifting, so the lifted rings follow the subdivided vertices.
        if (isStairRelated(entity))
        {
            // Subdivide polygons of stair-related entities
            for (int i = 0; i < outerPolygons.size(); ++i)
            {
                Point[] polygon = outerPolygons.get(i);
                polygon = GeomUtils.subdividePolygon(polygon, 50.0);
                outerPolygons.set(i, polygon);
            }
            for (int i = 0; i < entityPolygons.size(); ++i)
            {
                Point[] polygon = entityPolygons.get(i);
                polygon = GeomUtils.subdividePolygon(polygon, 50.0);
                entityPolygons.set(i, polygon);
            }
        }

        ArrayList<Point[]> entityLiftedPolygons;
        ArrayList<Point[]> entityLiftedHoles;
        if (stairProperties != null)
        {
            // Stair lifting uses guardDistance as the half-width of the square probed around each
            // vertex. Other entities are lifted on their own polygon bintree, with upperHeight
            // passed for the upper side and guardDistance for the lower side.
            entityLiftedPolygons
                    = liftToStairs(outerPolygons, stairProperties, settings.guardDistance);
            entityLiftedHoles
                    = liftToStairs(entityPolygons, stairProperties, settings.guardDistance);
        }
        else
        {
            entityLiftedPolygons = GeomUtils.liftPolygons(outerPolygons,
                    entityBintree, upper ? settings.upperHeight : settings.guardDistance);
            entityLiftedHoles = GeomUtils.liftPolygons(entityPolygons,
                    entityBintree, upper ? settings.upperHeight : settings.guardDistance);
        }
        
        ArrayList<Point[]> entitySegments = new ArrayList<>();
        ArrayList<Point[]> entityLiftedSegments = new ArrayList<>();
        // Outer rings are added before holes in both lists, keeping the 2D and lifted lists in the
        // same ring order.
        toSegments(outerPolygons, entitySegments);
        toSegments(entityLiftedPolygons, entityLiftedSegments);
        toSegments(entityPolygons, entitySegments);
        toSegments(entityLiftedHoles, entityLiftedSegments);
        
        (upper ? upperGuardPolygons : lowerGuardPolygons).addAll(entitySegments);
        (upper ? upperGuardHeights : lowerGuardHeights).addAll(entityLiftedSegments);
        
        // Per-entity entries are written last; together with the check at the top, they make later
        // calls for this side return early.
        selectEntityPolygons(upper).putAll(entity, entitySegments);
        selectEntityHeights(upper).putAll(entity, entityLiftedSegments);
    }

    /**
     * True for a stair itself; otherwise true when getRelated collects any SStair through
     * SDecomposes relations with the arguments shown.
     */
    private boolean isStairRelated(SEntity entity)
    {
        if (entity instanceof SStair)
        {
            return true;
        }
        
        Set<SEntity> relatedStairs = new HashSet<>();
        entity.getRelated(SDecomposes.class, false, SStair.class, 5, relatedStairs);
        return !relatedStairs.isEmpty();
    }

    /**
     * Union of every landing footprint and every step footprint; other element types add nothing,
     * and no elements give an empty Area.
     */
    private Area buildStairArea(StairProperties sprop)
    {
        Area area = new Area();
        
        for (VerticalAccessElement e : sprop.getElements())
        {
            if (e instanceof VerticalAccessElementLanding)
            {
                VerticalAccessElementLanding landing = (VerticalAccessElementLanding)e;
                area.add(AreaUtils.polygonToArea(landing.getFootprintPoints()));
            }
            else if (e instanceof StairFlight)
            {
                StairFlight flight = (StairFlight)e;
                for (StairStep step : flight.getStepsAsArray())
                {
                    area.add(AreaUtils.polygonToArea(step.getFootprintPoints()));
                }
            }
        }
        
        return area;
    }
    
    /**
     * Builds new arrays of the same length; a vertex not near any landing or step keeps its
     * original Point object and z.
     */
    private ArrayList<Point[]> liftToStairs(ArrayList<Point[]> polygons,
            StairProperties stairProperties, double height)
    {
        VerticalAccessElement[] elements = stairProperties.getElements();
        
        ArrayList<Point[]> liftedPolygons = new ArrayList<>();
        for (Point[] polygon : polygons)
        {
            Point[] liftedPolygon = new Point[polygon.length];
            for (int i = 0; i < polygon.length; ++i)
            {
                Point p = polygon[i];
                p = stairElevationAt(p, elements, height);
                liftedPolygon[i] = p;
            }
            liftedPolygons.add(liftedPolygon);
        }
        return liftedPolygons;
    }
    
    /**
     * Probes a square of half-width heightOverFloor around p: with 200 and p at (1000, 500), it
     * spans x 800..1200 and y 300..700. The highest elevation among landings and steps whose
     * footprint intersects the square within 1e-7 becomes the new z. If none intersects, p is
     * returned unchanged.
     */
    private Point stairElevationAt(Point p, VerticalAccessElement[] elements, double heightOverFloor)
    {
        Double max = null;
        double epsilon = 1e-7;
        Area areaAroundPoint = AreaUtils.polygonToArea(new Point[]{
                new Point(p.x + heightOverFloor, p.y + heightOverFloor, 0),
                new Point(p.x - heightOverFloor, p.y + heightOverFloor, 0),
                new Point(p.x - heightOverFloor, p.y - heightOverFloor, 0),
                new Point(p.x + heightOverFloor, p.y - heightOverFloor, 0),
                
        });
        
        for (VerticalAccessElement element : elements)
        {
            if (element instanceof VerticalAccessElementLanding)
            {
                VerticalAccessElementLanding landing = (VerticalAccessElementLanding)element;
                Area landingArea = AreaUtils.polygonToArea(landing.getFootprintPoints());
                boolean collides = GeomUtils2D.areasIntersect(areaAroundPoint, landingArea, epsilon);
                if (!collides)
                    continue;

                if (max == null || max < landing.getElevation())
                    max = landing.getElevation();
            }
            else if (element instanceof StairFlight)
            {
                StairFlight flight = (StairFlight)element;
                for (StairStep step : flight.getStepsAsArray())
                {
                    Area stepArea = AreaUtils.polygonToArea(step.getFootprintPoints());
                    boolean collides = GeomUtils2D.areasIntersect(areaAroundPoint, stepArea, epsilon);
                    if (!collides)
                        continue;
                    
                    if (max == null || max < step.getElevation())
                        max = step.getElevation();
                }
            }
        }
        
        if (max == null)
            return p;
        
        return new Point(p.x, p.y, max);
    }
}
