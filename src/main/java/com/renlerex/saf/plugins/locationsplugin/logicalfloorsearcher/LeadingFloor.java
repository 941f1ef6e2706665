/*
 * Wraps a building storey and lazily computes and caches its elevation, its 2D footprint and its
 * 3D bounding box, both built from the entities the storey contains. The footprint is the convex
 * hull of the flattened bounding-box corners of those entities, recursing into decomposed parts.
 * Distances to an entity or to another leading floor are squared sums of a signed elevation gap
 * and a horizontal gap, with the horizontal gap set to zero when footprints or boxes overlap.
 * Ordering is by elevation and then storey id, while equality and hashing use only the storey. A
 * user-related flag can be set from within the package.
 */
package com.renlerex.saf.plugins.locationsplugin.logicalfloorsearcher;

import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SortedSet;

import javax.media.j3d.BoundingBox;
import javax.vecmath.Point3d;

@ExtensionInterface
public class LeadingFloor implements Comparable<LeadingFloor>
{
    private SBuildingStorey floor;

    /**
     * Stays null until the first getFootprint call; setFootprint can replace it with a precomputed
     * polygon.
     */
    private Point[] footprint = null;

    /**
     * Shared sentinel for floors with no contained entities; getBoundingBoxDistance detects it by
     * identity, not by its extent.
     */
    private static final BoundingBox EMPTY_BOX = new BoundingBox();

    private BoundingBox bounds = null;

    /**
     * -Double.MAX_VALUE marks "not yet read", so the storey's elevation property is read on the
     * first getElevation call.
     */
    private double elevation = -Double.MAX_VALUE;

    /**
     * Shared corner buffer reused by every instance; getHorizontalDistance synchronizes on this
     * array so that concurrent calls do not overwrite each other's corners.
     */
    private static Point[] SCRATCH_POINTS = { new Point(), new Point(), new Point(), new Point() };
    
    private boolean userRelated;

    public LeadingFloor(SBuildingStorey floor)
    {
        this.floor = floor;
    }

    /**
     * Returns a squared distance. For example, an elevation gap of 300 and a horizontal gap of 400
     * give 250000, not 500, and the sign of the elevation gap is lost once it is squared.
     */
    public double getDistance(SEntity entity)
    {
        double elevation = getElevationDistance(entity);
        double horizontal = getHorizontalDistance(entity);
        return elevation * elevation + horizontal * horizontal;
    }

    public SBuildingStorey getFloor()
    {
        return this.floor;
    }

    public boolean isEmpty()
    {
        return floor.getRelated(SContains.class).isEmpty();
    }

    public double getHorizontalDistance(SEntity entity)
    {
        // Use static array to optimize the distance calculation
        synchronized (SCRATCH_POINTS)
        {
            // Fills the scratch array with the entity's four bounding corners, flattened to z = 0.
            computeBoundingCorners(entity, SCRATCH_POINTS);
            Point[] footprint = getFootprint();
            // If any point is inside, return 0
            for (Point point : SCRATCH_POINTS)
            {
                // If any entity corner lies inside the footprint, the entity counts as
                // horizontally overlapping the floor.
                if (GeomUtils2D.pointInPolygon(point, footprint))
                {
                    return 0;
                }
            }
            // Uses the footprint field, which the getFootprint call above has already filled.
            return GeomUtils2D.polygonPolygonDistance(SCRATCH_POINTS, this.footprint);
        }
    }

    public double getElevationDistance(SEntity entity)
    {
        double entityElevation;
        // Products use their own bottom elevation property; any other entity falls back to the
        // global bottom elevation identification value, which is cast to Double.
        if (entity instanceof SProduct)
        {
            entityElevation = ((SProduct) entity).getBottomElevationProperty().getDoubleValue();
        }
        else
        {
            entityElevation = ((Double) IdentificationType.GLOBAL_BOTTOM_ELEVATION.getValue(entity))
                    .doubleValue();
        }
        // Signed: positive when the floor's bottom is above the entity's bottom. Callers square
        // the result.
        return getElevation() - entityElevation;
    }

    public double getElevation()
    {
        if (elevation == -Double.MAX_VALUE)
        {
            elevation = floor.getBottomElevationProperty().getDoubleValue();
        }
        return elevation;
    }

    /**
     * Bounding box related to the floor (contained entities).
     */
    BoundingBox getBounds2()
    {
        if (bounds == null)
        {
            // Starts as an inverted box, with its lower corner at +MAX and upper corner at -MAX,
            // so the first combine call sets the real extent.
            bounds = new BoundingBox(new Point(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE),
                    new Point(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE));
            SortedSet<SEntity> contains = floor.getRelated(SContains.class, true, SEntity.class);
            if (!contains.isEmpty())
            {
                // We can request the SceneModel from any of the contained entities in the floor
                SceneModelProxy sceneModel = SceneModelProxy.get(contains.first());
                // These points are reused across the loop because getBounds overwrites both of
                // them on each call.
                Point3d entityMin = new Point3d();
                Point3d entityMax = new Point3d();
                for (SEntity entity : contains)
                {
                    sceneModel.getBounds(entity, entityMin, entityMax);
                    bounds.combine(entityMin);
                    bounds.combine(entityMax);
                }
            }
            else
            {
                // An empty floor gets the shared sentinel instead of the inverted box built above.
                bounds = EMPTY_BOX;
            }
        }

        return bounds;
    }

    public Point[] getFootprint()
    {
        if (footprint == null)
        {
            SortedSet<SEntity> contains = floor.getRelated(SContains.class, true, SEntity.class);
            ArrayList<Point> footPrintPoints = new ArrayList<Point>();
            for (SEntity entity : contains)
            {
                collectFootprintPoints(entity, footPrintPoints);
            }

            // Hull of all corners from all contained entities, computed once and cached.
            List<Point> hull = GeomUtils.convexHull2d(footPrintPoints);
            footprint = hull.toArray(new Point[hull.size()]);
        }
        return footprint;
    }

    void setFootprint(Point[] footprint)
    {
        this.footprint = footprint;
    }

    // Get footprint points to the points array. If the entity is decomposed into parts, the bounding box points are not fetched,
    // but the method is recursively called again for this entity's parts.
    private void collectFootprintPoints(SEntity entity, ArrayList<Point> pointsOut)
    {
        // A decomposed entity contributes its parts' corners instead of its own box, down to the
        // leaf parts.
        SortedSet<SEntity> parts = entity.getRelated(SDecomposes.class, true, SEntity.class);

        if (!parts.isEmpty())
        {
            for (SEntity part : parts)
            {
                collectFootprintPoints(part, pointsOut);
            }
        }
        else
        {
            addFootprintPoints(entity, pointsOut);
        }
    }

    private void addFootprintPoints(SEntity entity, ArrayList<Point> pointsOut)
    {
        // New points are created on each call, unlike the shared scratch array, because they are
        // kept in the output list.
        Point[] boxpoints = { new Point(), new Point(), new Point(), new Point() };

        computeBoundingCorners(entity, boxpoints);
        pointsOut.addAll(Arrays.asList(boxpoints));
    }

    /**
     * getBounds writes the minimum into index 0 and the maximum into index 2. Index 3 becomes
     * (min.x, max.y) and index 1 becomes (max.x, min.y), so the array runs around the rectangle.
     * For example, min (0,0) and max (4,3) give (0,0), (4,0), (4,3), (0,3), all with z = 0.
     */
    private void computeBoundingCorners(SEntity entity, Point[] boxpoints)
    {
        Point min = boxpoints[0];
        Point pointMax = boxpoints[2];
        SceneModelProxy sceneModelProxy = SceneModelProxy.get(entity);
        sceneModelProxy.getBounds(entity, min, pointMax);

        // Add all points of the box onto the x-y plane at zero elevation
        Point two = boxpoints[3];
        two.set(min);
        two.y += (pointMax.y - min.y);
        Point four = boxpoints[1];
        four.set(pointMax);
        four.y -= (pointMax.y - min.y);
        two.z = 0;
        min.z = 0;
        pointMax.z = 0;
        four.z = 0;
    }

    @Override
    public int hashCode()
    {
        int prime = 31;
        int result = 1;
        // Hashes only the storey, consistent with equals.
        result = prime * result + ((floor == null) ? 0 : floor.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        LeadingFloor other = (LeadingFloor) obj;
        if (floor == null)
        {
            if (other.floor != null)
            {
                return false;
            }
        }
        else if (!floor.equals(other.floor))
        {
            return false;
        }
        return true;
    }

    @Override
    public int compareTo(LeadingFloor o)
    {
        // Lower elevation sorts first.
        int comparisonValue = Double.compare(getElevation(), o.getElevation());
        if (comparisonValue == 0)
        {
            // elevation matches: compare by id
            return getFloor().getId() - o.getFloor().getId();
        }
        return comparisonValue;
    }

    /**
     * Calculates the distance between the two leading floors (a floor and all its logical floors).
     * 
     * @param other The other leading floor.
     * @return The distance
     */
    public double getBoundingBoxDistance(final LeadingFloor other)
    {
        double elevation = getElevation() - other.getElevation();
        BoundingBox bounds = getBounds2();
        BoundingBox boundsOther = other.getBounds2();
        // If either floor is empty, only the elevation term counts.
        if (bounds == EMPTY_BOX || boundsOther == EMPTY_BOX)
        {
            return elevation * elevation;
        }
        // Overlapping boxes also leave only the squared elevation term.
        if (bounds.intersect(boundsOther))
        {
            return elevation * elevation;
        }
        // getBoxDistance already returns a squared horizontal gap, so it is added without being
        // squared again.
        double horizontal = getBoxDistance(bounds, boundsOther);
        return elevation * elevation + horizontal;
    }

    private double getBoxDistance(BoundingBox one, BoundingBox two)
    {
        Point3d oneMin = new Point3d();
        Point3d oneMax = new Point3d();
        Point3d twoMin = new Point3d();
        Point3d twoMax = new Point3d();
        one.getLower(oneMin);
        one.getUpper(oneMax);
        two.getLower(twoMin);
        two.getUpper(twoMax);

        // Only the x and y axes are measured; height is covered by the elevation term.
        double xDist = getAxisDistance(oneMin.x, oneMax.x, twoMin.x, twoMax.x);
        double yDist = getAxisDistance(oneMin.y, oneMax.y, twoMin.y, twoMax.y);
        return xDist * xDist + yDist * yDist;
    }

    /**
     * Calculates the distance between the bounding box of logical floors and the bounding box of the
     * entity.
     * 
     * @param entity The entity to compare against.
     * @return The distance
     */
    double getEntityBoxDistance(final SEntity entity)
    {
        double elevation = getElevationDistance(entity);

        Point3d min = new Point3d();
        Point3d max = new Point3d();
        SceneModelProxy sceneModelProxy = SceneModelProxy.get(entity);
        sceneModelProxy.getBounds(entity, min, max);
        BoundingBox entityBounds = new BoundingBox(min, max);
        // The result is the squared elevation gap plus the squared gap between the floor's
        // contained-entity box and the entity's box.
        double horizontal = getBoxDistance(getBounds2(), entityBounds);
        return elevation * elevation + horizontal;
    }

    /**
     * Calculates the distance between the given two axes (X or Y). The distance is non-negative.
     * 
     * @param axisMin0
     * @param axisMax0
     * @param axisMin1
     * @param axisMax1
     * @return The distance
     */
    public static double getAxisDistance(double axisMin0, double axisMax0, double axisMin1,
            double axisMax1)
    {
        // The gap is the distance from the lower interval's end to the higher interval's start.
        // For [0,10] and [15,20] it is 15 - 10 = 5; for [0,10] and [5,20] it is 5 - 10 = -5, which
        // is clamped to 0.
        double minOfMax = Math.min(axisMax0, axisMax1);
        double maxOfMin = Math.max(axisMin0, axisMin1);
        double distance = maxOfMin - minOfMax;
        return distance > 0 ? distance : 0;
    }

    /**
     * Calculates the distance between the two leading floors (a floor and all its logical floors).
     * 
     * @param other The other leading floor.
     * @return The distance
     */
    public double getDistance(final LeadingFloor other)
    {
        double elevation = getElevation() - other.getElevation();
        double horizontal = 0.0;

        // If one floor's polygon has any points inside each other's polygon, 
        // the distance between floors is 0
        if (hasPointInside(this.getFootprint(), other.getFootprint())
                || hasPointInside(other.getFootprint(), this.getFootprint()))
        {
            horizontal = 0.0;
        }
        else
        {
            horizontal = GeomUtils2D.polygonPolygonDistance(this.getFootprint(),
                    other.getFootprint());
        }

        // Here the polygon distance is unsquared, so it is squared before being added, unlike the
        // box distance in getBoundingBoxDistance.
        return elevation * elevation + horizontal * horizontal;
    }

    private boolean hasPointInside(Point[] checkpoints, Point[] polygon)
    {
        for (Point point : checkpoints)
        {
            if (GeomUtils2D.pointInPolygon(point, polygon))
            {
                return true;
            }
        }
        return false;
    }

    void setUserRelated(boolean userRelated)
    {
        this.userRelated = userRelated;
    }

    public boolean isUserRelated()
    {
        return userRelated;
    }
}
