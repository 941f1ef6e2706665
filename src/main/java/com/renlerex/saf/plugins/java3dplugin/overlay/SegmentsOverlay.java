/*
 * Draws line segments between consecutive point pairs in the measurement highlight colour and
 * thickness, projecting each end to the screen through the camera. A trailing unpaired point is
 * skipped, and the original stroke is restored.
 */
package com.renlerex.saf.plugins.java3dplugin.overlay;

import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;

import javax.vecmath.Point3d;

/**
 * {@link Overlay} that highlights line segments from 3D coordinates.
 */
public class SegmentsOverlay implements Overlay
{
    private final Point3d[] points;

    public SegmentsOverlay(Point3d... points)
	{
        this.points = points;
    }

    /**
     * With exactly two Point3d arguments, Java picks this fixed-arity constructor before the
     * varargs one; it wraps them so a single segment is drawn.
     */
    public SegmentsOverlay(Point3d p1, Point3d p2)
    {
        this(new Point3d[] { p1, p2 });
    }

	@Override
	public void paint(final Graphics2D g, final BasicCamera camera, final RenderingSettings settings)
	{
		final Stroke origStroke = g.getStroke();
		g.setStroke(new BasicStroke(settings.getMeasurementLineThickness()));
		g.setColor(settings.getMeasurementHighlightColor());
		for (int i = 0; i < this.points.length - 1; i += 2)
		{
			final Point3d p1 = this.points[i];
			final Point3d p2 = this.points[i + 1];

			final Point p1s = camera.convertScreenCoordinates(p1);
			final Point p2s = camera.convertScreenCoordinates(p2);
			g.drawLine(p1s.x, p1s.y, p2s.x, p2s.y);
		}
		g.setStroke(origStroke);
	}
}
