package com.renlerex.saf.plugins.accessibilityplugin.requirements.space;

import com.renlerex.proxy.HeadlessProgressMonitor;
import com.renlerex.proxy.ProgressMonitorProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibleCirculation;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.ResultData;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.resources.ResourceBundles;

import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.function.BiFunction;

import javax.vecmath.Vector3d;

/**
 * Checks whether a rectangle of given measures fits in an accessible circulation area.
 */
public final class AccessibleRectangleCheck
{
    private final double height;
    private final double width;
    /**
     * The optimizer gets a headless monitor, so it runs without any progress UI. The optimizer and
     * count arguments are ignored.
     */
    private final BiFunction<RectanglePlaceOptimizer, Integer, ProgressMonitorProxy>
    progressMonitorSupplier = (optimizer, n) -> new HeadlessProgressMonitor();

    public AccessibleRectangleCheck(double width, double height)
    {
        this.width = width;
        this.height = height;
    }

    /**
     * Checks whether a rectangle of the measures of this fits in an instance of Accessible circulation.
     *
     * @return The result data
     */
    public ResultData.Rectangle check(AccessibleCirculation accessibleArea, double longerThanOne)
    {
        // If we can place a circle of large enough diameter to fit this rectangle, we just place the
        // rectangle in the middle of the obstacle-free area and be done with it.
        boolean accessibleAreaFitsEverything =
                canFitCircularArea(accessibleArea,
                        Math.sqrt(this.width * this.width + this.height * this.height));



        // The diagonal is the smallest circle diameter that holds the rectangle in any rotation.
        // For example, a 900 x 1200 rectangle needs a 1500 diameter.
        if (accessibleAreaFitsEverything)
        {
            return rectangleAtLargestCircle(accessibleArea);
        }
        else
        {
            RectanglePlaceOptimizer optimizer =
                    new RectanglePlaceOptimizer(accessibleArea, this.width, this.height);

            optimizer.setProgressMonitorSupplier(this.progressMonitorSupplier);

            // optimize() must run first, because the best and current solutions are only read
            // after it returns.
            Result res = optimizer.optimize();
            RectanglePlaceOptimizer.RectanglePlacement optimizedPlacement = optimizer.getBestSolution();

            // Fall back to the current solution when no best solution was found.
            if (optimizedPlacement == null)
            {
                optimizedPlacement = optimizer.getCurrentSolution();
            }

            Area resultArea;
            if (optimizedPlacement != null)
            {
                // The cost is taken only from the chosen placement. When no placement exists, res
                // is returned unchanged.
                double cost = optimizedPlacement.cost;

                // Convert the part of the cost above 1.0 into a length comparable with the tolerance.
                double relativeIncrease =
                        (cost - 1) * (this.width * this.height) / (2.0 * (this.width + this.height));

                // Only NO_SOLUTION is upgraded, and only when the excess is strictly below
                // longerThanOne. For example, width 3, height 1 and cost 1.2 give 0.2 * 3 / 8 =
                // 0.075.
                if (res == Result.NO_SOLUTION && relativeIncrease < longerThanOne)
                {
                    res = Result.OK;
                }

                // The optimized placement is returned even when res stays NO_SOLUTION, so callers
                // always get a shape to show.
                resultArea = new Area(optimizedPlacement.toShape());
            }
            else
            {
                // No placement was found: fall back to a representative rectangle.
                resultArea = computeBestAreaForNoSolution(accessibleArea);
            }

            return new ResultData.Rectangle(res, resultArea);
        }
    }

    /**
     * Places the rectangle at the center of the largest fitting circle, in case there is a circle
     * with a large enough diameter to contain this rectangle.
     *
     * @param accessibleArea The accessible space
     */
    private ResultData.Rectangle rectangleAtLargestCircle(AccessibleCirculation accessibleArea)
    {
        // A missing circle becomes radius 0. The result is then an empty area that is still
        // reported as OK.
        AreaUtils.Circle largestCircle = accessibleArea.getLargestFittingCircle()
                .orElse(new AreaUtils.Circle(new Point(), 0));
        Area freeRectangle = new Area();

        if (largestCircle.radius() > 0)
        {
            Point center = largestCircle.center();
            // The rectangle is axis-aligned and centered on the circle center. The circle's
            // diameter is at least the rectangle's diagonal, so any orientation would fit.
            Rectangle2D.Double r = new Rectangle2D.Double(center.x - this.width / 2,
                    center.y - this.height / 2, this.width, this.height);
            freeRectangle = new Area(r);
        }

        return new ResultData.Rectangle(Result.OK, freeRectangle);
    }

    /** Will return a representative rectangle area, if no solution has been found.
     *
     * @param accessibleArea
     * The area to be evaluated
     */
    public Area computeBestAreaForNoSolution(AccessibleCirculation accessibleArea)
    {
        // Use the center of the largest fitting circle, or the center of the minimum bounding box
        // of the accessible area if there is no such circle.
        Point largestCircleCenter = accessibleArea.getLargestFittingCircle()
                .map(AreaUtils.Circle::center)
                .orElseGet(accessibleArea::getMinimumBoundingBoxCenter);

        // Find the direction of the lines parallel to the longer side of the minimum-area bounding
        // rectangle. Take that direction as the direction vector for our rectangle to-be-placed.
        Point[] bb = RotatingCalipers.getLongerBoundingBoxSegment(accessibleArea
                .getMinimumBoundingBox());
        // The direction comes from the two endpoints of the longer bounding-box side.
        Vector3d direction = new Vector3d(bb[1].x - bb[0].x, bb[1].y - bb[0].y, 0);
        // A zero-length side cannot be normalized, so the x axis is used instead.
        if (direction.length() > 0)
        {
            direction.normalize();
        }
        else
        {
            direction.set(1.0, 0.0, 0.0);
        }

        // Create the rectangle.
        Area returnableRectangle = new Area(AreaUtils.createRectangleFromCenterAndDirection(
                largestCircleCenter, direction, this.width, this.height));

        return returnableRectangle;
    }

    /**
     * Returns true when the area resized by diameter minus 5.0 still yields at least one polygon.
     * The 5.0 is the same slack used by the circle and corridor requirements.
     */
    public boolean canFitCircularArea(AccessibleCirculation area, double diameter)
    {
        ImmutableArea areaAsUnion = area.getResizedArea(diameter - 5.0);
        ArrayList areaAsCompactSet = new ArrayList<>();
        AreaUtils.areaToPolygons(areaAsUnion, areaAsCompactSet, null);
        return !areaAsCompactSet.isEmpty();
    }

    /**
     * The result of the rectangle check.
     */
    public abstract static class Result
    {
        public static final Result OK = new Result()
        {
        };
        public static final Result NOT_ENOUGH_AREA = new Result()
        {
            @Override
            public String toString()
            {
                // The bundle is looked up on every call, so the text follows the current
                // resources. OK has no override and prints the default Object text.
                ResourceBundle bundle =
                        ResourceBundles.getResources(PluginResourceBundles.ACCESSIBILITY_PLUGIN
                                .getBundleName());
                return bundle.getString("FreeRectangleRequirement.Result.NOT_ENOUGH_AREA.Name");
            }
        };
        public static final Result TOO_SMALL_SPACE = new Result()
        {
            @Override
            public String toString()
            {
                ResourceBundle bundle =
                        ResourceBundles.getResources(PluginResourceBundles.ACCESSIBILITY_PLUGIN
                                .getBundleName());
                return bundle.getString("FreeRectangleRequirement.Result.TOO_SMALL_SPACE.Name");
            }
        };
        public static final Result TOO_NARROW_SPACE = new Result()
        {
            @Override
            public String toString()
            {
                ResourceBundle bundle =
                        ResourceBundles.getResources(PluginResourceBundles.ACCESSIBILITY_PLUGIN
                                .getBundleName());
                return bundle.getString("FreeRectangleRequirement.Result.TOO_NARROW_SPACE.Name");
            }
        };
        public static final Result NO_SOLUTION = new Result()
        {
            @Override
            public String toString()
            {
                ResourceBundle bundle =
                        ResourceBundles.getResources(PluginResourceBundles.ACCESSIBILITY_PLUGIN
                                .getBundleName());
                return bundle.getString("FreeRectangleRequirement.Result.NO_SOLUTION.Name");
            }
        };
        private static final Result[] values = new Result[] { OK, NOT_ENOUGH_AREA,
                TOO_SMALL_SPACE, TOO_NARROW_SPACE, NO_SOLUTION };
        /**
         * The constants above are initialized first, counting up from the default 0. Indices
         * therefore follow declaration order: OK 0, NOT_ENOUGH_AREA 1, TOO_SMALL_SPACE 2,
         * TOO_NARROW_SPACE 3, NO_SOLUTION 4. Inserting a constant shifts every later index.
         */
        private static int instanceCount = 0;

        private final int index = instanceCount++;

        private Result()
        {
        }

        public int getIndex()
        {
            return index;
        }

        /**
         * Scans all five constants. An unknown index returns null.
         */
        public static Result getResult(int i)
        {
            Result out = null;
            for (Result inst : values)
            {
                if (inst.getIndex() == i)
                {
                    out = inst;
                }
            }
            return out;
        }
    }
}
