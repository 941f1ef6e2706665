/*
 * Answers whether an entity needs a guard by measuring its usable height and checking whether
 * entities found above it cover its footprint. needsGuardAt measures that height, and when it is
 * below minHeight it asks searchAbove for candidates and isCovered whether their grown footprints
 * cover nearly all of the entity's footprint. findSupportingEntities reuses searchAbove to pick
 * entities resting on or near the entity's top, and guardWidth sets how far each covering
 * footprint is grown. Height comparisons go through roundToLengthFormat.
 */
package com.renlerex.constraints.construction.horizontalcomponentsguarded;

import com.renlerex.geometry.primitive2d.MArea;
import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SRailing;
import com.renlerex.sae.renlerex.construction.SWall;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.vecmath.Point3d;

class GuardRequirementChecker
{
    private final Proxies proxies;

    GuardRequirementChecker(Proxies proxies)
    {
        this.proxies = proxies;
    }

    /**
     * Same test with no broken segment.
     */
    boolean needsGuard(Point3d min, Point3d max, GuardSettings settings, SEntity entity)
    {
        return needsGuardAt(min, max, settings, entity, null);
    }

    boolean needsGuardAt(Point3d min, Point3d max, GuardSettings settings, SEntity entity, Point[] broken)
    {
        boolean guardCondition = false;
        Point3d minBounds = new Point3d();
        Point3d maxBounds = new Point3d();
        proxies.getSceneModelProxy().getBounds(entity, minBounds, maxBounds);
        // Height is the entity's own height, reduced when the reference point min lies above its
        // bottom. Example: bounds 0..900 and min.z 100 give min(900, 800) = 800.
        double height = Math.min(maxBounds.z - minBounds.z, maxBounds.z - min.z);
        if (broken != null)
        {
            // A broken segment lowers it further, to the distance from the top down to that
            // segment's higher endpoint.
            height = Math.min(height, maxBounds.z - Math.max(broken[0].z, broken[1].z));
        }
        if (FallingGuardFinder.roundToLengthFormat(height) < FallingGuardFinder.roundToLengthFormat(settings.minHeight))
        {
            // Cover must start at least minHeight above the lower of max.z and the entity's
            // bottom.
            double zMin = settings.minHeight + Math.min(max.z, minBounds.z);

            List<SEntity> list = searchAbove(entity, minBounds, maxBounds, settings);
            if (!isCovered(entity, list, zMin, settings))
            {
                guardCondition = true;
            }
        }
        return guardCondition;
    }

    /**
     * The search box spans the given x/y extent and runs from max.z up by offsetX; the entity is
     * then removed from the results, first occurrence only.
     */
    List<SEntity> searchAbove(SEntity entity, Point3d min, Point3d max, GuardSettings settings)
    {
        Point pointMin = new Point(min.x, min.y, max.z);
        Point pointMax = new Point(max.x, max.y, max.z + settings.offsetX);
        List<SEntity> list = new ArrayList<>();
        proxies.getSceneModelProxy().search(pointMin, pointMax, settings.upperFilter, settings.offsetX, 0, list);
        list.remove(entity);
        return list;
    }

    /**
     * Collects entities found above the entity that sit on or near its top: those within 50.0 in
     * height, a railing with a point inside the footprint grown by 50.0 and below the top, or any
     * other entity whose footprint shrunk by 50.0 still overlaps the entity's footprint.
     */
    Set<SEntity> findSupportingEntities(SEntity entity, GuardSettings settings)
    {
        Point min = new Point();
        Point max = new Point();
        SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();
        sceneModelProxy.getBounds(entity, min, max);
        List<SEntity> list = searchAbove(entity, min, max, settings);
        Set<SEntity> set = new HashSet<>();

        AreasAndFootprintsProxy areasAndFootprintsProxy = proxies.getAreasAndFootprintsProxy();
        Area area = areasAndFootprintsProxy.getAreaCopy(entity);

        MArea expandedArea = MArea.create(area);
        expandedArea.resize(50.0);

        Point oMin = new Point();
        Point oMax = new Point();
        for (SEntity o : list)
        {
            // The corner arguments are in the reverse order of the getBounds call above, so oMax
            // takes the slot min had there and oMin the slot max had.
            sceneModelProxy.getBounds(o, oMax, oMin);
            if (oMin.getZ() >= max.getZ()) // within the checked range
            {
                if (oMax.getZ() >= max.getZ() - 50.0) // Close enough
                {
                    set.add(o);
                } else if (o instanceof SRailing)
                {
                    SRailing railing = (SRailing) o;
                    List<Point> points = sceneModelProxy.getPoints(railing, null);
                    for (Point point : points)
                    {
                        if (expandedArea.contains(point.to2dVector()) && max.getZ() > point.getZ())
                        {
                            set.add(o);
                            break;
                        }
                    }
                } else
                {
                    // Shrinking first means a narrow overlap along an edge no longer counts.
                    Area objArea = areasAndFootprintsProxy.getAreaCopy(o);
                    AreaUtils.resizeArea(objArea, -50.0);
                    objArea.intersect(area);
                    if (!objArea.isEmpty())
                    {
                        set.add(o);
                    }
                }
            }
        }
        return set;
    }

    /**
     * True when the footprints of candidates starting at or above heightThreshold, each grown by
     * the larger of offsetX and guardWidth, cover the entity's footprint completely or leave under
     * 0.1% of it. Example: original 1000 with 0.5 left gives 0.0005, so covered. With no
     * qualifying candidate it returns false.
     */
    boolean isCovered(SEntity entity, List<SEntity> list, double heightThreshold, GuardSettings settings)
    {

        AreasAndFootprintsProxy areasAndFootprintsProxy = proxies.getAreasAndFootprintsProxy();
        Area area = areasAndFootprintsProxy.getAreaCopy(entity);
        Point min = new Point();
        Point max = new Point();
        Area cover = new Area();
        SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();
        for (SEntity o : list)
        {
            // As in findSupportingEntities the corner arguments are reversed, so min here fills
            // the slot that max holds elsewhere.
            sceneModelProxy.getBounds(o, max, min);
            if (min.z >= heightThreshold)
            {
                Area objArea = areasAndFootprintsProxy.getAreaCopy(o);
                // guardWidth reads area before the subtraction below, so it gives the same width
                // for every candidate.
                AreaUtils.resizeArea(objArea, Math.max(settings.offsetX, guardWidth(entity, area)));
                cover.add(objArea);
            }
        }
        if (!cover.isEmpty())
        {
            double original = AreaUtils.getArea(area);
            area.subtract(cover);
            return area.isEmpty() || (AreaUtils.getArea(area)) / original < 0.001;
        } else
        {
            return false;
        }
    }

    /**
     * Walls use their thickness; any other entity uses the shorter side of its footprint's
     * minimum-area bounding rectangle.
     */
    private double guardWidth(SEntity entity, Area area)
    {
        if (entity instanceof SWall)
        {
            SWall wall = (SWall) entity;
            return wall.getThicknessProperty().getDoubleValue();
        }
        Point[] rectangle = AreaUtils.getMinimumAreaBoundingRectangle(area);
        Point start = new Point();
        Point end = new Point();
        AreaUtils.getShorterRectangleSegment(rectangle, start, end);
        return start.distance(end);
    }
}
