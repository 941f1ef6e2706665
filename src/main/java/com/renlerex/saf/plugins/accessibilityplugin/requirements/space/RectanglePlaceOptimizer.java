/*
 * Searches for the position and turn of a width by height rectangle that the accessible area
 * covers best. optimize first rules out areas that are too small or too narrow, then collects the
 * edge directions. For each direction, searchDirection turns the area so those edges are
 * axis-aligned and walks a grid of positions in both orientations. The fields current and best are
 * shared by these calls: current is the latest try, best the cheapest so far, and both stay set
 * after optimize returns. The monitor counts directions and can cancel between them.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.space;

import com.renlerex.proxy.HeadlessProgressMonitor;
import com.renlerex.proxy.ProgressMonitorProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibleCirculation;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BiFunction;

/**
 * Places a rectangle of width x height in an accessible circulation so that as much of it as
 * possible lies in the accessible area. The cost of a placement is the rectangle area divided by
 * its part inside the accessible area: 1 when it fits.
 */
public class RectanglePlaceOptimizer
{
    /**
     * Upper limit of tried positions per direction; each costs an area intersection.
     */
    private static final int MAX_POSITIONS = 400;

    /**
     * A cost this close to 1 counts as a rectangle that fits.
     */
    private static final double FIT_TOLERANCE = 1e-3;

    /**
     * Never changed here: narrow is a copy, and the turned area is a new object.
     */
    private final Area area;
    private final double width;
    private final double height;

    /**
     * Not reset by optimize, so a second call compares against the placement left by the first.
     */
    private RectanglePlacement best;
    private RectanglePlacement current;

    /**
     * Gets the optimizer and the number of directions as the maximum progress. The default shows
     * nothing.
     */
    private BiFunction<RectanglePlaceOptimizer, Integer, ProgressMonitorProxy> progressMonitorSupplier =
        (optimizer, max) -> new HeadlessProgressMonitor();

    /**
     * A rectangle placed in model coordinates and its cost.
     */
    public static class RectanglePlacement
    {
        public final double cost;
        private final Shape shape;

        RectanglePlacement(Shape shape, double cost)
        {
            this.shape = shape;
            this.cost = cost;
        }

        public Shape toShape()
        {
            return shape;
        }
    }

    public RectanglePlaceOptimizer(AccessibleCirculation accessible, double width, double height)
    {
        this.area = accessible.getAreaCopy();
        this.width = width;
        this.height = height;
    }

    public void setProgressMonitorSupplier(
        BiFunction<RectanglePlaceOptimizer, Integer, ProgressMonitorProxy> progressMonitorSupplier)
    {
        this.progressMonitorSupplier = progressMonitorSupplier;
    }

    public RectanglePlacement getBestSolution()
    {
        return best;
    }

    public RectanglePlacement getCurrentSolution()
    {
        return current;
    }

    /**
     * Tries the rectangle along every edge direction of the area and keeps the cheapest
     * placement.
     */
    public AccessibleRectangleCheck.Result optimize()
    {
        // The total area must hold at least width * height, or no placement can be fully covered.
        // For 1500 by 1200 that is 1,800,000.
        if (AreaUtils.getArea(area) < width * height) {
            return AccessibleRectangleCheck.Result.NOT_ENOUGH_AREA;
        }
        Area narrow = new Area(area);
        // Shrinking by half the shorter side leaves area only where a strip that wide fits. With
        // 1500 by 1200 the boundary moves 600 inward, and a corridor 1100 wide vanishes.
        AreaUtils.resizeArea(narrow, -0.5 * Math.min(width, height), AccessibleCirculation.CORNER_TOLERANCE);
        if (narrow.isEmpty()) {
            return AccessibleRectangleCheck.Result.TOO_NARROW_SPACE;
        }
        List<Double> angles = edgeDirections();
        ProgressMonitorProxy monitor = progressMonitorSupplier.apply(this, angles.size());
        try {
            // Cancelling is checked before each direction. A cancelled run ends with NO_SOLUTION,
            // with best still set to the cheapest partial placement.
            for (int i = 0; i < angles.size() && !monitor.isCanceled(); i++) {
                searchDirection(angles.get(i));
                monitor.setProgress(i + 1);
                // best spans all directions, so a fit found in any of them ends the run at once.
                if (best != null && best.cost < 1.0 + FIT_TOLERANCE) {
                    return AccessibleRectangleCheck.Result.OK;
                }
            }
        } finally {
            // Runs on every exit, including the OK return.
            monitor.close();
        }
        return AccessibleRectangleCheck.Result.NO_SOLUTION;
    }

    private List<Double> edgeDirections()
    {
        // The sorted set drops repeated directions and always holds 0, so an area without polygons
        // still gets one direction.
        TreeSet<Double> angles = new TreeSet<>();
        angles.add(0.0);
        List<Point[]> polygons = new ArrayList<>();
        AreaUtils.areaToPolygons(area, polygons, null);
        for (Point[] polygon : polygons) {
            for (int i = 0; i + 1 < polygon.length; i++) {
                double degrees = Math.toDegrees(Math.atan2(polygon[i + 1].y - polygon[i].y,
                    polygon[i + 1].x - polygon[i].x));
                // Folds the direction into [0, 90) and rounds it to half a degree. 135 becomes 45,
                // and -30 becomes 60, which gives the same rectangle axes once both orientations
                // are tried. 89.8 rounds to 90, and the last modulo turns that into 0.
                angles.add((Math.rint((((degrees % 90.0) + 90.0) % 90.0) * 2.0) / 2.0) % 90.0);
            }
        }
        return new ArrayList<>(angles);
    }

    private void searchDirection(double angle)
    {
        // Rotating by -angle makes edges of that direction parallel to the axes, where plain
        // Rectangle2D tries work; toModel turns each result back.
        AffineTransform toLocal = AffineTransform.getRotateInstance(-Math.toRadians(angle));
        AffineTransform toModel = AffineTransform.getRotateInstance(Math.toRadians(angle));
        Area local = area.createTransformedArea(toLocal);
        Rectangle2D bounds = local.getBounds2D();
        // The first term keeps about MAX_POSITIONS positions over the bounds; the second keeps the
        // step at least a tenth of the shorter side. Example: bounds of 10000 by 4000 give
        // sqrt(40,000,000 / 400) = 316.2, which is larger than 120 for a 1500 by 1200 rectangle,
        // so there are about 32 by 13 positions.
        double step = Math.max(Math.sqrt(bounds.getWidth() * bounds.getHeight() / MAX_POSITIONS),
            Math.min(width, height) / 10.0);
        double[][] sizes = { { width, height }, { height, width } };
        for (double y = bounds.getMinY(); y <= bounds.getMaxY(); y += step) {
            // Positions are lower left corners, so rectangles near the right or top of the bounds
            // stick out and simply cost more.
            for (double x = bounds.getMinX(); x <= bounds.getMaxX(); x += step) {
                for (double[] size : sizes) {
                    Rectangle2D rectangle = new Rectangle2D.Double(x, y, size[0], size[1]);
                    Area inside = new Area(rectangle);
                    inside.intersect(local);
                    double covered = AreaUtils.getArea(inside);
                    // A rectangle wholly outside gets Double.MAX_VALUE instead of a division by
                    // zero. Example: 1,800,000 / 1,500,000 = 1.2.
                    double cost = covered > 0.0 ? (size[0] * size[1]) / covered : Double.MAX_VALUE;
                    // Set on every try so that getCurrentSolution can show the search as it goes.
                    current = new RectanglePlacement(toModel.createTransformedShape(rectangle), cost);
                    if (best == null || cost < best.cost) {
                        best = current;
                    }
                    if (cost < 1.0 + FIT_TOLERANCE) {
                        // Stops this direction at the first fit; optimize then sees the fit in
                        // best.
                        return;
                    }
                }
            }
        }
    }
}
