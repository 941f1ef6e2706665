/*
 * Decides whether a neighbouring entity's footprint runs along the edges of a guard outline, and
 * how far it reaches past them in the XY plane. updateMaxOffset walks each edge of each target
 * guard and first tests overlap against the neighbour's own footprint. It then measures the offset
 * against the footprints of the whole cluster of entities connected to that neighbour, raising
 * maxOffset as it goes. Clusters come from a recursive scene search that chains entities whose
 * tops lie in a vertical band and whose footprints are within guardDistance of each other. Each
 * full search is cached in neighboursByEntity and shared by every member of the cluster, so state
 * carries across calls on the same instance.
 */
package com.renlerex.constraints.construction.horizontalcomponentsguarded;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Searches neighbouring entities of an opening that are close to it in vertical direction and
 * in XY-projection.
 */
class GuardNeighbourSearch
{
    /**
     * Only ever raised, by updateMaxOffset with updatingOffset set; it starts at 0 and is never
     * reset, so it accumulates over every call on this instance.
     */
    private double maxOffset = 0;
    // Caches the neighbours found for an entity so that they do not need to be searched again.
    private final Map<SEntity, Set<SEntity>> neighboursByEntity = new HashMap<>();
    private final Proxies proxies;
    /**
     * Removed from every neighbour cluster in measureOffset, so its own footprint never counts
     * toward the offset.
     */
    private final SEntity entity;

    public GuardNeighbourSearch(Proxies proxies, SEntity entity)
    {
        this.proxies = proxies;
        this.entity = entity;
    }

    /**
     * @return The largest offset recorded so far.
     */
    double getMaxOffset()
    {
        return maxOffset;
    }

    private void setMaxOffset(double maxOffset)
    {
        this.maxOffset = maxOffset;
    }

    /**
     * Returns false as soon as one overlapping edge's measured offset reaches
     * guardSettings.heightThreshold, with both values rounded by roundToLengthFormat; otherwise it
     * returns whether any edge overlapped the neighbour's footprint. With updatingOffset set,
     * edges whose pre-check projection is not above 1e-3 are skipped before measuring, and each
     * measured offset may raise maxOffset.
     */
    boolean updateMaxOffset(SEntity neighbour, List<Point[]> targetGuard,
            GuardSettings guardSettings, boolean updatingOffset)
    {
        boolean hasOverlap = false;
        List<Point[]> segments
                = GeomUtils.getPolyAsSegments(Proxies.get(neighbour)
                        .getAreasAndFootprintsProxy()
                        .getFootprint(neighbour), true);

        for (Point[] targetSegment : targetGuard)
        {
            // A two-point entry is one segment (len 1); a longer one is a closed ring, so a
            // triangle p0,p1,p2 yields edges p0-p1, p1-p2 and p2-p0 through the modulo wrap.
            for (int i = 0, len = targetSegment.length == 2 ? 1 : targetSegment.length;
                    i < len; ++i)
            {
                Point a = targetSegment[i];
                Point b = targetSegment[(i + 1) % targetSegment.length];
                Point[] shortSegment = new Point[] { a, b };
                // Overlap is judged against the neighbour's own footprint only; the cluster around
                // it is consulted later by measureOffset.
                if (!hasSignificantOverlap(segments, shortSegment))
                    continue;

                hasOverlap = true;
                // Cheap pre-check using only the neighbour's footprint; 0 means no footprint
                // vertex lies on the normal side of the edge.
                double maxDist = maxProjectionOnNormal(segments, shortSegment);
                if (updatingOffset && !(maxDist > 1e-3))
                    continue;
                
                // Replaces the pre-check with the reach of the whole cluster around the neighbour,
                // so entities chained to it also count.
                maxDist = measureOffset(neighbour, guardSettings, shortSegment);
                if (FallingGuardFinder.roundToLengthFormat(maxDist) >= FallingGuardFinder.roundToLengthFormat(
                        guardSettings.heightThreshold))
                    return false;

                // Reaching here means the offset stayed under the threshold; with updatingOffset
                // false the threshold check still runs, but maxOffset is left alone.
                if (updatingOffset)
                    setMaxOffset(Math.max(maxDist, getMaxOffset()));
            }
        }

        return hasOverlap;
    }
    
    /**
     * Largest distance along the edge's normal, measured from its midpoint, of any footprint or
     * hole vertex in the neighbour's cluster with the opening removed; 0 when no vertex lies on
     * the normal side.
     */
    double measureOffset(SEntity neighbour, GuardSettings guardSettings, Point[] segment)
    {
        return maxProjectionOnNormal(
                collectFootprintSegments(neighbour, entity, guardSettings), segment);
    }

    /**
     * Projects the neighbour segments having an end point on the tested side of the given
     * segment onto its line and sums the length of their overlap with it. The overlap is
     * significant if it exceeds 5% of the total length of the neighbour segments.
     */
    private boolean hasSignificantOverlap(List<Point[]> segments, Point[] voidSegment)
    {
        double overlap = 0.0;
        double totalLength = 0.0;

        Point[] openingLine = new Point[] { new Point(voidSegment[0].x, voidSegment[0].y, 0),
                new Point(voidSegment[1].x, voidSegment[1].y, 0) };

        for (Point[] neighbourSegment : segments)
        {
            Point[] segment = new Point[] { new Point(neighbourSegment[0].x, neighbourSegment[0].y, 0), 
                    new Point(neighbourSegment[1].x, neighbourSegment[1].y, 0) };
            // Length is taken before the projection below overwrites segment's points in place, so
            // the denominator sums the true lengths of all segments, including those on the other
            // side.
            double segmentLength = segment[0].distance(segment[1]);

            // A segment counts when either end lies on the normal side of the line or exactly on
            // it.
            if (isOnLeftSide(segment[0], openingLine) || isOnLeftSide(segment[1], openingLine))
            {
                GeomUtils2D.projectPointOnLine(segment[0], openingLine[0], openingLine[1], segment[0]);
                GeomUtils2D.projectPointOnLine(segment[1], openingLine[0], openingLine[1], segment[1]);
                
                
                // Any pieces returned here are summed as shared length; a null result adds
                // nothing.
                Point[][] intersections
                        = GeomUtils.boolean1d(segment[0], segment[1], openingLine[0], openingLine[1],
                                'i');
                if (intersections != null)
                {
                    for (Point[] subSegment : intersections)
                    {
                        overlap += subSegment[0].distance(subSegment[1]);
                    }
                }
            }

            totalLength += segmentLength;
        }

        // Example: neighbour segments totalling 2000 with 150 of overlap give 0.075, which passes;
        // with no segments, 0/0 is NaN and the test is false.
        return overlap / totalLength > 0.05;
    }

    /**
     * lineVec × Z is the line's -y side for a line running along +x, namely (0,-1,0), so points
     * with y at or below such a line return true. This is the same side as the normal from
     * computeSegmentNormal, so the overlap test and the offset measurement look at one side.
     */
    private boolean isOnLeftSide(Point testPoint, Point[] randomLine)
    {
        Vector3d lineVec = new Vector3d(randomLine[1]);
        lineVec.sub(randomLine[0]);

        Vector3d perpLine = new Vector3d();
        perpLine.cross(lineVec, GeomUtils.Z_VEC);

        Vector3d sideVec = new Vector3d(testPoint);
        sideVec.sub(randomLine[0]);

        return perpLine.dot(sideVec) >= 0;
    }

    /**
     * Copies the cached cluster, drops the opening and puts the neighbour back, since
     * getNeighbours strips the queried entity. Each member then adds its outer footprint and every
     * footprint hole as segments.
     */
    private List<Point[]> collectFootprintSegments(SEntity neighbour, SEntity opening, GuardSettings searchSpec)
    {
        List<Point[]> segments = new ArrayList<>();
        Set<SEntity> openingNeighbours = getNeighbours(neighbour, emptyEntityList, searchSpec);
        openingNeighbours.remove(opening);
        openingNeighbours.add(neighbour);

        AreasAndFootprintsProxy areaProxy = proxies.getAreasAndFootprintsProxy();
        for (SEntity e : openingNeighbours)
        {
            segments.addAll(GeomUtils.getPolyAsSegments(areaProxy.getFootprint(e), true));
            for (Point[] footprintHole : areaProxy.getFootprintHoles(e))
            {
                segments.addAll(GeomUtils.getPolyAsSegments(footprintHole, true));
            }
        }
        return segments;
    }

    /**
     * Shared stack meaning "exclude nothing"; it is read but never modified, and only an empty
     * stack lets getNeighbours use and fill the cache.
     */
    private static final List<SEntity> emptyEntityList = new ArrayList<>();

    private Set<SEntity> getNeighbours(
            SEntity entity, List<SEntity> neighbourStack, GuardSettings searchSpec)
    {
        //Entities in the neighbour stack are excluded from the search; the results are cached
        //only for a search with an empty stack. The entity itself is excluded from the set.
        Set<SEntity> neighboursCopy = new HashSet<>();

        // Cached clusters exist only for empty-stack searches, so a non-empty stack always
        // searches again.
        if (neighbourStack.isEmpty() && neighboursByEntity.containsKey(entity))
        {
            neighboursCopy.addAll(neighboursByEntity.get(entity));
        }
        else
        {
            Set<SEntity> neighbours = searchNeighbours(entity, neighbourStack, searchSpec);
            neighboursCopy.addAll(neighbours);

            // Every member of the cluster is keyed to the same set, so a later query for any
            // member is answered from the cache without searching.
            if (neighbourStack.isEmpty())
                for (SEntity e : neighbours)
                    neighboursByEntity.put(e, neighbours);
        }

        // Removed from the copy only, so the shared cached set keeps the entity.
        neighboursCopy.remove(entity);
        return neighboursCopy;
    }

    private Set<SEntity> searchNeighbours(
            SEntity entity, List<SEntity> neighbourStack, GuardSettings searchSpec)
    {
        //check candidates first by bounding boxes and maximum search range and after that
        //using GeomUtils
        Set<SEntity> neighboursCandidates = new HashSet<>();
        List<SEntity> alreadyTraversed = new ArrayList<>();

        SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();

        // Candidates are gathered through the scene model using the lower filter, guardDistance
        // and searchRange.
        sceneModelProxy.search(entity,
                searchSpec.lowerFilter,
                searchSpec.guardDistance,
                searchSpec.searchRange,
                neighboursCandidates);

        //remove the entities of the stack from the candidates before processing
        for (SEntity openingEntity : neighbourStack)
        {
            neighboursCandidates.remove(openingEntity);
        }

        Point aMin = new Point();
        Point3d aMax = new Point();
        Point bMin = new Point();
        Point3d bMax = new Point();
        Point pa = new Point();
        Point pb = new Point();
        sceneModelProxy.getBounds(entity, aMin, aMax);
        // The vertical band's half-height is searchRange capped at 400. With aMax.z = 1000 and
        // searchRange = 600, only candidates whose top z lies in 600..1400 survive.
        double range = Math.min(searchSpec.searchRange, 400);
        var upper = aMax.z + range;
        var lower = aMax.z - range;
        for (var iter = neighboursCandidates.iterator(); iter.hasNext();)
        {
            SEntity sEntity = iter.next();

            sceneModelProxy.getBounds(sEntity, bMin, bMax);
            if (bMax.z > upper || bMax.z < lower)
            {
                iter.remove();
                continue;
            }

            Point[] entityFootprint = Proxies.get(entity)
                    .getAreasAndFootprintsProxy()
                    .getFootprint(entity);
            Point[] sEntityFootprint = Proxies.get(sEntity)
                    .getAreasAndFootprintsProxy()
                    .getFootprint(sEntity);

            // The 2D edge-to-edge distance is not zero when one footprint lies wholly inside the
            // other, so that containment, together with overlapping bounding boxes, is forced to
            // distance 0 below.
            double squaredDistTemp
                    = GeomUtils2D.polygonPolygonDistanceSqr(entityFootprint, sEntityFootprint, pa, pb);
            if (GeomUtils.boundingBoxIntersects(bMin, bMax, aMin, aMax)
                    && (GeomUtils2D.polygonInPolygon(entityFootprint, sEntityFootprint)
                            || GeomUtils2D.polygonInPolygon(sEntityFootprint, entityFootprint)))
            {
                squaredDistTemp = 0;
            }

            //check if the candidates are in acceptable distance for the defined opening
            if (FallingGuardFinder.roundToLengthFormat(squaredDistTemp) <= FallingGuardFinder.roundToLengthFormat(
                    searchSpec.guardDistance * searchSpec.guardDistance))
            {
                // Squared values are compared, so guardDistance 200 keeps footprints up to 40000
                // squared, that is 200, apart. A kept candidate is expanded recursively with the
                // caller's stack, this entity and everything found so far excluded, which stops
                // the chain from looping back.
                List<SEntity> traversedStack = new ArrayList<>();
                traversedStack.addAll(neighbourStack);
                traversedStack.add(entity);
                traversedStack.addAll(alreadyTraversed);

                alreadyTraversed.addAll(getNeighbours(sEntity, traversedStack, searchSpec));
            }
            else
            {
                iter.remove();
            }
        }

        // The result holds the direct candidates plus every entity reached through them.
        neighboursCandidates.addAll(alreadyTraversed);

        return neighboursCandidates;
    }

    /**
     * The normal is n = (dy, -dx, 0), normalised: a segment from (0,0) to (10,0) gives midpoint
     * (5,0) and normal (0,-1,0).
     */
    private Vector3d computeSegmentNormal(Point[] segment, Point p)
    {
        // Store the midpoint in p and compute the normal on the XY plane
        p.set(0.5 * (segment[0].x + segment[1].x), 0.5 * (segment[0].y + segment[1].y),
                0.5 * (segment[0].z + segment[1].z));
        Vector3d n = new Vector3d(segment[1].y - segment[0].y, segment[0].x - segment[1].x, 0);
        n.normalize();
        return n;
    }

    /**
     * max starts at 0, so vertices behind the edge never count and the result is never negative.
     * Example: edge (0,0)-(10,0) and a vertex at (3,-4) give pTmp (-2,-4) and a projection of 4.
     * Differences in z drop out because the normal has no z component.
     */
    private double maxProjectionOnNormal(List<Point[]> opengSegments, Point[] voidSegment)
    {
        double max = 0;
        Point pTmp = new Point();
        Point p0 = new Point();
        Vector3d normal = computeSegmentNormal(voidSegment, p0);
        
        for (Point[] segment : opengSegments)
        {
            for (Point p : segment)
            {
                pTmp.set(p);
                pTmp.sub(p0);
                double projected = GeomUtils.dot(pTmp, normal);
                if (projected > max)
                    max = projected;
            }
        }

        return max;
    }
}
