package com.renlerex.saf.plugins.routeplugin;

import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.geometry.PolygonNode;
import com.renlerex.sae.geometry.octree.Octree;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.smc.api.model.components.Handrail;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

/**
 * Checks that the handrail elements of a vertical access element are "continuous", meaning that
 * the sequence of handrail elements, when "walked" along the flights and landings, has no
 * discontinuities.
 */
public class HandrailContinuityWalk
{
    private final double tolerance;
    private final double bridgeTolerance;

    public HandrailContinuityWalk(double tolerance) {
        this.tolerance = tolerance;
        this.bridgeTolerance = tolerance;
    }

    /**
     * Determines whether the handrails in the given VerticalAccessElementProperties form a
     * continuous section.
     *
     * <p>When walking along the elements, the handrail footprint of each flight, merged with the
     * connecting footprint of a preceding landing, must overlap both the bottom and the top
     * segment of the flight. On a landing, only the handrail elements touching both the footprint
     * of the preceding flight and its top segment are taken along. Landings accepted by the given
     * predicate interrupt the walk. A handrail element whose footprint falls apart into several
     * large regions makes the handrail fail.
     *
     * <p>Finally, the breps of each group of handrail elements must be parallel to each other
     * (see {@link #areHandrailBrepParallel(PolygonBrep, PolygonBrep)}) and lie within the
     * tolerance of the breps of the following group.
     *
     * @param properties The VerticalAccessElementProperties of the handrail to verify
     * @param side The handrail side to verify
     * @param handrailLandingChecker Landings at which the walk is interrupted
     * @return Whether the handrail geometry can be considered continuous
     */
    public boolean isHandrailContinuous(
        VerticalAccessElementProperties properties,
        Handrail.Side side,
        Predicate<VerticalAccessElementLanding> handrailLandingChecker)
    {
        // With no elements there is nothing to break the handrail.
        VerticalAccessElement[] verticalAccessElements = properties.getElements();
        if (verticalAccessElements.length == 0) {
            return true;
        }

        Area previousSegment = null;
        Area landingFootprint = null;
        Area previousFlightFootprint = null;
        boolean hadNoFlight = true;
        ArrayList<HandrailBrepGroup> handrailGroups = new ArrayList<HandrailBrepGroup>();

        for (int i = 0; i < verticalAccessElements.length; ++i) {
            VerticalAccessElement verticalAccessElement = verticalAccessElements[i];
            if (verticalAccessElement instanceof VerticalAccessElementFlight) {
                VerticalAccessElementFlight flight =
                    (VerticalAccessElementFlight)verticalAccessElement;

                // Null at the start or after an interrupting landing. In that case the flight's
                // own bottom segment is where the walk begins.
                if (previousSegment == null) {
                    previousSegment =
                        HandrailUtils.createSegmentArea(flight.getBottomSegmentPoints());
                }
                Area topSegment = HandrailUtils.createSegmentArea(flight.getTopSegmentPoints());

                List<HandrailElement> handrailElements =
                    flight.getHandrailElements().stream().filter(e -> e.getSide() == side).toList();
                // Groups are added in element order: flights, connecting landings, and null for
                // interrupting landings. The pairwise checks below rely on that order.
                handrailGroups.add(new HandrailBrepGroup(handrailElements));
                Area currentFlightFootprint = flightFootprint(flight, side);
                if (currentFlightFootprint == null) {
                    return false;
                }

                // A connecting landing footprint is merged in, so a handrail that continues across
                // the landing can reach the previous top segment.
                Area actualCurrentFlightArea =
                    landingFootprint == null
                        ? currentFlightFootprint
                        : mergeAreas(currentFlightFootprint, landingFootprint);
                // This stays true only while every flight area so far has been empty. Once one is
                // non-empty it remains false. While it is true, the overlap test is skipped, so
                // leading flights without handrail footprint on this side pass.
                hadNoFlight = hadNoFlight && actualCurrentFlightArea.isEmpty();

                boolean adjecentElementsOverlap =
                    hadNoFlight
                        || (GeomUtils.areaIntersect(actualCurrentFlightArea, previousSegment)
                            && GeomUtils.areaIntersect(actualCurrentFlightArea, topSegment));
                if (!adjecentElementsOverlap) {
                    return false;
                }

                // The next flight or landing must connect to this top segment.
                previousSegment = topSegment;
                previousFlightFootprint = currentFlightFootprint;
                // A landing footprint is merged into the following flight only.
                landingFootprint = null;
            } else if (verticalAccessElement instanceof VerticalAccessElementLanding) {
                VerticalAccessElementLanding landing =
                    (VerticalAccessElementLanding)verticalAccessElement;

                // A landing before any flight, or right after an interruption, adds no group.
                if (previousSegment == null) {
                    // VerticalAccessElementLanding without a preceding flight
                    // does not cause an error
                    continue;
                }
                // An accepted landing restarts the walk. The next flight takes its own bottom
                // segment. The null group marks the break, and connectsTo treats a null next group
                // as connected.
                if (handrailLandingChecker.test(landing)) {
                    previousSegment = null;
                    landingFootprint = null;
                    handrailGroups.add(null);
                    continue;
                }

                var landingHandrailElements = new ArrayList<HandrailElement>();
                landingFootprint =
                    landingConnectingArea(
                        landing,
                        previousFlightFootprint,
                        previousSegment,
                        landingHandrailElements);
                if (landingFootprint == null) {
                    return false;
                }
                handrailGroups.add(new HandrailBrepGroup(landingHandrailElements));
            } else {
                // Any other element type ends the walk as continuous, and the brep checks below
                // are skipped.
                return true;
            }
        }

        if (handrailGroups.stream().allMatch(brepGroup -> brepGroup == null || brepGroup.hasNoBrep())) {
            // No group has any brep to test against
            return true;
        }
        // A single group has no neighbour to connect to, so only the parallelism of its breps is
        // tested.
        if (handrailGroups.size() == 1 && handrailGroups.getFirst() != null) {
            // There's exactly one handrail group, its breps must be parallel
            if (!handrailGroups.getFirst().allParallel()) {
                return false;
            }
        } else {
            // There's many groups, they can be handrail landings or segments
            // (and null for landings to be ignored by the checker)
            for (int i = 0; i < handrailGroups.size(); i++) {
                HandrailBrepGroup brepGroup = handrailGroups.get(i);
                if (brepGroup == null) {
                    continue;
                }
                if (!brepGroup.allParallel()) {
                    // The group does not consist of breps that are parallel with each other
                    return false;
                }
                // A group without breps fails connectsTo unless the next group is null or the same
                // instance. So a flight with no breps on this side, followed by a group, fails.
                // The all-empty case is caught above.
                if (!brepGroup.connectsTo(
                    i + 1 < handrailGroups.size() ? handrailGroups.get(i + 1) : null))
                {
                    //  Handrails not connected with the next part => fail
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns the footprint of a {@link VerticalAccessElementFlight} by flattening the area of the
     * handrail elements on the side.
     *
     * @param flight {@link VerticalAccessElementFlight} whose footprint to create
     * @param side side of the flight to use
     * @return footprint area of flight, or null if an element footprint has several large regions
     */
    private Area flightFootprint(
        VerticalAccessElementFlight flight, Handrail.Side side)
    {
        List<HandrailElement> handrailElements =
            flight.getHandrailElements().stream().filter(e -> e.getSide() == side).toList();

        Area flightFootprint = new Area();
        for (HandrailElement element : handrailElements) {
            Area elementFootprint =
                AreaUtils.polygonToArea(element.getFootprintPoints(), 0.5);

            if (element.getFootprintHoles() != null) {
                for (Point[] hole : element.getFootprintHoles()) {
                    Area holeArea = AreaUtils.polygonToArea(hole);
                    elementFootprint.subtract(holeArea);
                }
            }

            // One element that splits into two or more large regions rejects the whole flight.
            if (hasMultipleLargeRegions(elementFootprint)) {
                return null;
            }

            flightFootprint.add(elementFootprint);
        }

        // Only the largest polygon is kept, so smaller separate pieces of the combined footprint
        // are dropped.
        if (!flightFootprint.isEmpty()) {
            var largestPolygon =
                AreaUtils.getLargestPolygon(flightFootprint, 0.0);
            if (largestPolygon != null) {
                flightFootprint = AreaUtils.polygonToArea(largestPolygon);
            }
        }
        return flightFootprint;
    }

    /**
     * Merges the provided areas into one.
     *
     * @param jointFlightFootprint Area whose extents are used as base, never {@code null}.
     * @param flightFootprint Area to fit into jointFlightFootprint, can be {@code null} or empty.
     * @return Area with a footprint that covers both areas.
     */
    private Area mergeAreas(Area jointFlightFootprint, Area flightFootprint) {
        // The argument is copied, so the caller's area is not changed.
        Area finalFootprint = new Area(jointFlightFootprint);
        if (flightFootprint != null && !flightFootprint.isEmpty()) {
            finalFootprint.add(flightFootprint);
        }

        if (!finalFootprint.isEmpty()) {
            Point[] largestPolygon =
                AreaUtils.getLargestPolygon(finalFootprint, 0.0);
            if (largestPolygon != null) {
                finalFootprint = AreaUtils.polygonToArea(largestPolygon);
            }
        }

        return finalFootprint;
    }

    /**
     * Returns the footprint of a {@link VerticalAccessElementLanding} by flattening the area of the
     * handrail elements that touch both optBottomSegment (when given) and optTopSegment.
     *
     * @param landing {@link VerticalAccessElementLanding} whose footprint to create
     * @param optBottomSegment The footprint of the preceding flight to connect to, can be null
     * @param optTopSegment The top segment of the preceding flight to connect to
     * @param landingHandrailElements Receives the handrail elements that connect
     * @return footprint area of the landing, or null if an element footprint has several large
     *         regions
     */
    private Area landingConnectingArea(
        VerticalAccessElementLanding landing,
        Area optBottomSegment,
        Area optTopSegment,
        ArrayList<HandrailElement> landingHandrailElements)
    {
        List<HandrailElement> handrailElements = landing.getHandrailElements();


        Area joinedElements = new Area();
        for (HandrailElement element : handrailElements) {
            Area elementFootprint =
                AreaUtils.polygonToArea(element.getFootprintPoints(), 0.5);
            if (hasMultipleLargeRegions(elementFootprint)) {
                return null;
            }

            // When a bottom area is given, an element must touch it and the top segment. Otherwise
            // touching the top segment is enough. Elements that do not connect are not collected.
            if (optBottomSegment != null) {
                if (GeomUtils.areaIntersect(elementFootprint, optBottomSegment)
                    && GeomUtils.areaIntersect(elementFootprint, optTopSegment))
                {
                    joinedElements.add(elementFootprint);
                    landingHandrailElements.add(element);
                }
            } else {
                if (GeomUtils.areaIntersect(elementFootprint, optTopSegment)) {
                    joinedElements.add(elementFootprint);
                    landingHandrailElements.add(element);
                }
            }
        }

        if (!joinedElements.isEmpty()) {
            var largestPolygon =
                AreaUtils.getLargestPolygon(joinedElements, 0.0);
            if (largestPolygon != null) {
                joinedElements = AreaUtils.polygonToArea(largestPolygon);
            }
        }

        return joinedElements;
    }

    private boolean hasMultipleLargeRegions(Area elementFootprint) {
        if (elementFootprint == null || elementFootprint.isEmpty()) {
            return false;
        }
        // A single region can never count as two.
        if (elementFootprint.isSingular()) {
            return false;
        }
        List<Point[]> largePolygons = new ArrayList<>();
        AreaUtils.areaToPolygons(elementFootprint, largePolygons, null);

        int largeRegions = 0;
        // 30 * 30 = 900. Pieces of area 1000 and 950 give two large regions (true), while pieces
        // of 1000 and 500 give one (false).
        double desiredAreaMin = 30 * 30;
        for (Point[] polygon : largePolygons) {
            double polygonArea = Math.abs(GeomUtils2D.polygonArea(polygon));
            if (polygonArea > desiredAreaMin) {
                largeRegions++;
                if (largeRegions > 1) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Not static, so that connectsTo can read the enclosing tolerance.
     */
    final class HandrailBrepGroup
    {
        private final ArrayList<PolygonBrep> brepList = new ArrayList<>();

        HandrailBrepGroup(Collection<HandrailElement> landingHandrailElements) {
            for (HandrailElement element : landingHandrailElements) {
                PolygonBrep polygonBrep = element.getPolygonBrep();
                // Elements that share a brep contribute it once.
                if (!brepList.contains(polygonBrep)) {
                    brepList.add(polygonBrep);
                }
            }
        }

        public boolean hasNoBrep() {
            return brepList.isEmpty();
        }

        public boolean connectsTo(HandrailBrepGroup other) {
            if (other == null) {
                return true; // beyond last element
            }
            if (other == this) {
                return true; // is instance of current
            }
            if (brepList.isEmpty()) {
                return false; // no Brep to calculate from
            }
            if (other.brepList.isEmpty()) {
                return false; // no Brep to calculate from
            }
            // Breps found in both groups are skipped, and so are parallel pairs. Every remaining
            // pair must lie within tolerance. If all breps are shared, the groups connect.
            for (PolygonBrep brep : brepList) {
                if (other.brepList.contains(brep)) {
                    continue; // Brep not calculated from, as it exists in both groups
                }

                for (PolygonBrep otherBrep : other.brepList) {
                    if (brepList.contains(otherBrep)) {
                        continue; // Brep not calculated from, as it exists in both groups
                    }

                    if (HandrailContinuityWalk.areHandrailBrepParallel(brep, otherBrep)) {
                        continue; //Not calculated between parallel breps
                    }

                    //  Handrails not connected with next group (Brep distance > tolerance)
                    if (GeomUtils.distance(brep, otherBrep, new Point(), new Point())
                        > tolerance)
                    {
                        return false;
                    }
                }
            }

            return true;
        }

        public boolean allParallel() {
            for (int i = 0; i < brepList.size(); i++) {
                for (int j = i + 1; j < brepList.size(); j++) {
                    if (!areHandrailBrepParallel(brepList.get(i), brepList.get(j))) {
                        return false;
                    }
                }
            }
            return true;
        }

    }

    /**
     * Splits the given brep into its connected pieces. Two triangles are connected when they
     * intersect or lie within the given distance of each other.
     *
     * @param fullModel The big mesh to break apart
     * @param allowedDistance Maximum distance between connected triangles
     * @return One brep for each connected piece, or an empty list if the mesh has no polygons
     */
    public static List<PolygonBrep>
            findDisconnectedComponentsOfMesh(PolygonBrep fullModel, double allowedDistance)
    {
        int n = fullModel.getNumberOfPolygons();
        if (n == 0) {
            return List.of();
        }

        final double squaredMaximumDistance = allowedDistance * allowedDistance;

        // Index the polygons by identity
        Octree octree = fullModel.getPolygonOctree();
        // Identity keys make octree nodes match only the exact polygon objects of this brep. Nodes
        // from elsewhere are skipped below.
        Map<PolygonNode, Integer> dupedMap = new IdentityHashMap<>(n);
        for (int polyInd = 0; polyInd < n; ++polyInd) {
            PolygonNode currentPoly = fullModel.getPolygonObject(polyInd);
            dupedMap.put(currentPoly, polyInd);
        }

        int[] parents = new int[n];

        // Union-find ranks
        int[] rank = new int[n];
        for (int polyInd = 0; polyInd < n; polyInd++) {
            parents[polyInd] = polyInd;
        }

        // Keep allocations out of the innermost loops
        List<PolygonNode> overlapList = new ArrayList<PolygonNode>();
        Point3d searchMin = new Point3d(), searchMax = new Point3d();

        // Union Find
        // Set an octree based search within the Distance
        for (int polyInd = 0; polyInd < n; ++polyInd) {
            PolygonNode currentPoly = fullModel.getPolygonObject(polyInd);
            Point3d[] currentPoints = currentPoly.getPoints();
            // Polygons with fewer than three points are never united, so each stays a piece of its
            // own.
            if ((null != currentPoints) && (currentPoints.length >= 3)) //fail safe
            {
                Point3d currentPoly3dTripleMin = currentPoly.getMin();
                Point3d currentPoly3dTripleMax = currentPoly.getMax();

                // Mark the search extents (box search)
                searchMin.set(
                    currentPoly3dTripleMin.x - allowedDistance,
                    currentPoly3dTripleMin.y - allowedDistance,
                    currentPoly3dTripleMin.z - allowedDistance);
                searchMax.set(
                    currentPoly3dTripleMax.x + allowedDistance,
                    currentPoly3dTripleMax.y + allowedDistance,
                    currentPoly3dTripleMax.z + allowedDistance);

                overlapList.clear();
                octree.searchBox(searchMin, searchMax, overlapList);

                // For all possible overlaps check if they are overlapping advanced
                // Meaning the polys touch each other
                for (PolygonNode pn : overlapList) {
                    Integer matchingPolyIndexObj = dupedMap.get(pn);
                    if (null == matchingPolyIndexObj) {
                        continue;
                    }

                    int matchingPolyInd = matchingPolyIndexObj;
                    // The index test checks each pair once. The root test skips the costly touch
                    // test for polygons already in one set.
                    if ((matchingPolyInd > polyInd) &&
                    // if we are not already in the same union
                        (findRoot(parents, polyInd) != findRoot(parents, matchingPolyInd)))
                    {
                        if (!polygonsTouch(currentPoly, pn, squaredMaximumDistance)) {
                            continue;
                        }

                        // Okay, when the two polygons touch, we want to merge the
                        // whole union of connected nodes
                        unionSets(parents, rank, polyInd, matchingPolyInd);
                    }
                }
            }
        }

        // Pieces are gathered by root in a HashMap, so their order in the result is not defined.
        Map<Integer, List<PolygonNode>> unions = new HashMap<>();
        for (int polyInd = 0; polyInd < n; ++polyInd) {
            int root = findRoot(parents, polyInd);
            List<PolygonNode> list =
                unions.computeIfAbsent(root, k -> new ArrayList<PolygonNode>());
            list.add(fullModel.getPolygonObject(polyInd));
        }

        Collection<List<PolygonNode>> separateMeshParts = unions.values();
        List<PolygonBrep> remeshedPieces = new ArrayList<>(separateMeshParts.size());
        for (List<PolygonNode> meshPart : separateMeshParts) {
            PolygonNodeTriangleIterator iterator = new PolygonNodeTriangleIterator(meshPart);
            remeshedPieces.add(new PolygonBrep(iterator));
        }

        return remeshedPieces;
    }

    /**
     * Checks whether two triangles intersect or lie within the given squared distance of each
     * other. Used to separate pieces based on polys.
     */
    private static boolean polygonsTouch(
        PolygonNode poly1st,
        PolygonNode poly2nd,
        final double squaredMaximumDistance)
    {

        Point3d tempDist = new Point3d();
        Point3d temp1st = new Point3d();
        Point3d temp2nd = new Point3d();

        Point3d[] currentPoints = poly1st.getPoints();
        Point3d[] matchingPoints = poly2nd.getPoints();

        // Only the first three points are read, so every polygon is treated as a triangle.
        Point3d a1st = currentPoints[0];
        Point3d b1st = currentPoints[1];
        Point3d c1st = currentPoints[2];
        Point3d a2nd = matchingPoints[0];
        Point3d b2nd = matchingPoints[1];
        Point3d c2nd = matchingPoints[2];

        // 1) Check edges intersecting the other triangle
        if (GeomUtils.segmentTriangleIntersection(a1st, b1st, a2nd, b2nd, c2nd, tempDist) == 'i') {
            return true;
        }
        if (GeomUtils.segmentTriangleIntersection(b1st, c1st, a2nd, b2nd, c2nd, tempDist) == 'i') {
            return true;
        }
        if (GeomUtils.segmentTriangleIntersection(c1st, a1st, a2nd, b2nd, c2nd, tempDist) == 'i') {
            return true;
        }
        if (GeomUtils.segmentTriangleIntersection(a2nd, b2nd, a1st, b1st, c1st, tempDist) == 'i') {
            return true;
        }
        if (GeomUtils.segmentTriangleIntersection(b2nd, c2nd, a1st, b1st, c1st, tempDist) == 'i') {
            return true;
        }
        if (GeomUtils.segmentTriangleIntersection(c2nd, a2nd, a1st, b1st, c1st, tempDist) == 'i') {
            return true;
        }

        // 2) Check any point is within the distance of the other triangle
        for (Point3d pc : currentPoints) {
            if (GeomUtils.trianglePointDistanceSqr(a2nd, b2nd, c2nd, pc, tempDist)
                <= squaredMaximumDistance)
            {
                return true;
            }
        }
        for (Point3d pm : matchingPoints) {
            if (GeomUtils.trianglePointDistanceSqr(a1st, b1st, c1st, pm, tempDist)
                <= squaredMaximumDistance)
            {
                return true;
            }
        }

        // 3) Check each edge having a too short distance to the edges of the other triangle
        for (int z = 0; z < 3; z++) {
            for (int p = 0; p < 3; p++) {
                if (GeomUtils.segmentSegmentDistanceSqr(
                    currentPoints[z],
                    currentPoints[(z + 1) % 3],
                    matchingPoints[p],
                    matchingPoints[(p + 1) % 3],
                    temp1st,
                    temp2nd) <= squaredMaximumDistance)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Find the root of the tree containing the given index.
     */
    private static int findRoot(int[] parents, int index) {
        // Any Node has a relation to itself
        while (parents[index] != index) {
            // Do one path compression
            parents[index] = parents[parents[index]];
            index = parents[index];
        }
        return index;
    }

    /**
     * Merge the set containing the indices i and j (by rank).
     */
    private static void unionSets(int[] parents, int[] rank, int i, int j) {
        int ri = findRoot(parents, i);
        int rj = findRoot(parents, j);
        if (ri == rj) { // Are they already joined? if true skip
            return;
        }
        // Ensure that tree with root "rj" has smaller or equal rank
        if (rank[ri] < rank[rj]) {
            // Swap to adjust depending on rank
            int temp = ri;
            ri = rj;
            rj = temp;
        }
        // Attach one to another
        parents[rj] = ri;
        // Increase rank for attached parent if ranks were equal
        if (rank[ri] == rank[rj]) {
            rank[ri]++;
        }
    }


    /**
     * @return volume of the axis-aligned box spanned by the given corners
     */
    public static double boundingBoxVolume(Point3d min, Point3d max) {
        // abs makes the volume independent of which corner is passed as min.
        double lengthX = Math.abs(max.x - min.x);
        double lengthY = Math.abs(max.y - min.y);
        double lengthZ = Math.abs(max.z - min.z);
        return lengthX * lengthY * lengthZ;
    }

    /**
     * Determines if two Handrail breps are nearly parallel to each other: the intersection of
     * their bounding boxes must cover more than 66% of the smaller bounding box volume.
     *
     * @param handrail1st Brep of handrail#1
     * @param handrail2nd Brep of handrail#2
     * @return Whether 2 handrails are nearly parallel to each other.
     */
    public static boolean
            areHandrailBrepParallel(PolygonBrep handrail1st, PolygonBrep handrail2nd)
    {
        Point3d min1st = new Point3d();
        Point3d max1st = new Point3d();
        Point3d min2nd = new Point3d();
        Point3d max2nd = new Point3d();
        handrail1st.getBoundingBox(min1st, max1st);
        handrail2nd.getBoundingBox(min2nd, max2nd);

        // Each axis overlap is clamped at 0, so disjoint boxes give 0 rather than a negative
        // length.
        double cuboidIsectX =
            Math.max(0, Math.min(max1st.x, max2nd.x) - Math.max(min1st.x, min2nd.x));
        double cuboidIsectY =
            Math.max(0, Math.min(max1st.y, max2nd.y) - Math.max(min1st.y, min2nd.y));
        double cuboidIsectZ =
            Math.max(0, Math.min(max1st.z, max2nd.z) - Math.max(min1st.z, min2nd.z));

        double overlapDistanceBoxVolume = cuboidIsectX * cuboidIsectY * cuboidIsectZ;
        // Boxes that only touch or are apart are never parallel.
        if (overlapDistanceBoxVolume <= 0) {
            return false;
        }

        // smallest bounding volume for % calculation
        double smallestBoundingVolume =
            Math.min(
                boundingBoxVolume(min1st, max1st),
                boundingBoxVolume(min2nd, max2nd));

        // A box that is flat on any axis has zero volume, which gives false rather than a division
        // by zero.
        if (smallestBoundingVolume <= 0) {
            return false;
        }

        // An overlap of 70 with a smaller volume of 100 gives 0.70, which passes. Exactly 0.66
        // fails because the comparison is strict.
        double closeToVolumePercentage = overlapDistanceBoxVolume / smallestBoundingVolume;
        return closeToVolumePercentage > COPLANAR_PERCENTAGE_MARGIN;
    }

    /**
     * Share of the smaller bounding box volume that the overlap of two breps must exceed for them
     * to be considered parallel.
     */
    private static final double COPLANAR_PERCENTAGE_MARGIN = 0.66;

    /**
     * Iterates over the triangles of a list of polygon nodes.
     */
    private static class PolygonNodeTriangleIterator
            extends TriangleIterator
    {
        private final List<PolygonNode> nodes;
        private int index;

        PolygonNodeTriangleIterator(List<PolygonNode> nodes) {
            this.nodes = nodes;
            this.index = 0;
        }

        @Override
        public boolean hasNext() {
            return this.index < nodes.size();
        }

        @Override
        public void next(Point3d p0, Point3d p1, Point3d p2) {
            // Callers must check hasNext first. An index past the end throws from List.get.
            Point3d[] pts = nodes.get(this.index++).getPoints();
            p0.set(pts[0]);
            p1.set(pts[1]);
            p2.set(pts[2]);
        }

        @Override
        public void next(Point3f p0, Point3f p1, Point3f p2) {
            Point3d[] pts = nodes.get(this.index++).getPoints();
            p0.set(pts[0]);
            p1.set(pts[1]);
            p2.set(pts[2]);
        }

        @Override
        public double next(Vector3d normal) {
            return 0.0f;
        }

        @Override
        public void reset() {
            this.index = 0;
        }

        @Override
        public int size() {
            return nodes.size();
        }
    }

}
