/*
 * Decides, for one sample point, whether a guard is required by combining a vertical clearance
 * test with the position of a guard point found on the guarded geometry. needsGuard is the entry.
 * For inclined input it checks whether the drop below endPoint, less the tallest climbable object,
 * falls short of the tolerance and is not covered by entities above, using the checker held by
 * finder. Otherwise it runs computeGuardPoints, which fills sampleProjection and guardPoint, and
 * compares their height difference to the tolerance. isGuardBelowTolerance returns false for
 * inclined input and isCoveredByObstacles returns false for the rest, so only one test can decide
 * a case.
 */
package com.renlerex.constraints.construction.horizontalcomponentsguarded;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.renlerex.SEntity;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class GuardPointResolver
{
    private static final Logger logger = LoggerFactory.getLogger(GuardPointResolver.class);

    private final FallingGuardFinder finder;
    private final AreasAndFootprintsProxy areasProxy;
    private final SamplePoint samplePoint;
    private final double GUARD_TOLERANCE_HEIGHT;
    private final GuardSettings settings;
    private final boolean isInclined;
    private final Point startPoint;
    private final Point endPoint;
    private final SEntity entity;
    private final double lowerCutOffset;
    private final SEntity ownerEntity;
    /**
     * Package-visible results of computeGuardPoints; null until it runs, then replaced by new
     * Points on each call.
     */
    Point sampleProjection = null;
    Point guardPoint = null;
    private final GuardedAreaPolygons geometryProvider;
    private final List<ClimbableObject> heights;

    public GuardPointResolver(FallingGuardFinder finder, AreasAndFootprintsProxy areasProxy, SamplePoint samplePoint,
                              double GUARD_TOLERANCE_HEIGHT,
                              GuardSettings settings, boolean isInclined, Point startPoint, Point endPoint,
                              SEntity entity,
                              double lowerCutOffset, SEntity ownerEntity, GuardedAreaPolygons geometryProvider,
                              List<ClimbableObject> heights)
    {
        this.finder = finder;
        this.areasProxy = areasProxy;
        this.samplePoint = samplePoint;
        this.GUARD_TOLERANCE_HEIGHT = GUARD_TOLERANCE_HEIGHT;
        this.settings = settings;
        this.isInclined = isInclined;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.entity = entity;
        this.lowerCutOffset = lowerCutOffset;
        this.ownerEntity = ownerEntity;
        this.geometryProvider = geometryProvider;
        // A null list is treated as no climbable objects, so maxHeight yields 0.
        this.heights = heights != null ? heights : Collections.emptyList();
    }

    boolean needsGuard()
    {
        return isCoveredByObstacles() ||
                isGuardBelowTolerance();
    }

    /**
     * Height of the tallest climbable object, or 0.0 for an empty collection.
     */
    static double maxHeight(Collection<ClimbableObject> heights)
    {
        Optional<ClimbableObject> maxHeight = heights.stream().max((a, b) -> Double.compare(a.getHeight(), b.getHeight()));
        return maxHeight.isPresent() ? maxHeight.get().getHeight() : 0.0;
    }

    private boolean isCoveredByObstacles()
    {
        if (!isInclined)
        {
            return false;
        }
        double heightLimit = maxHeight(heights);
        // Both sides pass through roundToLengthFormat before comparing. Example: endPoint.z 1000,
        // tallest object 200, sample at 0 and tolerance 1100 give 800 < 1100, so the obstacle
        // counts as too close.
        boolean isObstacleTooClose = FallingGuardFinder.roundToLengthFormat(endPoint.z - heightLimit - samplePoint.z) < FallingGuardFinder.roundToLengthFormat(GUARD_TOLERANCE_HEIGHT);
        if (!isObstacleTooClose)
        {
            return false;
        }
        GuardRequirementChecker guardRequirementChecker = finder.boxChecker;
        List<SEntity> stuff = guardRequirementChecker.searchAbove(entity, startPoint, endPoint, settings);
        // Nothing found above the entity means nothing can cover the opening, so a guard is
        // required.
        if (stuff.isEmpty())
        {
            return true;
        }
        double lowestObstacle = obstacleClearance(stuff);
        // Covering entities must start above the cut offset plus the larger of the climbable
        // height and the clearance from obstacleClearance.
        double zMin = lowerCutOffset + Math.max(heightLimit, lowestObstacle);
        return !guardRequirementChecker.isCovered(entity, stuff, zMin, settings);
    }

    /**
     * Returns the drop endPoint.z minus samplePoint.z only when subdivide is set, the entity's
     * footprint minus the obstacles' footprints has a shorter bounding-rectangle side of at least
     * 150.0, and the rounded drop is below heightThreshold; otherwise 0. Example: width 200, drop
     * 600 and threshold 1000 give 600.
     */
    private double obstacleClearance(List<SEntity> stuff)
    {
        double lowestObstacle = 0;
        if (settings.subdivide)
        {
            // A copy is taken because subtract alters the Area it is called on.
            Area stairsArea = areasProxy.getAreaCopy(entity);
            stuff.forEach(o -> stairsArea.subtract(areasProxy.getArea(o)));
            Point[] rectangle = AreaUtils.getMinimumAreaBoundingRectangle(stairsArea);
            Point start = new Point();
            Point end = new Point();
            AreaUtils.getShorterRectangleSegment(rectangle, start, end);
            double width = start.distance(end);
            boolean inRange = FallingGuardFinder.roundToLengthFormat(width) >= 150.0;
            double z = endPoint.z - samplePoint.z;
            if (inRange && FallingGuardFinder.roundToLengthFormat(z) < FallingGuardFinder.roundToLengthFormat(settings.heightThreshold))
            {
                lowestObstacle = z;
            }
        }
        return lowestObstacle;
    }

    private boolean isGuardBelowTolerance()
    {
        // Applies only when the entity is not the owner and the input is not inclined; the
        // comparison reads the fields set by computeGuardPoints, and its return value is not
        // consulted here.
        if (entity != ownerEntity && !isInclined)
        {
            computeGuardPoints();
            return FallingGuardFinder.roundToLengthFormat(guardPoint.z - sampleProjection.z) < FallingGuardFinder.roundToLengthFormat(GUARD_TOLERANCE_HEIGHT);
        }
        return false;
    }

    /**
     * Fills sampleProjection and guardPoint and reports whether a guard point was found, along one
     * of three paths: a non-owner entity whose footprint contains the sample, a non-owner entity
     * whose footprint does not, and the owner entity itself.
     */
    boolean computeGuardPoints()
    {
        sampleProjection = new Point();
        guardPoint = new Point();
        if (ownerEntity != entity)
        {
            if (isInsideFootprint())
            {
                // Inside the footprint the guard point is the sample lifted by liftPoint against
                // the entity's polygon bintree at guardDistance.
                Point lift = GeomUtils.liftPoint(new PolygonBrep(entity).getPolygonBintree(), samplePoint, settings.guardDistance);
                this.sampleProjection.set(samplePoint);
                this.guardPoint.set(lift);
                return true;
            } else
            {
                Point plane = null;
                double sqrDistance = 0;
                // Outside it, the edge nearest the sample in plan wins; the closest point on that
                // edge takes the z of the edge's first endpoint.
                for (Point[] edge : this.geometryProvider.getPolygons(entity, isInclined))
                {
                    Point state = new Point();
                    double calc = GeomUtils2D.pointSegmentDistanceSqr(edge[0], edge[1], samplePoint, state);
                    if (plane == null || calc < sqrDistance)
                    {
                        state.z = edge[0].z;
                        plane = state;
                        sqrDistance = calc;
                    }
                }
                this.sampleProjection.set(samplePoint);
                if (plane != null)
                {
                    this.guardPoint.set(plane);
                }
                // An edge at a squared distance of 1e12 or more still sets guardPoint but is
                // reported as no result.
                return plane != null && sqrDistance < 1e12;
            }
        } else
        {
            final ArrayList polygons = this.geometryProvider.getExpandedPolygons();
            ArrayList<Point> out = new ArrayList<>();
            Point point = new Point();
            // Owner case: a ray from the sample dropped to z 0, along the sample's normal, is cast
            // against the expanded polygons with a range just under guardDistance.
            Point start = new Point(samplePoint.x, samplePoint.y, 0.0);
            if (GeomUtils2D.rayPolygonsIntersect(start, samplePoint.getNormal(), polygons, settings.guardDistance - 0.001, point, out))
            {
                // Find the second closest intersection point.
                GeomUtils2D.removeDuplicatePoints(out);
                if (out.size() > 1)
                {
                    // With several distinct hits the guard point is the nearest hit that does not
                    // coincide with the point filled in by rayPolygonsIntersect.
                    guardPoint.set(findSecondClosest(out, start, point));
                    sampleProjection.set(start);
                    return true;
                } else if (out.size() == 1) // The ray hits a single point.
                {
                    // A single hit puts both results on the ray start.
                    sampleProjection.set(start);
                    guardPoint.set(start);
                    return true;
                }
            }
        }
        // Reached when the ray misses, or hits but leaves no points after duplicates are removed.
        return false;
    }

    private boolean isInsideFootprint()
    {
        return this.geometryProvider.getArea(entity, isInclined).contains(samplePoint.x, samplePoint.y);
    }

    /**
     * Returns the point of out nearest to zero among those more than 0.001 from comparePoint
     * (squared 0.000001). Example: hits at distances 2 and 5 with comparePoint at 2 give the one
     * at 5; if every point lies on comparePoint, a warning is logged and the first element is
     * returned.
     */
    private Point findSecondClosest(ArrayList<Point> out, Point zero, Point comparePoint)
    {
        double distance = Double.MAX_VALUE;
        Point secondClosest = null;
        for (Point point : out)
        {
            double sqrDistance = point.distanceSquared(zero);
            if (sqrDistance < distance && point.distanceSquared(comparePoint) > 0.000001)
            {
                secondClosest = point;
                distance = sqrDistance;
            }
        }
        if (secondClosest != null)
        {
            return secondClosest;
        } else
        {
            logger.warn("Could not find the second closest. Returning the first point.");
            return out.get(0);
        }
    }
}
