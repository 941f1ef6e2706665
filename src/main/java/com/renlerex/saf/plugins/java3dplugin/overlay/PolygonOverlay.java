package com.renlerex.saf.plugins.java3dplugin.overlay;

import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Area;

/**
 * Class for highlighting a polygon from 3D coordinates.
 */
public class PolygonOverlay implements Overlay
{
	private final Point[][] outerPolygons;

	private final Point[][] holePolygons;

	private final Color fillColor;

	public PolygonOverlay(final Point[][] outerPolygons, final Point[][] holes,
			final RenderingSettings settings)
	{
		this.outerPolygons = outerPolygons;
		this.holePolygons = holes;

		Color highlight = settings.getMeasurementHighlightColor();
		// Alpha 128 of 255 gives roughly half opacity.
		this.fillColor = new Color(highlight.getRed(), highlight.getGreen(), highlight.getBlue(),
				128);
	}

	@Override
	public void paint(final Graphics2D g, final BasicCamera os, final RenderingSettings ms)
	{
		// A null or empty outer array paints nothing. Holes alone are never drawn.
		if (this.outerPolygons == null || this.outerPolygons.length == 0)
		{
			return;
		}

		// The whole polygon highlight is one complicated, ambiguous shape, so we need to use awt Area,
		// not Polygon. We might of course render the polygon by drawing lines, but then we would
		// need to calculate the visible lines as well, so that transparency would not affect the
		// color so that it would be several times deeper in some parts of the area than others.

		// Set the semi-transparent highlight color
		g.setColor(this.fillColor);

		Area area = buildArea(os, outerPolygons, holePolygons);
		g.fill(area);
	}

	/**
	 * Every hole is subtracted from every outer polygon, not paired by index. Surfaces are then
	 * unioned, so overlapping parts are filled only once. Null or under-three-point polygons are
	 * skipped.
	 */
	private static Area buildArea(final BasicCamera os, final Point[][] outerPolygons,
			final Point[][] holePolygons)
	{
		Area area = new Area();
		for (Point[] outerPolygon : outerPolygons)
		{
			if (outerPolygon == null || outerPolygon.length < 3)
			{
				// doesn't form a polygon
				continue;
			}
			Polygon polygon = new Polygon();
			for (Point point : outerPolygon)
			{
				java.awt.Point screenPoint = os.convertScreenCoordinates(point);
				polygon.addPoint(screenPoint.x, screenPoint.y);
			}
			Area surface = new Area(polygon);
			// holePolygons may be null; then the outer shapes are filled whole.
			if (holePolygons != null)
			{
				for (Point[] holePolygon : holePolygons)
				{
					if (holePolygon == null || holePolygon.length < 3)
					{
						// doesn't form a polygon
						continue;
					}
					Polygon hole = new Polygon();
					for (Point point : holePolygon)
					{
						java.awt.Point screenPoint = os.convertScreenCoordinates(point);
						hole.addPoint(screenPoint.x, screenPoint.y);
					}
					surface.subtract(new Area(hole));
				}
			}
			area.add(surface);
		}
		return area;
	}

}
