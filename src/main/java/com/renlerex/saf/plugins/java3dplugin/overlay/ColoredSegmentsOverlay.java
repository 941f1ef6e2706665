/*
 * Draws line segments between consecutive point pairs in a fixed colour. Each 3D end is projected
 * to the screen through the camera, and the caller's stroke and colour are restored afterwards.
 */
package com.renlerex.saf.plugins.java3dplugin.overlay;

import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;

import javax.vecmath.Point3d;

/**
 * {@link Overlay} that highlights line segments from 3D coordinates.
 */
public class ColoredSegmentsOverlay implements Overlay
{
    private final Point3d[] points;
	private final Color color;

    public ColoredSegmentsOverlay(Color color, Point3d ...points)
	{
        // The caller's array is kept as is.
        this.points = points;
		this.color = color;
    }

	@Override
	public void paint(final Graphics2D g, final BasicCamera camera, final RenderingSettings settings)
	{
		final Stroke origStroke = g.getStroke();
		final Color origColor = g.getColor();
		g.setStroke(new BasicStroke(settings.getMeasurementLineThickness()));
		g.setColor(this.color);
		// Points pair as (0,1), (2,3) and so on; with five points i takes 0 and 2, so the last
		// point is never drawn.
		for (int i = 0; i < this.points.length - 1; i += 2)
		{
			final Point3d p1 = this.points[i];
			final Point3d p2 = this.points[i + 1];

			final Point p1s = camera.convertScreenCoordinates(p1);
			final Point p2s = camera.convertScreenCoordinates(p2);
			g.drawLine(p1s.x, p1s.y, p2s.x, p2s.y);
		}
		g.setStroke(origStroke);
		g.setColor(origColor);
	}
}
