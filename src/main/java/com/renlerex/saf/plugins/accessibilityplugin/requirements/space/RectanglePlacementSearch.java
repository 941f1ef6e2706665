/*
 * Decides whether the rectangle fits and keeps the answer in result and the placement in best.
 * hasPlacement runs cheap tests first: the footprint area, then the sides of the footprint's
 * smallest bounding box, then whether the accessible area keeps anything after shrinking. Only
 * then does it call searchDirection for each edge direction in turn. A placement counts only when
 * the area contains the whole rectangle, and the first one found ends the search. trial follows
 * the rows being scanned so a monitor can show progress.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.space;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.HeadlessProgressMonitor;
import com.renlerex.proxy.ProgressMonitorProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibleArea;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BiFunction;

/**
 * Searches a placement for one free rectangle of depth x width inside the accessible area of a
 * space. The rectangle may turn to any direction of the area's edges. The result tells why no
 * placement was found.
 */
public class RectanglePlacementSearch
{
	/**
	 * Slack subtracted from both sides of the rectangle, as in the other free space checks.
	 */
	private static final double TOLERANCE = 5.0;

	/**
	 * Upper limit of tried positions per direction.
	 */
	private static final int MAX_POSITIONS = 40_000;

	final SSpace space;

	/**
	 * The accessible area of the space, obstacles cut out.
	 */
	final Area area;

	private final double depth;
	private final double width;

	FreeCuboidRequirement.Result result = FreeCuboidRequirement.Result.NO_SOLUTION;

	private Placement trial;
	private Placement best;

	private BiFunction<RectanglePlacementSearch, Integer, ProgressMonitorProxy> progressMonitorFactory =
		(search, max) -> new HeadlessProgressMonitor();

	/**
	 * A rectangle placed in model coordinates.
	 */
	public static class Placement
	{
		public final Shape shape;

		Placement(Shape shape)
		{
			this.shape = shape;
		}
	}

	public RectanglePlacementSearch(SSpace space, AccessibleArea accessible, double depth, double width)
	{
		this.space = space;
		this.depth = depth;
		this.width = width;
		// Clips the accessible area to the space's own area, so placements never reach past the
		// space.
		area = new Area(accessible.getAccessibleArea());
		area.intersect(Proxies.get(space).getAreasAndFootprintsProxy().getAreaCopy(space));
	}

	public void setProgressMonitorFactory(
		BiFunction<RectanglePlacementSearch, Integer, ProgressMonitorProxy> progressMonitorFactory)
	{
		// A null factory is ignored, and the current one is kept.
		if (progressMonitorFactory != null)
		{
			this.progressMonitorFactory = progressMonitorFactory;
		}
	}

	public Placement trial()
	{
		return trial;
	}

	public Placement best()
	{
		return best;
	}

	/**
	 * Runs the search and returns true when the rectangle fits. The result is set either way.
	 */
	public boolean hasPlacement()
	{
		AreasAndFootprintsProxy areas = Proxies.get(space).getAreasAndFootprintsProxy();
		Point[] footprint = areas.getFootprintCopy(space);
		// The polygon area is signed by winding order, hence the absolute value. This test uses
		// the footprint, not the accessible area.
		if (Math.abs(GeomUtils2D.polygonArea(footprint)) < depth * width)
		{
			result = FreeCuboidRequirement.Result.NOT_ENOUGH_AREA;
			return false;
		}
		Point[] box = RotatingCalipers.minimumAreaBoundingBox2D(footprint);
		double longer = RotatingCalipers.getLongerBoundingBoxSegmentLength(box);
		double shorter = RotatingCalipers.getShorterBoundingBoxSegmentLength(box);
		// Each side may fall short by TOLERANCE. For depth 1500 and width 1200, a box of 2000 by
		// 1190 fails, since 1190 < 1195.
		if (longer < Math.max(depth, width) - TOLERANCE || shorter < Math.min(depth, width) - TOLERANCE)
		{
			result = FreeCuboidRequirement.Result.TOO_SMALL_SPACE;
			return false;
		}
		Area narrow = new Area(area);
		// The shrink uses the shorter side less TOLERANCE, matching the rectangle sizes that
		// searchDirection tries.
		AreaUtils.resizeArea(narrow, -0.5 * (Math.min(depth, width) - TOLERANCE), AccessibleArea.CORNER_TOLERANCE);
		if (narrow.isEmpty())
		{
			result = FreeCuboidRequirement.Result.TOO_NARROW_SPACE;
			return false;
		}

		List<Double> angles = edgeDirections();
		ProgressMonitorProxy monitor = progressMonitorFactory.apply(this, angles.size());
		try
		{
			for (int i = 0; i < angles.size(); i++)
			{
				if (monitor.isCanceled())
				{
					// Cancelling leaves the loop and ends in NO_SOLUTION, like a search that found
					// nothing.
					break;
				}
				Shape found = searchDirection(angles.get(i));
				monitor.setProgress(i + 1);
				if (found != null)
				{
					// best is set only on success, so after a failed run it still holds what an
					// earlier run found, if anything.
					best = new Placement(found);
					result = FreeCuboidRequirement.Result.OK;
					return true;
				}
			}
		}
		finally
		{
			monitor.close();
		}
		result = FreeCuboidRequirement.Result.NO_SOLUTION;
		return false;
	}

	/**
	 * The directions of the area's edges folded into [0, 90) degrees, rounded to half a degree.
	 */
	private List<Double> edgeDirections()
	{
		TreeSet<Double> angles = new TreeSet<>();
		angles.add(0.0);
		List<Point[]> polygons = new ArrayList<>();
		AreaUtils.areaToPolygons(area, polygons, null);
		for (Point[] polygon : polygons)
		{
			for (int i = 0; i + 1 < polygon.length; i++)
			{
				double degrees = Math.toDegrees(Math.atan2(polygon[i + 1].y - polygon[i].y,
					polygon[i + 1].x - polygon[i].x));
				double folded = ((degrees % 90.0) + 90.0) % 90.0;
				// Example: an edge at -30 degrees folds to 60, and 89.8 rounds to 90, which the
				// final modulo maps to 0.
				angles.add((Math.rint(folded * 2.0) / 2.0) % 90.0);
			}
		}
		return new ArrayList<>(angles);
	}

	/**
	 * Tries rectangles in both orientations on a grid over the area turned by -angle. Returns the
	 * first rectangle that lies inside the area, in model coordinates, or null.
	 */
	private Shape searchDirection(double angle)
	{
		AffineTransform toLocal = AffineTransform.getRotateInstance(-Math.toRadians(angle));
		AffineTransform toModel = AffineTransform.getRotateInstance(Math.toRadians(angle));
		Area local = area.createTransformedArea(toLocal);
		Rectangle2D bounds = local.getBounds2D();
		double w = width - TOLERANCE;
		double d = depth - TOLERANCE;
		// The grid step is a tenth of the shorter tried side, but at least 10.
		double step = Math.max(Math.min(w, d) / 10.0, 10.0);
		double cells = (bounds.getWidth() / step + 1) * (bounds.getHeight() / step + 1);
		if (cells > MAX_POSITIONS)
		{
			// Widens the step so the grid keeps about MAX_POSITIONS cells. Bounds of 50000 by
			// 30000 with step 119.5 give about 105,700 cells, so the step grows by sqrt(2.64) ≈
			// 1.63 to about 194.
			step *= Math.sqrt(cells / MAX_POSITIONS);
		}
		double[][] sizes = { { w, d }, { d, w } };
		for (double y = bounds.getMinY(); y <= bounds.getMaxY(); y += step)
		{
			for (double x = bounds.getMinX(); x <= bounds.getMaxX(); x += step)
			{
				for (double[] size : sizes)
				{
					Rectangle2D rectangle = new Rectangle2D.Double(x, y, size[0], size[1]);
					// Area.contains with a rectangle is true only when the whole rectangle lies
					// inside, so partial overlaps are never returned.
					if (local.contains(rectangle))
					{
						return toModel.createTransformedShape(rectangle);
					}
				}
			}
			// Updated once per row, showing the first rectangle of the row scanned last.
			trial = new Placement(toModel.createTransformedShape(
				new Rectangle2D.Double(bounds.getMinX(), y, w, d)));
		}
		return null;
	}
}
