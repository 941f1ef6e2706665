/*
 * Draws a circular arc dimension: a polyline along the arc and a label with its length. Center,
 * start, end and reference points are copied at construction, the normal is normalized, and the
 * radius is the center-to-start distance. visualize builds an in-plane frame from the start
 * direction and picks the sweep from the signed angles of end and reference around the normal. It
 * then places the label just outside the arc at mid-sweep.
 */
package com.renlerex.saf.plugins.java3dplugin.dimensioning;

import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.sae.geometry.ArcUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;

import java.util.List;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class CircularArcMeasurement extends MeasurementVisualization
{
    private final Point3d  center;
    private final Point3d  start;
    private final Point3d  end;
    private final Point3d  reference;
    private final double   radius;
    private final Vector3d normal;

    public CircularArcMeasurement(Point3d center, Point3d start, Point3d end, Point3d reference, Vector3d normal)
    {
        super(MeasurementType.CIRCULAR_ARC);
        // Copies keep later changes to the caller's points and normal from affecting this
        // measurement.
        this.center = new Point3d(center);
        this.start = new Point3d(start);
        this.end = new Point3d(end);
        this.reference = new Point3d(reference);
        this.normal = new Vector3d(normal);
        this.normal.normalize();
        // Only start fixes the radius; end and reference contribute directions, not distances.
        this.radius = center.distance(start);
    }

    @Override
    public void visualize(VisualizationInterface visualizationPlugin)
    {
        Vector3d v1 = new Vector3d();
        v1.sub(start, center);
        v1.normalize();
        Vector3d v3 = new Vector3d();
        v3.sub(reference, center);
        v3.normalize();
        Vector3d v2 = new Vector3d();
        v2.sub(end, center);
        v2.normalize();

        // x and y span the arc's plane, so angle t from the start maps to center + r·(cos t·x +
        // sin t·y), as used for the label below.
        Vector3d x = new Vector3d(v1);
        Vector3d y = new Vector3d();
        y.cross(normal, x);
        y.normalize();

        double angle = ArcUtils.signedAngle(v1, v2, normal);
        double angle2 = ArcUtils.signedAngle(v1, v3, normal);
        double l90 = ArcUtils.normalizeAnglePositive(angle);
        double l270 = ArcUtils.normalizeAnglePositive(angle2);

        // The sweep ang is the reference's positive angle l270 when it exceeds l90, otherwise l270
        // + 2π; e.g. l90 = 1.0 and l270 = 2.0 give 2.0, while l90 = 2.0 and l270 = 1.0 give about
        // 7.283.
        double ang;
        if (l270 > l90)
        {
            ang = l270;
        }
        else
        {
            ang = l270 + 2 * Math.PI;
        }

        // Arc length is radius times sweep in radians, e.g. radius 5 and sweep 2.0 give 10.
        double arcLength = radius * ang;
        Point3d textPos = new Point(center);
        // The label sits at mid-sweep, 5% beyond the radius, so it stays off the arc line; e.g.
        // radius 5 and sweep π put it 5.25 along y.
        textPos.scaleAdd(Math.cos((ang/2)) * radius * 1.05, x, textPos);
        textPos.scaleAdd(Math.sin((ang/2)) * radius * 1.05, y, textPos);


        // Use RenderingSettings for the measurement color values and line thickness
        RenderingSettings renderingSettings = UserPreference.getRenderingSettings();
        Color3f textColor = new Color3f(renderingSettings.getMeasurementTextColor());
        Color3f lineColor = new Color3f(renderingSettings.getMeasurementLineColor());
        float lineThickness = renderingSettings.getMeasurementLineThickness();

        List<? extends Point3d> lines = ArcUtils.arcPolyline(ang, center, x, y, radius);
        // An empty polyline skips the line entity, but the label is still emitted.
        if (!lines.isEmpty())
        {
            LineArrayEntity lae = new LineArrayEntity(lines, lineColor, 0.f, lineThickness);
            lae.setUserData(getKey());
            visualizationPlugin.visualize(lae);
        }

        String text = UnitSettingPlugin.getInstance().getLengthFormat().format(arcLength);
        // Text height is derived from the diameter, 2·radius.
        TextEntity te = new TextEntity(text, FONT, textColor, getCompatibilityTextSize(2 * radius),
                                       0.f, this.normal, y, new Vector3d(textPos));
        te.setUserData(getKey());
        visualizationPlugin.visualize(te);
    }
}
