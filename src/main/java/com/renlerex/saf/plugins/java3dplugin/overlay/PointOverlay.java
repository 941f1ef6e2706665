/*
 * Marks a 3D point on screen with three lines along the world X, Y and Z axes that cross at the
 * point. paint projects each axis end through the camera, draws with the measurement highlight
 * color and line thickness, and puts back the caller's stroke. The arm length grows with the
 * camera's distance but never falls below a minimum.
 */
package com.renlerex.saf.plugins.java3dplugin.overlay;

import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;

import javax.vecmath.Point3d;

public class PointOverlay
    implements Overlay
{
    private final Point3d point;

    public PointOverlay(Point3d point)
    {
        this.point = point;
    }

    public Point3d getPoint()
    {
        return point;
    }

    @Override
    public void paint(Graphics2D g2d, BasicCamera camera, RenderingSettings renderingSettings)
    {
        Point3d camPosition = new Point3d();
        camera.getPosition(camPosition);
        // The half-length is 1% of the camera distance, with 100 world units as the floor. A
        // distance of 5000 gives 50, so 100 is used; a distance of 20000 gives 200.
        double r = Math.max(0.01 * camPosition.distance(getPoint()), 100);

        // The original stroke is saved so it can be restored at the end; the color is changed but
        // not restored.
        Stroke stroke = g2d.getStroke();

        g2d.setColor(renderingSettings.getMeasurementHighlightColor());
        g2d.setStroke(new BasicStroke(renderingSettings.getMeasurementLineThickness()));

        // Draw a plus sign at the point.
        Point3d point = getPoint();

        // Both ends of each axis are projected separately, so perspective can make the three arms
        // look different in length on screen.
        Point p1 = camera.convertScreenCoordinates(new Point3d(point.x + r, point.y, point.z));
        Point p2 = camera.convertScreenCoordinates(new Point3d(point.x - r, point.y, point.z));
        g2d.drawLine(p1.x, p1.y, p2.x, p2.y);

        p1 = camera.convertScreenCoordinates(new Point3d(point.x, point.y + r, point.z));
        p2 = camera.convertScreenCoordinates(new Point3d(point.x, point.y - r, point.z));
        g2d.drawLine(p1.x, p1.y, p2.x, p2.y);

        p1 = camera.convertScreenCoordinates(new Point3d(point.x, point.y, point.z + r));
        p2 = camera.convertScreenCoordinates(new Point3d(point.x, point.y, point.z - r));
        g2d.drawLine(p1.x, p1.y, p2.x, p2.y);

        g2d.setStroke(stroke);
    }
}
