package com.renlerex.rules.accessibility.accessibleroutecompliancerule;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Helpers that turn entity areas into shapes used to build the accessible route.
 */
final class RouteAreaUtils
{
	/**
	 * Builds a {@link TriangleIterator} for the largest polygon of the given {@link Area} and its
	 * holes, placed at the given height.
	 */
	static Optional<TriangleIterator> buildTriangleIterator(Area area, double offset)
	{
		List<Point[]> outerPoints = new ArrayList<>();
		List<Point[]> holes = new ArrayList<>();
		AreaUtils.areaToPolygons(area, outerPoints, holes);
		// An area that yields no outer polygon gives no triangulation rather than an empty one.
		if (outerPoints.isEmpty())
		{
			return Optional.empty();
		}

		// Only the largest outer polygon is kept, but every hole found in the area is still passed
		// along with it.
		Point[] largestPolygon = AreaUtils.getLargestPolygon(outerPoints, 0.0d);
		if (largestPolygon == null)
		{
			return Optional.empty();
		}

		// The returned points are changed in place, so the whole shape lies flat at the given
		// height.
		setPointsZ(largestPolygon, offset);
		for (Point[] hole : holes)
		{
			setPointsZ(hole, offset);
		}

		return Optional.of(GeometryFactory.getIteratorFromPlane(largestPolygon, holes));
	}

	private static void setPointsZ(Point[] points, double z)
	{
		for (Point point : points)
		{
			point.z = z;
		}
	}

	/**
	 * Gets a copy of the area of this entity, resized by the given value unless the value is 0.
	 *
	 * @param entity       the entity whose area to resize.
	 * @param resizeAmount amount in which the boundary should be resized.
	 * @return a resized copy of the entity's area.
	 */
	static Area getResizedArea(SEntity entity, double resizeAmount)
	{
		Area entityArea = Proxies.get(entity).getAreasAndFootprintsProxy().getAreaCopy(entity);
		// A zero amount skips resizing, and the result is still the unchanged copy.
		if (resizeAmount != 0.0d)
		{
			AreaUtils.resizeArea(entityArea, resizeAmount);
		}
		return entityArea;
	}

	/**
	 * Returns whether the given entity is a door, a window, or an opening.
	 */
	static boolean isOpeningEntity(SEntity entity)
	{
		return entity instanceof SDoor ||
			entity instanceof SWindow ||
			entity instanceof SOpening;
	}
}
