/*
 * Outlines a square in the plane through the given point that is perpendicular to the normal,
 * using the measurement highlight colour and line thickness. Two in-plane directions are built
 * from the normal and scaled by a camera-distance factor. The four corners, point ±v1 ±v2, are
 * projected to the screen and joined into a closed path.
 */
package com.renlerex.saf.plugins.java3dplugin.overlay;

import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * {@link Overlay} that highlights plane from 3D coordinates.
 */
public class PlaneOverlay implements Overlay
{
	private final Point3d point;
	private final Vector3d normal;

	public PlaneOverlay(Point3d point, Vector3d normal)
	{
		this.point = point;
		this.normal = normal;
	}

	public Point3d getPoint()
	{
		return this.point;
	}

	public Vector3d getNormal()
	{
		return this.normal;
	}

	@Override
	public void paint(final Graphics2D g, final BasicCamera os, final RenderingSettings ms)
	{
		Point cp = new Point();
		os.getPosition(cp);
		//Scale the lines depending of the distance of the camera to the point.
		double scale = Math.max(0.01 * cp.distance(getPoint()), 100.0);

		Vector3d v1 = new Vector3d();
		Vector3d v2 = new Vector3d();

		// The helper axis must not be almost parallel to the normal, or the cross product would
		// shrink toward zero. For normal (1,0,0) the y axis is used; for (0,0,1) the x axis gives
		// v1 = (0,1,0) and v2 = (1,0,0).
		if (Math.abs(this.getNormal().x) < 0.9)
		{
			v1.cross(this.getNormal(), new Vector3d(1.0, 0.0, 0.0));
		}
		else
		{
			v1.cross(this.getNormal(), new Vector3d(0.0, 1.0, 0.0));
		}

		v2.cross(v1, this.getNormal());

		v1.scale(scale);
		v2.scale(scale);

		// Creating a shape from screen points.
		Point3d p1 = new Point3d(this.getPoint());
		p1.add(v1);
		p1.add(v2);
		final java.awt.Point p1s = os.convertScreenCoordinates(p1);

		// Corners go +v1+v2, +v1-v2, -v1-v2, -v1+v2, tracing the square's edge without crossing
		// it.
		GeneralPath polyline = new GeneralPath();
		polyline.moveTo(p1s.x, p1s.y);

		p1.set(this.getPoint());
		p1.add(v1);
		p1.sub(v2);
		final java.awt.Point p2s = os.convertScreenCoordinates(p1);
		polyline.lineTo(p2s.x, p2s.y);

		p1.set(this.getPoint());
		p1.sub(v1);
		p1.sub(v2);
		final java.awt.Point p3s = os.convertScreenCoordinates(p1);
		polyline.lineTo(p3s.x, p3s.y);

		p1.set(this.getPoint());
		p1.sub(v1);
		p1.add(v2);
		final java.awt.Point p4s = os.convertScreenCoordinates(p1);
		polyline.lineTo(p4s.x, p4s.y);

		// Completing the Polygon
		polyline.closePath();

		final Stroke origStroke = g.getStroke();
		g.setStroke(new BasicStroke(ms.getMeasurementLineThickness()));
		g.setColor(ms.getMeasurementHighlightColor());
		g.draw(polyline);
		g.setStroke(origStroke);
	}

}
