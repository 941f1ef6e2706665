package com.renlerex.constraints.construction.horizontalcomponentsguarded;

import com.google.common.collect.ArrayListMultimap;
import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.geometry.PolygonNode;
import com.renlerex.sae.geometry.bintree.Bintree;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Helper class to find the guarding issues for a single falling guard
 *
 */
@ExtensionInterface
final class LackingGuardAnalyzer
{
    private final Proxies proxies;
    private final SceneModelProxy sceneModel;
    private final GuardNeighbourSearch checker;
    private final GuardedAreaPolygons heightCalculator;
    private final GuardRequirementChecker curbFinder;
    private final Map<UUID, List<ClimbableObject>> climbableObjectsByEntity;
    private final AreasAndFootprintsProxy areasProxy;

    /**
     * Written by the classify methods as a side effect and never reset, so after a run they hold
     * the value from the last segment that set them.
     */
    private double lastDrop = 0;
    private double minDrop = 0;
    /**
     * Keyed by entity only, so the stored area keeps the offset of the first request for that
     * entity. The plain cache serves guardDistance and the reversed cache serves offsetX.
     */
    private final HashMap<SEntity, Area> plainAreaCache = new HashMap<>();
    private final HashMap<SEntity, Area> reversedAreaCache = new HashMap<>();

    double getMinDrop()
    {
        return minDrop;
    }

    private void setMinDrop(double minDrop)
    {
        this.minDrop = minDrop;
    }

    double getLastDrop()
    {
        return lastDrop;
    }

    private void setLastDrop(double drop)
    {
        this.lastDrop = drop;
    }

    LackingGuardAnalyzer(Proxies proxies,
                         GuardNeighbourSearch checker,
                         GuardedAreaPolygons heightCalculator,
                         Map<UUID, List<ClimbableObject>> climbableObjectsByEntity)
    {
        this.proxies = proxies;
        this.checker = checker;
        this.sceneModel = proxies.getSceneModelProxy();
        this.areasProxy = proxies.getAreasAndFootprintsProxy();
        this.heightCalculator = heightCalculator;
        this.climbableObjectsByEntity = climbableObjectsByEntity;
        curbFinder = new GuardRequirementChecker(proxies);
    }

    /**
     * Determine the lacking guards
     *
     */
    List<LackingGuard> findLackingGuards(SEntity entity,
                                         Bintree<PolygonNode> guardedPortionTree,
                                         Set<Point[]> segmentUnion,
                                         GuardSettings settings)
    {
        ArrayListMultimap<LackingGuard.Type, Entity> entitiesByType = ArrayListMultimap.create();
        ArrayListMultimap<LackingGuard.Type, Point[]> segmentsByType = ArrayListMultimap.create();

        List<SEntity> landingCandidates = searchLandings(segmentUnion, entity, settings);
        List<SEntity> otherCandidates = searchNeighbours(segmentUnion, entity, settings);
        // Each segment is classified on its own. Barrier candidates are tried first; landing
        // candidates are only consulted when that left Unknown or HoleInBarrier.
        for (Point[] segment : segmentUnion) {
            LackingGuard.Type type = LackingGuard.Type.Unknown;
            if (!landingCandidates.isEmpty()) {
                type = classifyBarrier(entity, segment, landingCandidates, settings, entitiesByType);
            }

            if (type == LackingGuard.Type.Unknown || type == LackingGuard.Type.HoleInBarrier) {
                if (!otherCandidates.isEmpty()) {
                    LackingGuard.Type type2 =
                            classifyLandings(entity, segment, otherCandidates, settings, entitiesByType);
                    // A HoleInBarrier result is kept when the landing check only says
                    // MissingBarrier; any other landing result replaces it.
                    if (type2 != LackingGuard.Type.MissingBarrier
                            || type != LackingGuard.Type.HoleInBarrier) {
                        type = type2;
                    }
                } else if (type == LackingGuard.Type.Unknown) {
                    type = higherPriority(type, LackingGuard.Type.MissingBarrier);
                }
            }
            segmentsByType.put(type, segment);
        }
        ArrayList<LackingGuard> lackingGuards = new ArrayList<>();
        // One LackingGuard per type, holding every segment of that type. Unknown gets one too when
        // no check flagged a segment. Entities are collected across all segments, not per segment.
        for (LackingGuard.Type type : segmentsByType.keySet()) {
            lackingGuards.add(new LackingGuard(
                    FallingGuardFinder.flattenSegmentPoints(segmentsByType.get(type)),
                    type,
                    entitiesByType.get(type)));
        }
        return lackingGuards;
    }

    private LackingGuard.Type higherPriority(LackingGuard.Type type, LackingGuard.Type candidate)
    {
        return candidate.getPriority() > type.getPriority() ? candidate : type;
    }

    /**
     * Check if landings are enough to prevent a user from falling through
     *  In case the there are not enough landings, also check if there is another potential landing entity
     *  overlapping the segment, which would do a better job stopping a person from falling (eg an IfcStairsFlight
     *  was broken down into two components, and only one lands on top of the entity)
     *
     */
    private LackingGuard.Type classifyLandings(SEntity entity,
                                               Point[] segment,
                                               List<SEntity> candidates,
                                               GuardSettings settings,
                                               ArrayListMultimap<LackingGuard.Type, Entity> entitiesByType)
    {
        LackingGuard.Type type = LackingGuard.Type.Unknown;
        Set<SEntity> landings = new HashSet<>();
        if (isSegmentCovered(segment, candidates, landings, settings.guardDistance, entity, false, settings)) {
            for (SEntity landingEntity : landings) {
                type = classifyLandingSize(settings, entitiesByType, segment, type, landingEntity);
            }
        } else {
            for (SEntity landingEntity : landings) {
                // The guarded entity never counts as its own insufficient landing.
                if (entity != landingEntity) {
                    type = classifyInsufficientLandings(settings, entitiesByType, segment, type, landingEntity);
                }
            }
        }

        if (type == LackingGuard.Type.Unknown || type == LackingGuard.Type.LandingTooFarAway) {
            // the previous tests didn't find insufficient landings - check for another entity
            Set<SEntity> betterCandidates = findOverlappingEntities(segment, candidates, settings);
            // More entities found by the overlap filter than by the covering test means
            // that some candidates are too far away to be found with the original filter.
            if (betterCandidates.size() > landings.size()) {
                Set<SEntity> filteredCandidates = new HashSet<>(betterCandidates);
                filteredCandidates.removeAll(landings);
                type = higherPriority(type, LackingGuard.Type.LandingTooFarAway);
                entitiesByType.putAll(LackingGuard.Type.LandingTooFarAway, filteredCandidates);
            }
            // No further candidates were found, so a barrier is missing.
            else {
                type = higherPriority(type, LackingGuard.Type.MissingBarrier);
            }
        }
        return type;
    }

    /**
     * Check if walls, doors, etc. are high enough
     * to prevent a user from falling through
     */
    private LackingGuard.Type classifyBarrier(SEntity entity,
                                              Point[] segment,
                                              List<SEntity> candidates,
                                              GuardSettings settings,
                                              ArrayListMultimap<LackingGuard.Type, Entity> entitiesByType)
    {
        LackingGuard.Type type = LackingGuard.Type.Unknown;
        Set<SEntity> barriers = new HashSet<>();

        // Barriers use offsetX and the reversed cache, and only candidates reaching above the
        // segment count; landings use guardDistance and the plain cache.
        if (isSegmentCovered(segment, candidates, barriers, settings.offsetX, entity, true, settings)) {
            for (SEntity barrier : barriers) {
                type = classifyLowBarrier(entity, settings, entitiesByType, segment, type, barrier);
            }
        } else {
            for (SEntity barrierCandidate : barriers) {
                type = classifyHoleInBarrier(entity, settings, entitiesByType, segment, type, barrierCandidate);
            }
        }
        return type;
    }

    private LackingGuard.Type classifyHoleInBarrier(SEntity entity,
                                                    GuardSettings settings,
                                                    ArrayListMultimap<LackingGuard.Type,
                                                    Entity> entitiesByType,
                                                    Point[] segment,
                                                    LackingGuard.Type type,
                                                    SEntity barrier)
    {
        if (!isBelowBarrierHeight(barrier, settings, segment)
                && computeOverlapRatio(entity, barrier, settings) > 0.5) {
            type = higherPriority(type, LackingGuard.Type.HoleInBarrier);
            entitiesByType.put(LackingGuard.Type.HoleInBarrier, barrier);
        }
        return type;
    }

    private LackingGuard.Type classifyLowBarrier(SEntity entity,
                                                 GuardSettings settings,
                                                 ArrayListMultimap<LackingGuard.Type, Entity> entitiesByType,
                                                 Point[] segment,
                                                 LackingGuard.Type type,
                                                 SEntity barrier)
    {
        Set<SEntity> curbs = curbFinder.findSupportingEntities(barrier, settings);
        double barrierHeight = computeDropWithCurbs(barrier, settings, segment, curbs);
        Collection<ClimbableObject> climbableObjects = findClimbableObjects(barrier, settings, segment);
        // Curbs count only when subdividing is on and they lift the barrier to at least minHeight;
        // otherwise the plain BarrierTooLow check below decides.
        boolean hasCurbHeightIncrease = settings.subdivide && !curbs.isEmpty() && barrierHeight >= settings.minHeight;

        if (hasCurbHeightIncrease) {
            double barrierHeightIgnoreCurbs = computeDropWithCurbs(barrier, settings, segment, Collections.emptyList());
            double dropWithoutCurbs = barrierHeight - barrierHeightIgnoreCurbs;
            // The curb is reported only if the height without it is too low
            if (dropWithoutCurbs < settings.minHeight) {
                setLastDrop(dropWithoutCurbs);
                type = higherPriority(type, LackingGuard.Type.BarrierTooLowDueToCurb);
                entitiesByType.put(LackingGuard.Type.BarrierTooLowDueToCurb, barrier);
                entitiesByType.putAll(LackingGuard.Type.BarrierTooLowDueToCurb, curbs);
            }
        }
        if (!climbableObjects.isEmpty()) {
            climbableObjects.forEach(
                    climbableObject -> entitiesByType.put(
                            LackingGuard.Type.BarrierTooLowDueToClimbableObject, climbableObject.getEntity()));
            entitiesByType.put(LackingGuard.Type.BarrierTooLowDueToClimbableObject, barrier);
            double highestObjectHeight = GuardPointResolver.maxHeight(climbableObjects);
            // Later branches may overwrite lastDrop; when the barrier is also too low, its own
            // height is the value left.
            setLastDrop(barrierHeight - highestObjectHeight);
            type = higherPriority(type, LackingGuard.Type.BarrierTooLowDueToClimbableObject);
        }
        if (barrierHeight < settings.minHeight) {
            type = higherPriority(type, LackingGuard.Type.BarrierTooLow);
            entitiesByType.put(LackingGuard.Type.BarrierTooLow, barrier);
            entitiesByType.putAll(LackingGuard.Type.BarrierTooLow, curbs);
            setLastDrop(barrierHeight);
        }
        return type;
    }

    private LackingGuard.Type classifyInsufficientLandings(GuardSettings settings,
                                                           ArrayListMultimap<LackingGuard.Type, Entity> entitiesByType,
                                                           Point[] segment,
                                                           LackingGuard.Type type,
                                                           SEntity candidate)
    {
        if (!isLandingTooLow(candidate, settings, segment) && !isSegmentBlocked(segment, candidate, settings)) {
            double landingCoverage = landingCoverage(segment, candidate);
            // coverage more than 10% results in InsufficientLandings
            if (landingCoverage > 0.1) {
                type = higherPriority(type, LackingGuard.Type.InsufficientLandings);
                entitiesByType.put(LackingGuard.Type.InsufficientLandings, candidate);
            } else {
                type = higherPriority(type, LackingGuard.Type.MissingBarrier);
            }
        }
        return type;
    }

    private LackingGuard.Type classifyLandingSize(GuardSettings settings,
                                                  ArrayListMultimap<LackingGuard.Type, Entity> entitiesByType,
                                                  Point[] segment,
                                                  LackingGuard.Type type,
                                                  SEntity landing)
    {
        double landingCoverage = landingCoverage(segment, landing);
        boolean blocksLandingSearch = isSegmentBlocked(segment, landing, settings) && landingCoverage > 0.1;
        double drop = computeDrop(landing, settings, segment, false);
        // Example with searchRange 500: a drop of -800 is LandingTooLow with lastDrop 800, while
        // -2500 is below -2000 and is reported as neither LandingTooLow nor LandingsTooSmall.
        boolean isLandingTooLow = drop < -settings.searchRange;
        boolean isExtremelyLow = drop < -2000;
        boolean hasObstruction = hasObstructionAbove(segment, landing);
        // Landing material above the segment suppresses both landing findings.
        if (!hasObstruction) {
            if (isLandingTooLow && !isExtremelyLow) {
                type = higherPriority(type, LackingGuard.Type.LandingTooLow);
                entitiesByType.put(LackingGuard.Type.LandingTooLow, landing);
                setLastDrop(Math.abs(drop));
            } else if (blocksLandingSearch && !isLandingTooLow) {
                type = higherPriority(type, LackingGuard.Type.LandingsTooSmall);
                entitiesByType.put(LackingGuard.Type.LandingsTooSmall, landing);
                // getMaxOffset is read after isSegmentBlocked has already called updateMaxOffset
                // for this landing; keep that order.
                setMinDrop(checker.getMaxOffset());
            }
        }
        return type;
    }

    /**
     * Check if there is something of the landing above the segment point
     */
    private boolean hasObstructionAbove(Point[] segment, SEntity landing)
    {
        Bintree<PolygonNode> layoutTree = new PolygonBrep(landing).getPolygonBintree();
        // check if there are more polygons above the current segment
        Point3d center = GeomUtils.averagePoint(Arrays.asList(segment));
        ArrayList<PolygonNode> polygons = new ArrayList<>();
        // The upward ray from the segment midpoint is a cheap first test; the box search runs only
        // if something lies above.
        layoutTree.searchRay(center, GeomUtils.Z_VEC, true, polygons);
        if (polygons.size() > 0) {
            // average height of the polygons above an enlarged segment
            Point[] enlargedSegment = offsetSegmentQuad(segment, 1000, false);
            Point minCorner = new Point();
            Point maxCorner = new Point();
            GeomUtils.getBoundingBox(enlargedSegment, minCorner, maxCorner);
            minCorner.z = center.z;
            // The box reaches 1000 to one side of the segment and effectively without limit upward
            // from the midpoint height.
            maxCorner.z = center.z + 1_000_000;
            ArrayList<PolygonNode> extendedPolygons = new ArrayList<>();
            layoutTree.searchBox(minCorner, maxCorner, extendedPolygons);
            double p1zMax = 0;
            for (PolygonNode polygon : extendedPolygons) {
                p1zMax += polygon.getPoints()[0].z + polygon.getPoints()[1].z + polygon.getPoints()[2].z;
            }
            // Average z over the first three vertices of every polygon found; obstruction means
            // that average lies more than 100 above the midpoint.
            p1zMax /= 3 * extendedPolygons.size();
            if (p1zMax > center.z + 100) {
                return true;
            }
        }
        return false;
    }

    /**
     * Try to find other entities overlapping the region defined by the segment, that may land
     *  on other parts of the segment. This is used as a fallback, when there are
     *  no entities lying on the segment (mainly for stairs flights).
     *
     * @param segment the segment to search for overlapping elements
     * @param candidateEntities a narrow collection of entities that is searched for overlaps
     * @param settings the current settings
     * @return landings found based on a broader filter
     */
    private Set<SEntity> findOverlappingEntities(Point[] segment,
                                                 List<SEntity> candidateEntities,
                                                 GuardSettings settings)
    {
        Set<SEntity> betterCandidates = new HashSet<>();
        Point lowPointEntity = new Point();
        Point maxPointEntity = new Point();
        Point lowPointSegment = new Point();
        Point maxPointSegment = new Point();
        for (SEntity betterCandidate : candidateEntities) {
            // check if there is more than 30% overlap with the entity
            sceneModel.getBounds(betterCandidate, lowPointEntity, maxPointEntity);
            lowPointSegment.set(segment[0]);
            maxPointSegment.set(segment[0]);
            GeomUtils.addToBoundingBox(segment, lowPointSegment, maxPointSegment);
            // offset the segment by 1 meter
            Area segmentArea = offsetPolygonArea(segment, 1000, false);
            ImmutableArea projection = areasProxy.getArea(betterCandidate);
            double betterCandidateArea = AreaUtils.getArea(segmentArea);
            segmentArea.intersect(projection);
            // Filter out entities with little overlap, landings that are too low and
            // entities that block the segment
            if (AreaUtils.getArea(segmentArea) / Math.min(AreaUtils.getArea(projection), betterCandidateArea) > 0.3
                    && !isLandingTooLow(betterCandidate, settings, segment)
                    && !isSegmentBlocked(segment, betterCandidate, settings)) {
                betterCandidates.add(betterCandidate);
            }
        }
        return betterCandidates;
    }

    /**
     * @param polygon
     * @param distance
     * @param allowNegativeOffset If true, the negative offset for the segment is also active.
     * @return The area of the offset quad for the given segment.
     */
    private static Area offsetPolygonArea(Point[] polygon, double distance, boolean allowNegativeOffset)
    {
        return AreaUtils.polygonToArea(offsetSegmentQuad(polygon, distance, allowNegativeOffset));
    }

    /**
     * Offset a two point segment sideways by the given amount, and also to the other side
     *  if allowNegativeOffset is set
     *
     *
     * @param segment
     * @param distance
     * @return the four corner points of the offset quad
     */
    private static Point[] offsetSegmentQuad(Point[] segment, double distance, boolean allowNegativeOffset)
    {
        Vector3d dir = new Vector3d(segment[1]);
        dir.sub(segment[0]);
        Vector3d top = new Vector3d();
        // Z cross the direction ignores the segment's z and turns it 90 degrees in plan; the
        // negative scale moves it to the right of the direction. A zero-length segment normalizes
        // to NaN, so callers must reject it first.
        top.cross(GeomUtils.Z_VEC, dir);
        top.normalize();
        top.scale(-distance);

        Point p0 = new Point(segment[0]);
        if (allowNegativeOffset) {
            p0.sub(top);
        }
        Point p1 = new Point(segment[0]);
        p1.add(top);
        Point p2 = new Point(segment[1]);
        p2.add(top);
        Point p3 = new Point(segment[1]);
        if (allowNegativeOffset) {
            p3.sub(top);
        }
        return new Point[] { p0, p1, p2, p3 };
    }

    /**
     * @return Covered ratio from unionArea around a segment [0, 1]. Both overlaps and excess parts of the area
     *         outside the segment are not counted.
     */
    static double coverageRatio(Point[] segment, Area unionArea)
    {
        Point p1 = new Point(segment[1]);
        Point p0 = new Point(segment[0]);
        p1.z = 0;
        p0.z = 0;

        Area segmentArea = offsetPolygonArea(segment, 1, true);
        segmentArea.subtract(unionArea);
        // The denominator is the full area of the two-sided quad (width 2 times the flattened
        // length) scaled by 1e-6. The result is 1 minus the uncovered share, so a quad half
        // outside unionArea gives 0.5.
        double unionLength = 2e-06 * p1.distance(p0);
        return 1 - AreaUtils.getArea(segmentArea) / unionLength;
    }

    /**
     * @return Covered ratio around a segment. Both overlaps and excess parts of the area outside
     *         the segment are not counted.
     */
    private double landingCoverage(Point[] segment, SEntity candidate)
    {
        Point p1 = new Point(segment[1]);
        Point p0 = new Point(segment[0]);
        p1.z = 0;
        p0.z = 0;

        Vector3d segDir = new Vector3d(p1);
        segDir.sub(p0);
        double length = segDir.lengthSquared();
        // A zero, NaN or infinite plan length would make the offset quad undefined, so such a
        // segment counts as uncovered.
        if (Double.isNaN(length) || Double.isInfinite(length) || length <= 0) {
            return 0;
        }
        Area candidateArea = areasProxy.getArea(candidate);
        return coverageRatio(segment, candidateArea);
    }

    /**
     * Checks whether the flattened segment is blocked by the given entity.
     *
     */
    private boolean isSegmentBlocked(Point[] segment, SEntity distractor, GuardSettings settings)
    {
        // Filter out entities which cut the segment: they block the segment to be
        // evaluated with another entity
        Point newPoint0 = new Point(segment[0]);
        Point newPoint1 = new Point(segment[1]);
        newPoint0.z = 0;
        newPoint1.z = 0;
        Point[] newSegment = new Point[] { newPoint0, newPoint1 };
        // The segment is flattened to z 0 so only the plan position decides whether the entity
        // cuts it.
        return checker.updateMaxOffset(distractor, Arrays.asList(new Point[][] { newSegment }), settings, true);
    }

    /**
     * Check if the segment is covered by a list of candidate entities
     *
     * @param segment  unflattened candidate segment
     * @param candidates the list of candidate elements (entity itself is skipped)
     * @param landings the set of all entities intersecting the segment
     * @param offset offset size, as distance to the point in layout plane
     * @param entity the entity we are calculating obstacles for
     * @param isReverse only use candidates reaching above the segment, with a separate area cache
     * @return whether there are candidate entities covering the segment.
     */
    private boolean isSegmentCovered(Point[] segment,
                                     List<SEntity> candidates,
                                     Set<SEntity> landings,
                                     double offset,
                                     SEntity entity,
                                     boolean isReverse,
                                     GuardSettings settings)
    {
        ArrayList<Area> sourceAreas = new ArrayList<>();
        Point minCorner = new Point();
        Point maxCorner = new Point();
        Point newPoint0 = new Point(segment[0]);
        Point newPoint1 = new Point(segment[1]);
        newPoint0.z = 0;
        newPoint1.z = 0;

        for (SEntity landingCandidate : candidates) {
            if (landingCandidate != entity) {
                double segmentMinZ = Math.min(segment[0].z, segment[1].z);
                sceneModel.getBounds(landingCandidate, minCorner, maxCorner);
                double candidateMaxZ = maxCorner.z;
                // In the case of isReverse, skip elements whose top is not more than
                // 50 above the segment's lowest point.
                if (!isReverse || candidateMaxZ > segmentMinZ + 50) {
                    Area candidateArea = getResizedArea(offset, landingCandidate, isReverse);
                    if (GeomUtils2D.segmentAreaIntersect(newPoint0, newPoint1, candidateArea)) {
                        // Every intersecting candidate is recorded even when the union fails to
                        // cover the segment; the callers' uncovered branches depend on that set.
                        landings.add(landingCandidate);
                        sourceAreas.add(candidateArea);
                    }
                }
            }
        }
        Area unionArea = new Area();
        AreaUtils.areaUnion(unionArea, sourceAreas);
        return GeomUtils2D.segmentCoveredByArea(newPoint0, newPoint1, unionArea);
    }

    /**
     * Helper to get a resized projection area
     *  of the candidateLandings (the areas are cached to avoid multiple calculations).
     *
     */
    private Area getResizedArea(double offset, SEntity candidateLandings, boolean resizeOutwards)
    {
        Area candidateArea;

        // Attempt to read the area from the existing cache
        HashMap<SEntity, Area> areaCache = resizeOutwards ? reversedAreaCache : plainAreaCache;
        if (areaCache.containsKey(candidateLandings)) {
            candidateArea = areaCache.get(candidateLandings);
        }
        // Otherwise compute it and add it to the cache
        else {
            candidateArea = areasProxy.getAreaCopy(candidateLandings);
            AreaUtils.resizeArea(candidateArea, offset);
            areaCache.put(candidateLandings, candidateArea);
        }
        // Always return a copy so the cached version is not modified.
        return new Area(candidateArea);
    }

    /**
     * @return The percentage of the barrierArea that is covered by the resized area of layoutPlane.
     */
    private double computeOverlapRatio(SEntity layoutPlane, SEntity barrier, GuardSettings settings)
    {
        Area barrierArea = areasProxy.getAreaCopy(barrier);
        Area planeArea = areasProxy.getAreaCopy(layoutPlane);
        AreaUtils.resizeArea(planeArea, settings.getGuardWidth());
        double barrierAreaValue = AreaUtils.getArea(barrierArea);
        barrierArea.intersect(planeArea);
        return AreaUtils.getArea(barrierArea) / barrierAreaValue;
    }

    /**
     * Checks whether the drop to the barrier is below the required minimum height
     */
    private boolean isBelowBarrierHeight(SEntity barrier, GuardSettings settings, Point[] segment)
    {
        double drop = computeDrop(barrier, settings, segment, true);
        return drop < settings.minHeight;
    }

    /**
     * Finds the climbable objects of the barrier
     *  whose height plus the minimum height exceeds the barrier's drop.
     *
     */
    private Collection<ClimbableObject> findClimbableObjects(SEntity barrier,
                                                             GuardSettings settings,
                                                             Point[] segment)
    {
        double drop = computeDrop(barrier, settings, segment, true);
        return climbableObjectsByEntity
                .getOrDefault(barrier.getUUID(), Collections.emptyList())
                .stream()
                .filter(object -> drop < object.getHeight() + settings.minHeight)
                .collect(Collectors.toList());
    }

    private boolean isLandingTooLow(SEntity candidate, GuardSettings settings, Point[] segment)
    {
        double drop = computeDrop(candidate, settings, segment, false);
        return drop < -settings.searchRange;
    }

    /**
     * @return the maximum drop between the minimum z of the segment and any
     *         subdivided curb heights located right under the segment
     */
    private double computeDropWithCurbs(SEntity barrier,
                                        GuardSettings settings,
                                        Point[] segment,
                                        Collection<SEntity> subdivisionEntities)
    {
        double drop = computeDrop(barrier, settings, segment, false);
        for (SEntity curb : subdivisionEntities) {
            Collection<Point[]> polygons0 = heightCalculator.getPolygons(curb, false);
            Point[] nearestSegment = GuardedAreaPolygons.findNearestSegment(segment, polygons0);
            double dropCand = GuardedAreaPolygons.maxZ(nearestSegment) - GuardedAreaPolygons.minZ(segment);
            // Curb drops are compared after rounding to the length format, so a drop that displays
            // as equal to minHeight is ignored.
            if (roundToLengthFormat(dropCand) < roundToLengthFormat(settings.minHeight)) {
                drop = Math.max(dropCand, drop);
            }
        }
        // The absolute value is returned, so a candidate top 200 below the segment counts as
        // height 200.
        return Math.abs(drop);
    }

    private static double roundToLengthFormat(double value)
    {
        return FallingGuardFinder.roundToLengthFormat(value);
    }

    /**
     * @return the drop between the minimum z of the segment and the maxZ in a guard side area around it.
     */
    private double computeDrop(SEntity barrier, GuardSettings settings, Point[] segment, boolean checkSegmentCoverage)
    {
        Collection<Point[]> searchArea = heightCalculator.getPolygons(barrier, checkSegmentCoverage);
        Point[] nearestSegment = GuardedAreaPolygons.findNearestSegment(segment, searchArea);
        double maxZ = GuardedAreaPolygons.maxZ(nearestSegment);
        double minZ = GuardedAreaPolygons.minZ(segment);
        // Positive when the candidate's top near the segment lies above the segment's lowest
        // point. Example: maxZ 3100, minZ 2000 gives 1100.
        return maxZ - minZ;
    }

    /**
     * Find all entities around the segments with the upper filter
     *
     */
    private List<SEntity> searchLandings(Set<Point[]> segmentUnion, SEntity entity, GuardSettings settings)
    {
        Point lowPoint = new Point();
        Point maxPoint = new Point();
        ArrayList<SEntity> candidates = new ArrayList<>();
        for (Point[] segment : segmentUnion) {
            GeomUtils.getBoundingBox(segment, lowPoint, maxPoint);
            // The horizontal margin is at least 500 even when guardWidth is smaller.
            sceneModel.search(lowPoint, maxPoint, settings.upperFilter, Math.max(settings.getGuardWidth(), 500),
                    settings.getGuardWidth(), candidates);
        }
        return candidates;
    }

    /**
     * Search layout plane and barrier candidates
     *
     */
    private List<SEntity> searchNeighbours(Set<Point[]> segmentUnion, SEntity entity, GuardSettings settings)
    {
        Point lowPoint = new Point();
        Point maxPoint = new Point();
        ArrayList<SEntity> candidates = new ArrayList<>();
        for (Point[] segment : segmentUnion) {
            GeomUtils.getBoundingBox(segment, lowPoint, maxPoint);
            // Extend the search downwards below the segment

            lowPoint.z -= Math.max(settings.searchRange * 2, 1000);
            sceneModel.search(lowPoint, maxPoint, settings.lowerFilter, Math.max(settings.guardDistance * 2, 1000), 0.1,
                    candidates);
        }
        // Remove the entity that is being guarded - no need to check it
        for (Iterator<SEntity> it = candidates.iterator(); it.hasNext();) {
            SEntity candidate = it.next();
            if (candidate == entity) {
                it.remove();
            }
        }
        return candidates;
    }
}
