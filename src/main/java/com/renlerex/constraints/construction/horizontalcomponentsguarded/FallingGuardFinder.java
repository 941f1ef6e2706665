/*
 * Finds stretches along a component's edges where a guard is lacking and reports them as
 * LackingGuard results. findLackingGuards drives the flow. It gathers top and side neighbours in
 * inflated bounding boxes, drops some of them, and registers the rest in a GuardedAreaPolygons
 * cache. It then prunes guard segments by height, keeps edge segments left uncovered by both the
 * upper and lower guard polygons, and tests those against neighbours before LackingGuardAnalyzer
 * builds the results. guardChecker is replaced on every findLackingGuards call and read by later
 * helpers, so those helpers depend on that call running first.
 */
package com.renlerex.constraints.construction.horizontalcomponentsguarded;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.geometry.PolygonNode;
import com.renlerex.sae.geometry.bintree.Bintree;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.SingleTriangleIterator;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.Dimension;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.UUID;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Instances keep per-call state in fields (guardChecker and the two result lengths), so each call
 * overwrites what the previous one left there.
 */
class FallingGuardFinder {

    private final Proxies proxies;

    /**
     * Used by removeBoxCoveredEntities, which drops every top neighbour for which needsGuard
     * returns true.
     */
    final GuardRequirementChecker boxChecker;

    /**
     * Null until findLackingGuards runs; then bound to that call's component and used by
     * removeCoveredEntities and isBlockedSideways.
     */
    private GuardNeighbourSearch guardChecker;

    /**
     * Taken from LackingGuardAnalyzer.getLastDrop after a call that produced candidates; stays 0
     * until then.
     */
    private double gapLength = 0;

    /**
     * Taken from LackingGuardAnalyzer.getMinDrop on the same condition as gapLength.
     */
    private double overlapLength = 0;

    double getOverlapLength() {
        return overlapLength;
    }

    private void setOverlapLength(double overlapLength) {
        this.overlapLength = overlapLength;
    }

    double getGapLength() {
        return gapLength;
    }

    private void setGapLength(double gapLength) {
        this.gapLength = gapLength;
    }

    public FallingGuardFinder(Proxies proxies) {
        this.proxies = proxies;
        boxChecker = new GuardRequirementChecker(proxies);
    }

    /**
     * Neighbour gathering must run before collectGuardCandidates, because that method registers
     * polygons only for the neighbours still in the lists. Pruning must finish before the guard
     * polygon lists are read by findSegmentsNotCoveredBySegments. Returns an empty list when no
     * shared candidate survives.
     */
    List<LackingGuard> findLackingGuards(SEntity component, GuardSettings settings) {
        guardChecker = new GuardNeighbourSearch(proxies, component);
        // The same bintree feeds the polygon cache, lifts the shared segments back onto the
        // component in selectSharedCandidates, and is handed to the analyzer.
        Bintree<PolygonNode> componentBintree = new PolygonBrep(component).getPolygonBintree();

        // Cached polygons for checks.
        GuardedAreaPolygons guardedAreaPolygons =
            new GuardedAreaPolygons(proxies, component, settings, componentBintree);

        ArrayList<SEntity> topNeighbours = new ArrayList<>();
        ArrayList<SEntity> sideNeighbours = new ArrayList<>();
        // Both lists come back already filtered by the polygon cache, by guardChecker coverage
        // (side) and by boxChecker (top).
        gatherNeighbours(component, settings, topNeighbours, sideNeighbours, guardedAreaPolygons);

        // Keyed by top neighbour UUID; an entry exists only when useFootprints is set and at least
        // one climbable object was found.
        Map<UUID, List<ClimbableObject>> climbableObjects = new HashMap<>();
        collectGuardCandidates(component, settings, guardedAreaPolygons, topNeighbours,
            sideNeighbours, climbableObjects);

        List<Point[]> filteredUpper = GeomUtils.findSegmentsNotCoveredBySegments(
            guardedAreaPolygons.remainingPolygons, guardedAreaPolygons.upperGuardPolygons,
            settings.upperHeight, 1.0, false);

        // A segment survives only when its chain's rounded length is strictly greater than rounded
        // offsetX.
        removeShortSegments(filteredUpper, settings.offsetX);

        List<Point[]> filteredLower =
            GeomUtils.findSegmentsNotCoveredBySegments(guardedAreaPolygons.remainingPolygons,
                guardedAreaPolygons.lowerGuardPolygons, settings.guardDistance, 1.0, false);

        // The lower pass uses guardDistance both for the coverage search and as the minimum chain
        // length.
        removeShortSegments(filteredLower, settings.guardDistance);

        // Only segments shared by the upper and lower results can become candidates, and they must
        // still pass the neighbour checks.
        Set<Point[]> selectedCandidates =
            selectSharedCandidates(component, settings, componentBintree, topNeighbours,
                sideNeighbours, filteredUpper, filteredLower, guardedAreaPolygons,
                climbableObjects);

        LackingGuardAnalyzer lackingGuardCreator = new LackingGuardAnalyzer(
            proxies, guardChecker, guardedAreaPolygons, climbableObjects);

        // With no candidates the method returns early, and gapLength and overlapLength keep their
        // values from an earlier call.
        if (!selectedCandidates.isEmpty()) {
            // create the actual results
            List<LackingGuard> lackingGuards = lackingGuardCreator.findLackingGuards(
                component, componentBintree, selectedCandidates, settings);
            setGapLength(lackingGuardCreator.getLastDrop());
            setOverlapLength(lackingGuardCreator.getMinDrop());
            return lackingGuards;
        }

        return Collections.emptyList();
    }

    /**
     * Removes segments that are too short.
     * A component may have multiple guard candidates that are near its end.
     * Measuring the combined length and comparing it against requirement.
     * The sum length must be more than the requirement in order to complain.
     */
    private void removeShortSegments(List<Point[]> segments, double allowedLength) {
        // Survivors go into a separate list instead of being removed during the loop, because
        // measureChainLength reads the full segments list for every reference segment. A short
        // piece that belongs to a long chain is therefore still kept.
        ArrayList<Point[]> filtered = new ArrayList<>();

        for (Point[] segment : segments) {
            // For example, with segments 0→4, 4→8 and 8→12 and allowedLength 10, each one is
            // measured as part of the chain 0,4,8,12 and kept. A lone segment of length 4 has only
            // its own endpoints in its chain and is dropped.
            double length = measureChainLength(segment, segments);
            // Both sides are rounded with the current length format, so a length equal to the
            // limit at that precision is removed.
            length = roundToLengthFormat(length);
            double roundedAllowed = roundToLengthFormat(allowedLength);
            if (length > roundedAllowed){
                filtered.add(segment);
            }
        }
        // Clearing and refilling changes the caller's list in place, which is how
        // findLackingGuards sees the result.
        segments.clear();
        segments.addAll(filtered);
    }

    /**
     * Rounds a value according to the current length format setting.
     */
    static double roundToLengthFormat(double value) {
        // Reads the global unit setting on each call, so the same value can round differently if
        // the length format changes.
        return UnitSettingProxy.get().getLengthFormat().getRoundedInternalValue(value);
    }

    /**
     * Measures a length of a chained segment from a list of segments.
     * A segment is chained if its start point is in the same location as the
     * end of the chain, or its end point is in the same location as the start of the chain.
     *
     * @param reference
     *            Reference segment
     * @param all
     *            Potential segments
     * @return The length of the combined chain, including the reference segment.
     */
    private double measureChainLength(Point[] reference, List<Point[]> all) {

        // Works on a copy so that consuming segments does not shrink the caller's list; the
        // reference segment is in the copy too, but only joins if its endpoints match the chain
        // ends.
        List<Point[]> potentialSegments = new ArrayList<>();
        potentialSegments.addAll(all);

        List<Point> chain = new ArrayList<>();
        chain.add(reference[0]);
        chain.add(reference[1]);

        boolean hasChanges = true;

        // Passes repeat until one adds nothing, because a segment passed over early may fit once
        // the chain grows at the other end. Every join removes a segment, so the loop ends.
        while (hasChanges) {
            hasChanges = false;

            for (Iterator<Point[]> iterator = potentialSegments.iterator(); iterator.hasNext();) {

                Point[] segment = iterator.next();
                Point lastPoint = chain.get(chain.size() - 1);
                Point firstPoint = chain.get(0);

                // Joins only segments pointing the same way, start to chain end or end to chain
                // start, within 0.001. A reversed segment touching the chain is not joined.
                if (segment[0].epsilonEquals(lastPoint, 0.001)) {
                    chain.add(segment[1]);
                    iterator.remove();
                    hasChanges = true;
                } else if (segment[1].epsilonEquals(firstPoint, 0.001)) {
                    chain.add(0, segment[0]);
                    iterator.remove();
                    hasChanges = true;
                }
            }
        }
        // In the 0→4, 4→8, 8→12 case with reference 4→8, the first pass prepends 0 and appends 12,
        // giving the chain 0,4,8,12.
        return GeomUtils2D.polylineLength(chain, false);
    }

    /**
     * Returns the endpoints in segment order, two per segment; the list holds the same Point
     * objects as the segments.
     */
    static List<Point> flattenSegmentPoints(Collection<Point[]> segments) {
        List<Point> points = new ArrayList<>();
        for (Point[] segment : segments) {
            points.add(segment[0]);
            points.add(segment[1]);
        }
        return points;
    }

    private Set<Point[]> selectSharedCandidates(SEntity component, GuardSettings settings,
                                                Bintree<PolygonNode> componentBintree,
                                                ArrayList<SEntity> topNeighbours, ArrayList<SEntity> sideNeighbours,
                                                List<Point[]> filteredTop, List<Point[]> filteredBottom,
                                                GuardedAreaPolygons guardedAreaPolygons,
                                                Map<UUID, List<ClimbableObject>> climbableObjects) {

        ArrayList<Point[]> lowerCandidates = new ArrayList<>();
        // getSharedSegments fills lowerCandidates with the parts common to the upper and lower
        // lists.
        GeomUtils.getSharedSegments(filteredTop, filteredBottom, lowerCandidates, 1.0, 0.001);

        for (Point[] lowerShared : lowerCandidates) {
            // Each endpoint is overwritten in place with the point liftPoint returns for the
            // component's bintree, so the later tests use positions taken from the component.
            lowerShared[0].set(GeomUtils.liftPoint(componentBintree, lowerShared[0]));
            lowerShared[1].set(GeomUtils.liftPoint(componentBintree, lowerShared[1]));
        }

        return findUncoveredSegments(component, settings, topNeighbours,
            sideNeighbours, lowerCandidates, guardedAreaPolygons, climbableObjects);
    }

    private void collectGuardCandidates(SEntity component, GuardSettings settings,
                                        GuardedAreaPolygons guardedAreaPolygons,
                                        ArrayList<SEntity> topNeighbours, ArrayList<SEntity> sideNeighbours,
                                        Map<UUID, List<ClimbableObject>> climbableObjects) {
        // Polygons must be registered before pruning, because pruneSegments reads the height and
        // polygon lists that registration fills.
        registerEntities(component, topNeighbours, guardedAreaPolygons, climbableObjects, settings);
        markSideEntities(sideNeighbours, guardedAreaPolygons);

        // Prune upper guard segments against the minimum height
        pruneSegments(guardedAreaPolygons, settings.minHeight, true);

        // Prune lower guard segments against the search range
        pruneSegments(guardedAreaPolygons, -settings.searchRange, false);
    }

    /**
     * Collects components near the given entity that are within climbing range,
     * together with their height relative to the top of the other entity.
     */
    private List<ClimbableObject> findNearbyEntities(SEntity mainEntity, SEntity neighbourEntity,
                                                     GuardSettings settings) {
        // Called as findNearbyEntities(topNeighbour, component, settings), so mainEntity here is
        // the top neighbour and neighbourEntity is the checked component.
        List<SEntity> neighbours = new ArrayList<>();

        SceneModelProxy sceneModel = proxies.getSceneModelProxy();
        // The search result can contain mainEntity itself, which the equals test below skips.
        sceneModel.search(mainEntity, settings.excludeFilter, settings.offsetY, settings.offsetY, neighbours);

        // Skip the entity itself and process result
        final Point neighbourMin = new Point();
        final Point neighbourMax = new Point();
        // The checked component's bounds are read once and reused for every candidate.
        sceneModel.getBounds(neighbourEntity, neighbourMin, neighbourMax);
        List<ClimbableObject> result = new ArrayList<>();
        neighbours.forEach(component -> {
            if (!mainEntity.equals(component)) {
                Point minimum = new Point();
                Point maximum = new Point();
                sceneModel.getBounds(component, minimum, maximum);

                // Adjust length, when searching from bottom to top.
                double distance = maximum.getZ() - neighbourMax.getZ();

                if (isInRange(component, distance, minimum, maximum, mainEntity, settings)) {
                    result.add(new ClimbableObject(component, distance));
                }
            }
        });

        return result;
    }

    /**
     * Three tests in turn: the height difference must not exceed clearance, both footprint sides
     * must reach tolerance, and the 3D distance must be within offsetY. Here component is the top
     * neighbour from findNearbyEntities.
     */
    private boolean isInRange(SEntity climbableComponent, double distance, Point minpoint,
                              Point maxpoint, SEntity component, GuardSettings settings) {

        if (distance > settings.clearance) {
            return false;
        }

        double dimX = maxpoint.getX() - minpoint.getX();
        double dimY = maxpoint.getY() - minpoint.getY();

        // Thin objects are rejected; for example, with tolerance 50, a box 40 wide in x fails
        // whatever its length in y.
        if (dimX < settings.tolerance || dimY < settings.tolerance) {
            return false;
        }

        // Distance (x and y)
        Dimension dimension =
            Dimension.createComponentComponentDimension(climbableComponent, component,
                Dimension.Direction.Free);

        // Stays 0 when no dimension can be created, so only the vertical difference then counts.
        double horizontalSq = 0;

        if (dimension != null) {
            // Zeroing both z values makes the squared distance purely horizontal.
            dimension.getStart().setZ(0);
            dimension.getEnd().setZ(0);
            horizontalSq = dimension.getDistanceSquared();
        }

        // Get delta z
        Point componentMin = new Point();
        Point componentMax = new Point();
        proxies.getSceneModelProxy().getBounds(component, componentMin,
            componentMax);
        double deltaZ = componentMax.getZ() - maxpoint.getZ();
        // For example, a horizontal gap of 300 and a deltaZ of 400 give sqrt(90000 + 160000) =
        // 500, which is in range only if offsetY is at least 500.
        double totalDistance = Math.sqrt(horizontalSq + deltaZ * deltaZ);

        return totalDistance <= settings.offsetY;
    }

    private Set<Point[]> findUncoveredSegments(SEntity mainEntity, GuardSettings settings,
                                               ArrayList<SEntity> topNeighbours,
                                               ArrayList<SEntity> sideNeighbours,
                                               ArrayList<Point[]> combinedSegment,
                                               GuardedAreaPolygons guardedAreaPolygons,
                                               Map<UUID, List<ClimbableObject>> climbableObjects) {
        // Collects whole segments that are not blocked, plus the segment of each sample point that
        // is clear above and sideways. A HashSet of arrays compares by identity, so an entry is
        // merged only when the same array object is added again.
        Set<Point[]> segmentsForSearching = new HashSet<>();

        // Check points, if ignore conditions happen.
        ArrayList<SamplePoint> samplePoints =
            SamplePoint.sampleAlong(combinedSegment, settings.getGuardWidth());
        // The component is added for the sideways test only and removed again before returning, so
        // the caller's list ends unchanged.
        sideNeighbours.add(mainEntity);

        // Check conditions
        for (Point[] shared : combinedSegment) {
            // isSegmentBlocked also returns true when no nearby neighbour pair is found, so such a
            // segment can enter only through the sample point loop below.
            if (!isSegmentBlocked(shared, topNeighbours, settings.offsetX)) {
                segmentsForSearching.add(shared);
            }
        }

        // Check points
        for (SamplePoint point : samplePoints) {
            // Check the upper edge of samplepoint
            double halfHeight = Math.max(settings.offsetX * 0.5, settings.upperHeight);

            // The upward reach is the larger of half offsetX and upperHeight; for example, offsetX
            // 1100 and upperHeight 400 give 550. The sideways test uses guardDistance as its reach
            // and negative searchRange as its z shift.
            if (!isBlockedAbove(point, mainEntity, topNeighbours, halfHeight, settings.minHeight,
                settings, guardedAreaPolygons, climbableObjects)
                && !isBlockedSideways(point, mainEntity, sideNeighbours, settings.guardDistance,
                    -settings.searchRange, settings, guardedAreaPolygons)) {

                segmentsForSearching.add(point.segment);
            }
        }
        sideNeighbours.remove(mainEntity);

        return segmentsForSearching;
    }

    /**
     * Searching for entities and removal if they can be covered by an ignoring box.
     *
     * @param component
     *            Search around this component.
     * @param settings
     *            Settings of the search
     * @param top
     *            See stuff from top into this list.
     * @param side
     *            See stuff from side into this list.
     * @param guardedAreaPolygons
     *            Cached polygons used for filtering the candidates.
     */
    private void gatherNeighbours(SEntity component, GuardSettings settings,
                                  ArrayList<SEntity> top, ArrayList<SEntity> side,
                                  GuardedAreaPolygons guardedAreaPolygons) {
        // Point3d bounds are passed to searchNeighbourhood in max, min order, which matches its
        // parameter order.
        Point3d minp = new Point3d();
        Point3d maxp = new Point3d();
        proxies.getSceneModelProxy().getBounds(component, minp, maxp);

        searchNeighbourhood(component, settings, maxp, minp, top, side);

        // The widest of the three offsets bounds the candidate filter; for example, 400, 600 and
        // 1100 give 1100.
        double maxOffset = Math.max(settings.upperHeight, settings.guardDistance);
        maxOffset = Math.max(maxOffset, settings.offsetX);
        guardedAreaPolygons.filterCandidates(top, side, maxOffset, minp.z, maxp.z);
        // Side neighbours are pruned through guardChecker against the outer polygons, and top
        // neighbours are pruned through boxChecker, after filterCandidates has already cut both
        // lists.
        removeCoveredEntities(guardedAreaPolygons.outerPolygons, side, settings);
        removeBoxCoveredEntities(top, minp, maxp, settings);
    }

    private void removeCoveredEntities(ArrayList<Point[]> outerPolygons,
                                       ArrayList<SEntity> sideNeighbours, GuardSettings settings) {
        // Iterator removal lets neighbours be dropped while walking the list.
        for (Iterator<SEntity> neighbourIterator = sideNeighbours.iterator(); neighbourIterator.hasNext();) {
            SEntity neighbour = neighbourIterator.next();

            ArrayList<Point[]> outerPolygonsCopy = outerPolygons;
            // Every side neighbour is tested against the same outer polygon list.
            boolean covered =
                guardChecker.updateMaxOffset(neighbour, outerPolygonsCopy, settings, false);
            if (covered) {
                neighbourIterator.remove();
            }
        }
    }

    /**
     * Checks whether a neighbour above guards the sample point.
     *
     * @param samplePoint
     *            The point that we are testing.
     * @param main
     *            The original object.
     * @param topNeighbours
     *            List of neighbours.
     * @param maxDistance
     *            The maximum distance we are checking.
     * @param ignoreTop
     *            The z offset, shifting where the point is picked.
     * @param settings
     *            The constraint settings.
     * @param guardedAreaPolygons
     *            Cached polygons for checks.
     * @param climbableObjects
     *            Climbable components per neighbour.
     *
     * @return true, if a neighbour within range blocks the sample point.
     */
    private boolean isBlockedAbove(SamplePoint samplePoint, SEntity main,
                                   ArrayList<SEntity> topNeighbours, double maxDistance,
                                   double ignoreTop, GuardSettings settings,
                                   GuardedAreaPolygons guardedAreaPolygons,
                                   Map<UUID, List<ClimbableObject>> climbableObjects) {
        // Each top neighbour is skipped when its box is out of horizontal range or the resolver
        // reports needsGuard. Otherwise the distance between the sample projection and the guard
        // point decides. The first blocking neighbour ends the search.
        SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();

        // These holders are reused across iterations; getBounds overwrites them for each
        // neighbour.
        Point neighbourBBMin = new Point();
        Point neighbourBBMax = new Point();
        Vector3d depth = new Vector3d();
        for (SEntity neighbour : topNeighbours) {
            sceneModelProxy.getBounds(neighbour, neighbourBBMin, neighbourBBMax);
            // Neighbours without a map entry get an empty list rather than null.
            List<ClimbableObject> climbables =
                climbableObjects.getOrDefault(neighbour.getUUID(), Collections.emptyList());

            GeomUtils.getBoundingBoxPointDistSqr(samplePoint, neighbourBBMin, neighbourBBMax,
                depth);

            // Only x and y of the box offset count, so height above or below the box does not
            // affect the range test.
            double keepOutDistanceSquared = depth.x * depth.x + depth.y * depth.y;
            double topShadow = samplePoint.z + ignoreTop;
            GuardPointResolver guardPointResolver =
                new GuardPointResolver(this, proxies.getAreasAndFootprintsProxy(),
                    samplePoint, ignoreTop, settings, true, neighbourBBMin, neighbourBBMax,
                    neighbour, topShadow, main, guardedAreaPolygons, climbables);

            // Squared values are compared after rounding; for example, a box 300 away with
            // maxDistance 550 gives 90000 against 302500, which is within range.
            boolean outsideRange = roundToLengthFormat(keepOutDistanceSquared) > roundToLengthFormat(maxDistance * maxDistance);
            if(!outsideRange && !guardPointResolver.needsGuard()){
                boolean hasGuardPoint = guardPointResolver.computeGuardPoints();
                Point sampleProjection = guardPointResolver.sampleProjection;
                Point guardPoint = guardPointResolver.guardPoint;
                // The squared distance stays at 1e6 when no guard point is found, so that case
                // blocks only if rounded maxDistance squared reaches 1e6; with maxDistance 550 it
                // does not.
                double distanceSquared = 1e6;
                if(hasGuardPoint){
                    distanceSquared = (sampleProjection.x - guardPoint.x) * (sampleProjection.x - guardPoint.x)
                            + (sampleProjection.y - guardPoint.y) * (sampleProjection.y - guardPoint.y);
                }
                double roundedDistanceSquared = roundToLengthFormat(distanceSquared);
                double roundedMaxDistanceSquared = roundToLengthFormat(maxDistance * maxDistance);
                boolean blocked = roundedDistanceSquared <= roundedMaxDistanceSquared;
                if(blocked){
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isSegmentBlocked(Point[] segment, ArrayList<SEntity> topNeighbours,
                                     double offsetX) {

        // Hold the first top neighbour whose footprint lies near the segment's start and end
        // respectively.
        SEntity neighbour1 = null;
        SEntity neighbour2 = null;

        // TODO test if clearance is possible.
        double maxDistanceSq = 300d;
        double allowedJitter = 10d;

        for (SEntity candidate : topNeighbours) {
            Area areaCopy = proxies.getAreasAndFootprintsProxy().getAreaCopy(candidate);
            // Any top neighbour whose area covers the whole segment within allowedJitter blocks it
            // at once.
            if (GeomUtils2D.segmentCoveredByArea(segment[0], segment[1], areaCopy, allowedJitter)) {
                return true;
            } else {
                Point[] neighbourFootPrint =
                    Proxies.get(candidate).getAreasAndFootprintsProxy().getFootprint(candidate);
                // Only the first matching neighbour is kept for each end, so the order of
                // topNeighbours decides the pair.
                if (neighbour1 == null
                    && GeomUtils2D.pointPolygonDistanceSqr(segment[0], neighbourFootPrint) < maxDistanceSq) {
                    neighbour1 = candidate;
                }
                if (neighbour2 == null
                    && GeomUtils2D.pointPolygonDistanceSqr(segment[1], neighbourFootPrint) < maxDistanceSq) {
                    neighbour2 = candidate;
                }
            }
        }

        // False when either neighbour is null.
        boolean sameGroup = inSameRootGroup(neighbour1, neighbour2);

        // Two different root groups near both ends block the segment only if their footprints are
        // within offsetX; for example, offsetX 1100 and a footprint gap of 900 give 810000 against
        // 1210000, so it is blocked.
        if (neighbour1 != null && neighbour2 != null && !sameGroup) {
            Point[] p1 =
                Proxies.get(neighbour1).getAreasAndFootprintsProxy().getFootprint(neighbour1);
            Point[] p2 =
                Proxies.get(neighbour2).getAreasAndFootprintsProxy().getFootprint(neighbour2);

            double dsq = GeomUtils2D.polygonPolygonDistanceSqr(p1, p2);
            boolean blocked = roundToLengthFormat(dsq) <= roundToLengthFormat(offsetX * offsetX);
            return blocked;
        } else {
            // Also reached when one or both ends have no nearby neighbour, or both ends share a
            // root group.
            return true;
        }
    }

    /**
     * Little check, if two stuffs belong to the same tree (decompositiontree that is).
     */
    private boolean inSameRootGroup(SEntity component1, SEntity component2) {
        if (component1 != null && component2 != null) {
            // Roots are compared by identity.
            return findRootEntity(component1) == findRootEntity(component2);
        }
        return false;
    }

    private SEntity findRootEntity(SEntity root) {
        SortedSet<SEntity> decomposes = root.getRelated(SDecomposes.class, false, SEntity.class);
        // Follows the first SDecomposes relation, in the sorted set's order, upward until an
        // entity has none; recursion depth equals the decomposition depth.
        return decomposes.isEmpty() ? root : findRootEntity(decomposes.first());
    }

    /**
     * Checks whether a side neighbour guards the sample point.
     *
     * @param samplePoint
     *            Investigate this point
     * @param component
     *            The mainEntity object.
     * @param sideNeighbours
     *            The sides.
     * @param maxDistance
     *            The maximum distance we are checking.
     * @param ignoreTop
     *            The z offset, shifting where the point is picked.
     * @param guardedAreaPolygons
     *            Cached polygons for checks.
     * @return true, if a neighbour within range blocks the sample point.
     */
    private boolean isBlockedSideways(SamplePoint samplePoint, SEntity component,
                                      ArrayList<SEntity> sideNeighbours, double maxDistance,
                                      double ignoreTop, GuardSettings settings,
                                      GuardedAreaPolygons guardedAreaPolygons) {

        // Like isBlockedAbove, but the distance depends on vertical agreement, and a neighbour
        // whose guardChecker test covers the sample segment never blocks.
        SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();
        Point neighbourBBMin = new Point();
        Point neighbourBBMax = new Point();
        Vector3d sampleToSquareVec = new Vector3d();
        double smallestXYDistance = 0.0;
        double smallestSq;

        for (SEntity neighbour : sideNeighbours) {
            sceneModelProxy.getBounds(neighbour, neighbourBBMin, neighbourBBMax);

            GeomUtils.getBoundingBoxPointDistSqr(samplePoint, neighbourBBMin, neighbourBBMax,
                sampleToSquareVec);

            double keepOutDistanceSquared =
                sampleToSquareVec.x * sampleToSquareVec.x + sampleToSquareVec.y * sampleToSquareVec.y;

            double topShadow = samplePoint.z + ignoreTop;

            GuardPointResolver guardPointResolver =
                new GuardPointResolver(this, proxies.getAreasAndFootprintsProxy(),
                    samplePoint, ignoreTop, settings, false, neighbourBBMin, neighbourBBMax,
                    neighbour, topShadow, component, guardedAreaPolygons, null);

            boolean outsideRange = roundToLengthFormat(keepOutDistanceSquared) > roundToLengthFormat(maxDistance * maxDistance);
            if(outsideRange || guardPointResolver.needsGuard()){
                continue;
            }

            //compute the closest distance between the sample point and the guard point
            boolean hasGuardPoint = guardPointResolver.computeGuardPoints();
            Point sampleProjection = guardPointResolver.sampleProjection;
            Point guardPoint = guardPointResolver.guardPoint;
            double distanceSquared = 1e6;
            // When the projection and the guard point differ in z by no more than searchRange, the
            // guard point distance is used. For example, with searchRange 1000, a difference of
            // 1200 falls through to the mesh distance.
            if(roundToLengthFormat(Math.abs(sampleProjection.z - guardPoint.z))
                    <= roundToLengthFormat(settings.searchRange)){
                if(hasGuardPoint){
                    distanceSquared = (sampleProjection.x - guardPoint.x) * (sampleProjection.x - guardPoint.x)
                            + (sampleProjection.y - guardPoint.y) * (sampleProjection.y - guardPoint.y);
                }
            } else {
                //compute the closest horizontal distance between the sample point and the neighbour
                SingleTriangleIterator no3D = new SingleTriangleIterator();
                // A triangle with all three corners at the sample point lets horizontalDistance
                // measure from a single point to the neighbour's triangles.
                no3D.set(samplePoint, samplePoint, samplePoint);
                Point p1 = new Point();
                Point p2 = new Point();
                smallestXYDistance = GeomUtils.horizontalDistance(no3D, sceneModelProxy
                            .getTriangleIterator(neighbour), p1, p2);
                smallestSq = smallestXYDistance * smallestXYDistance;
                distanceSquared = smallestSq;
            }

            List<Point[]> segmentToCheck = new ArrayList<>();
            segmentToCheck.add(samplePoint.segment);
            // Uses the guardChecker built for the current findLackingGuards call.
            boolean covered = guardChecker.updateMaxOffset(neighbour, segmentToCheck, settings, false);

            double roundedDistanceSquared = roundToLengthFormat(distanceSquared);
            double roundedMaxDistanceSquared = roundToLengthFormat(maxDistance * maxDistance);
            // Blocking needs both closeness and no coverage of the sample segment by this
            // neighbour.
            boolean blocked = (roundedDistanceSquared <= roundedMaxDistanceSquared) && !covered;
            if(blocked){
                return true;
            }
        }

        return false;

    }

    /*
     * Removes guard segments whose heights fail the threshold check.
     * @param guardedAreaPolygons anything from this box is examined.
     * @param threshold the height threshold
     * @param isUpper
     *            Selects the upper or lower guard segments
     */
    private void pruneSegments(GuardedAreaPolygons guardedAreaPolygons, double threshold, boolean isUpper) {

        // heights and polygons are parallel lists, so index i refers to the same guard in both and
        // both must be removed together.
        List<Point[]> heights = isUpper ? guardedAreaPolygons.upperGuardHeights : guardedAreaPolygons.lowerGuardHeights;
        List<Point[]> polygons = isUpper ? guardedAreaPolygons.upperGuardPolygons : guardedAreaPolygons.lowerGuardPolygons;

        // Walking backwards keeps the unvisited indices valid after a removal.
        for (int i = heights.size() - 1; i >= 0; --i) {
            final Point[] points = heights.get(i);

            // && binds tighter than ||, so the above-test applies only to lower segments. With
            // threshold -searchRange, a lower segment goes if it is below -searchRange or above
            // searchRange.
            if (guardedAreaPolygons.isBelowGuard(threshold, points)
                    || !isUpper && guardedAreaPolygons.isAboveGuard(-threshold, points)) {
                polygons.remove(i);
                heights.remove(i);
            }
        }
    }

    /**
     * Register the neighbours found above the object.
     *
     * @param mainEntity
     *            The object we are looking at.
     * @param topNeighbours
     *            The neighbours to register.
     * @param guardedAreaPolygons
     *            A cached thingy with polygons to difference with.
     * @param climbableObjects
     *            Components that are in range
     * @param settings
     *            The constraint settings.
     */
    private void registerEntities(SEntity mainEntity, ArrayList<SEntity> topNeighbours,
                                  GuardedAreaPolygons guardedAreaPolygons,
                                  Map<UUID, List<ClimbableObject>> climbableObjects,
                                  GuardSettings settings) {
        for (SEntity neighbour : topNeighbours) {
            // True marks the neighbour as a top entity in the cache; markSideEntities passes
            // false.
            guardedAreaPolygons.ensureEntityComputed(true, neighbour);
            if (settings.useFootprints) {
                List<ClimbableObject> nearbyEntities =
                    findNearbyEntities(neighbour, mainEntity, settings);
                // Empty results are not stored, so the getOrDefault lookup in isBlockedAbove
                // supplies an empty list.
                if (!nearbyEntities.isEmpty()) {
                    climbableObjects.put(neighbour.getUUID(), nearbyEntities);
                }
            }
        }
    }

    private void markSideEntities(ArrayList<SEntity> sideNeighbours,
                                  GuardedAreaPolygons guardedAreaPolygons) {
        for (SEntity neighbour : sideNeighbours) {
            guardedAreaPolygons.ensureEntityComputed(false, neighbour);
        }
    }

    private void removeBoxCoveredEntities(ArrayList<SEntity> topNeighbours, Point3d minp, Point3d maxp,
                                          GuardSettings settings) {
        for (Iterator<SEntity> neighbourIterator = topNeighbours.iterator(); neighbourIterator.hasNext();) {
            SEntity neighbour = neighbourIterator.next();
            // A true result from needsGuard removes the neighbour from the top list.
            boolean covered = boxChecker.needsGuard(minp, maxp, settings, neighbour);

            if (covered) {
                neighbourIterator.remove();
            }
        }
    }

    /**
     * Builds two boxes from the component bounds and searches each with its own filter, wrapped so
     * that decomposed parts are also considered.
     */
    private void searchNeighbourhood(SEntity mainEntity, GuardSettings settings,
                                     Point3d mainEntityBBMax, Point3d mainEntityBBMin,
                                     ArrayList<SEntity> topNeighbours, ArrayList<SEntity> sideNeighbours) {

        final Point3d searchTopCeden = new Point3d();
        final Point3d searchTopFloor = new Point3d();
        final Point3d searchSideCeden = new Point3d();
        final Point3d searchSideFloor = new Point3d();

        searchSideFloor.set(mainEntityBBMin);
        searchSideCeden.set(mainEntityBBMax);
        searchTopFloor.set(mainEntityBBMin);
        searchTopCeden.set(mainEntityBBMax);

        // inflate search surface for gathering
        // above an object
        searchTopCeden.z += settings.minHeight + settings.clearance;
        // The top box grows by upperHeight on each side in x and y. Its floor sits at the
        // component's top and its ceiling is raised by minHeight plus clearance; for example, z
        // from 0 to 1000 with 200 and 1800 gives a box from 1000 to 3000.
        searchTopCeden.x += settings.upperHeight;
        searchTopCeden.y += settings.upperHeight;
        searchTopFloor.x -= settings.upperHeight;
        searchTopFloor.y -= settings.upperHeight;
        searchTopFloor.z = mainEntityBBMax.z;

        // sides
        searchSideFloor.z -= settings.searchRange;
        // The side box grows by guardDistance in x and y and reaches searchRange below the
        // component's bottom, while its top stays at the component's top.
        searchSideCeden.x += settings.guardDistance;
        searchSideCeden.y += settings.guardDistance;
        searchSideFloor.x -= settings.guardDistance;
        searchSideFloor.y -= settings.guardDistance;

        // gather from above
        SceneModelProxy sceneModel = proxies.getSceneModelProxy();
        sceneModel.search(searchTopFloor, searchTopCeden,
            new DecomposedInclusiveFilter(settings.upperFilter), 0, 0, topNeighbours);

        // gather from side
        sceneModel.search(searchSideFloor, searchSideCeden,
            new DecomposedInclusiveFilter(settings.lowerFilter), 0, 0, sideNeighbours);

        // Remove the currently being iterated object.
        topNeighbours.remove(mainEntity);
        // The component is removed because each search box contains it.
        sideNeighbours.remove(mainEntity);
    }

    @ExtensionInterface
    private static class DecomposedInclusiveFilter implements EntityFilterInterface {
        private static final long serialVersionUID = 1L;
        private final EntityFilterInterface subFilter;

        public DecomposedInclusiveFilter(EntityFilterInterface subFilter) {
            this.subFilter = subFilter;
        }

        @Override
        public boolean accept(Entity entity) {
            if (subFilter.accept(entity)) {
                return true;
            }

            boolean isOk = false;
            for (Entity related : entity.getRelated(SDecomposes.class, false, Entity.class, Integer.MAX_VALUE)) {
                // |= keeps testing the remaining related entities after a match; the result is
                // true if any of them is accepted, and false if there are none.
                isOk |= subFilter.accept(related);
            }
            return isOk;
        }
    }
}
