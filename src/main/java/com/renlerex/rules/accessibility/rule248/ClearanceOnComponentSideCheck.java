/*
 * Finds obstacles in a rectangular clearance beside each of the two sides next to a component's
 * back side. check picks those neighbours from the four ordered segments and turns them so both
 * start at the back. checkSide builds the rectangle from the shared params, shrinks it, and
 * searches the scene in its box over the component's height range extended by offsets. Footprints
 * that overlap the rectangle become one RequirementViolation per side.
 */
package com.renlerex.rules.accessibility.rule248;

import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.proxy.Proxies;
import com.renlerex.rules.accessibility.FreeSpaceAroundComponentRule;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.ViolatingComponent;
import com.renlerex.sai.pmi.IComponent;

import java.awt.geom.Area;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Vector3d;

/**
 * Checks the free space beside the two sides of a component that meet its back side. The space
 * reaches sideClearanceWidth away from the side and runs along it from the back side, for the
 * height of the component extended by the top and bottom offsets. Obstacles standing in it
 * violate the requirement.
 */
public class ClearanceOnComponentSideCheck
{
    /**
     * Obstacles that only touch the clearance are not counted.
     */
    private static final double TOUCH_TOLERANCE = 1.0;

    /**
     * The same parameters serve both sides and every call.
     */
    private final SideClearanceParams params;

    public ClearanceOnComponentSideCheck(SideClearanceParams params)
    {
        this.params = params;
    }

    /**
     * Returns one entry for each side next to the back side, null where the side is free.
     *
     * @param entity The checked component.
     * @param segments The four sides of its bounding rectangle, in order around it.
     * @param backSide The side of the four facing the wall.
     */
    public RequirementViolation[] check(Entity entity, Segment[] segments, Segment backSide)
    {
        // If backSide is not among the segments, or there are not exactly four, the method returns
        // null instead of an array.
        int back = List.of(segments).indexOf(backSide);
        if (back < 0 || segments.length != 4)
        {
            return null;
        }
        // The centre is used only to decide which way each side's normal points.
        Point center = SpaceAroundComponentUtils.getSegmentsCenter(segments);
        double backLength = backSide.start().distance(backSide.end());
        // These are the segments before and after the back side. For example, back 0 gives
        // segments 3 and 1, and back 3 gives segments 2 and 0.
        Segment first = segments[(back + 3) % 4];
        Segment second = segments[(back + 1) % 4];
        // The first side ends at the back side and the second starts there, so both run from the
        // back point towards the front once the first is turned round.
        return new RequirementViolation[] {
            checkSide(entity, new Segment(first.end(), first.start()), center, backLength),
            checkSide(entity, second, center, backLength) };
    }

    private RequirementViolation checkSide(Entity entity, Segment side, Point center, double backLength)
    {
        Vector3d along = new Vector3d(side.end().x - side.start().x, side.end().y - side.start().y, 0.0);
        double sideLength = along.length();
        // A side of zero length has no direction, so it counts as free.
        if (sideLength == 0.0)
        {
            return null;
        }
        along.scale(1.0 / sideLength);
        // The outward normal points away from the centre of the component.
        Vector3d outward = new Vector3d(-along.y, along.x, 0.0);
        // A negative dot product with the vector from the centre to the side means the normal
        // points inward, so it is flipped. Example: side (0,0)→(0,100), centre (50,50), normal
        // (-1,0): the dot product is 50, so the normal is kept and points away from the centre.
        if (outward.x * (side.start().x - center.x) + outward.y * (side.start().y - center.y) < 0.0)
        {
            outward.negate();
        }

        // The range is measured along the side from the back point. In relative mode it starts
        // before the back point and ends past the front. For example, side 600, back offset 50 and
        // front offset 100 give -50 to 700.
        double from = 0.0;
        double to = params.sideClearanceLength();
        if (params.useRelativeDimension())
        {
            from = -params.backOffset();
            to = sideLength + params.frontOffset();
        }
        // When measuring from the centre, half the back length is subtracted. For example, width
        // 900 with a back side of 600 leaves 600 beyond the side.
        double width = params.measureFromCenter()
            ? params.sideClearanceWidth() - backLength / 2.0
            : params.sideClearanceWidth();
        // An empty or inverted rectangle counts as free.
        if (width <= 0.0 || to <= from)
        {
            return null;
        }

        // The corners run along the side, then out by the width, and the first corner is repeated
        // to close the polygon.
        Point[] zone = {
            offset(side.start(), along, from, outward, 0.0),
            offset(side.start(), along, to, outward, 0.0),
            offset(side.start(), along, to, outward, width),
            offset(side.start(), along, from, outward, width),
            offset(side.start(), along, from, outward, 0.0) };
        Area zoneArea = AreaUtils.polygonToArea(zone);
        AreaUtils.resizeArea(zoneArea, -TOUCH_TOLERANCE);

        Proxies proxies = Proxies.get(entity);
        Point low = new Point();
        Point high = new Point();
        proxies.getSceneModelProxy().getBounds(entity, low, high);
        // The height range only bounds the search box; the overlap test below is done in plan.
        double bottom = low.z - params.bottomOffset();
        double top = high.z + params.topOffset();
        // The box starts from extreme values so that the first corner sets the minimum and
        // maximum.
        Point searchLow = new Point(Double.MAX_VALUE, Double.MAX_VALUE, bottom);
        Point searchHigh = new Point(-Double.MAX_VALUE, -Double.MAX_VALUE, top);
        for (Point corner : zone)
        {
            searchLow.x = Math.min(searchLow.x, corner.x);
            searchLow.y = Math.min(searchLow.y, corner.y);
            searchHigh.x = Math.max(searchHigh.x, corner.x);
            searchHigh.y = Math.max(searchHigh.y, corner.y);
        }

        List<IComponent> found = new ArrayList<>();
        proxies.getSceneModelProxy().search(searchLow, searchHigh, params.obstacleFilter(), found);
        List<ViolatingComponent> obstacles = new ArrayList<>();
        for (IComponent component : found)
        {
            if (component == entity)
            {
                continue;
            }
            Area footprint = proxies.getAreasAndFootprintsProxy().getAreaCopy(component);
            footprint.intersect(zoneArea);
            // Any overlap in plan between a found component and the shrunken rectangle makes that
            // component an obstacle.
            if (!footprint.isEmpty())
            {
                obstacles.add(new ViolatingComponent(component));
            }
        }
        if (obstacles.isEmpty())
        {
            return null;
        }
        // The message names the checked component and lists all the obstacles on this side.
        String description = MessageFormat.format(
            Constraint.getString(FreeSpaceAroundComponentRule.class, "SideClearance.OBSTACLES"),
            entity.getDisplayNameForReport(),
            ConstraintUtils.collectionToString(obstacles.stream().map(ViolatingComponent::getComponent).toList(), false));
        return new RequirementViolation(entity, obstacles, description);
    }

    private static Point offset(Point origin, Vector3d along, double a, Vector3d outward, double b)
    {
        return new Point(origin.x + along.x * a + outward.x * b, origin.y + along.y * a + outward.y * b, origin.z);
    }
}
