/*
 * Marks a 3D point with a cross of three lines along the x, y and z axes. Each line is projected
 * to the screen through the camera and drawn with the measurement line thickness in the overlay's
 * colour.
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
 * {@link Overlay} that highlights points from 3D coordinates.
 */
public class InvalidPointOverlay implements Overlay
{

	private final Point3d point;
	private final Color color;


	public InvalidPointOverlay(Point3d point, Color color)
	{
		this.point = point;
		this.color = color;
	}

	public Point3d getPoint()
	{
		return this.point;
	}

	@Override
	public void paint(final Graphics2D g, final BasicCamera os, final RenderingSettings ms)
	{
		// Each arm extends scale model units to both sides, where scale is one percent of the
		// camera distance but never below 100: at distance 50000 it is 500, and at 2000 it stays
		// 100.
		Point3d cp = new Point3d();
		os.getPosition(cp);
		//Scale the lines depending of the distance of the camera to the point.
		double scale = Math.max(0.01 * cp.distance(getPoint()), 100.0);

		final Stroke origStroke = g.getStroke();
		g.setColor(this.color);
		g.setStroke(new BasicStroke(ms.getMeasurementLineThickness()));

		// Drawing a cross
		Point3d p1 = getPoint();

		Point p1s = os.convertScreenCoordinates(new Point3d(p1.x + scale, p1.y, p1.z));
		Point p2s = os.convertScreenCoordinates(new Point3d(p1.x - scale, p1.y, p1.z));
		g.drawLine(p1s.x, p1s.y, p2s.x, p2s.y);

		p1s = os.convertScreenCoordinates(new Point3d(p1.x, p1.y + scale, p1.z));
		p2s = os.convertScreenCoordinates(new Point3d(p1.x, p1.y - scale, p1.z));
		g.drawLine(p1s.x, p1s.y, p2s.x, p2s.y);

		p1s = os.convertScreenCoordinates(new Point3d(p1.x, p1.y, p1.z + scale));
		p2s = os.convertScreenCoordinates(new Point3d(p1.x, p1.y, p1.z - scale));
		g.drawLine(p1s.x, p1s.y, p2s.x, p2s.y);

		// Only the stroke is put back; the colour set above stays on the graphics context.
		g.setStroke(origStroke);
	}
}
