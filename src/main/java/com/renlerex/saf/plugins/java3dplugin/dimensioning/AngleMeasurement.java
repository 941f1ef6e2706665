/*
 * Draws an angle dimension as entities tagged with the measurement key: a line set for the arc or
 * right-angle mark plus the two edges, an optional filled face, and a text label with the
 * formatted angle. The Angle supplies the two vectors, the normal, the center and the point lists,
 * while scale sizes the mark, the label offset and the text height. A right angle, judged on the
 * value rounded by the user's angle format, gets a square marker instead of an arc.
 */
package com.renlerex.saf.plugins.java3dplugin.dimensioning;

import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.unitsettingplugin.AngleFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PolygonEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;

import java.util.List;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class AngleMeasurement extends MeasurementVisualization
{
    private final Angle angle;
    private final double scale;

    public AngleMeasurement(Angle angle, double scale)
    {
        super(MeasurementType.ANGLE);
        this.angle = angle;
        this.scale = scale;

    }

    @Override
    public void
    visualize(VisualizationInterface visualizationPlugin)
    {
        // Compute angle
        Vector3d vectorA = angle.vectorA();
        Vector3d vectorB = angle.vectorB();
        Vector3d normal = angle.getNormal();
        // Vector3d.angle returns the unsigned angle in radians, in the range 0 to π.
        double radians = vectorA.angle(vectorB);

        // Create text
        AngleFormat af = UnitSettingPlugin.getInstance().getAngleFormat();
        String label = af.format(radians);

        // Tests the format's rounded value so the marker agrees with the shown label; the 0.00001
        // tolerance absorbs floating error around π/2.
        boolean is90Angle = Math.abs(af.getRoundedInternalValue(radians) - Math.PI / 2) < 0.00001;

        // Create the cross vector
        Vector3d axis = new Vector3d(vectorA);
        Vector3d cross = new Vector3d();
        // cross = normal × vectorA lies in the angle's plane, perpendicular to vectorA when the
        // normal is perpendicular to it, giving the second in-plane axis for the arc and fill
        // points and the label's orientation.
        cross.cross(normal, vectorA);

        // Compute text position
        Vector3d textPos = new Vector3d(angle.center());
        // The label sits at center + 0.3·scale·(vectorA + vectorB); e.g. scale 10 with vectors
        // (1,0,0) and (0,1,0) puts it at center + (3, 3, 0).
        textPos.scaleAdd(scale * 0.3, vectorA, textPos);
        textPos.scaleAdd(scale * 0.3, vectorB, textPos);

        // Use RenderingSettings for the measurement color values
        RenderingSettings renderingSettings = UserPreference.getRenderingSettings();
        Color3f textColor = new Color3f(renderingSettings.getMeasurementTextColor());
        Color3f lineColor = new Color3f(renderingSettings.getMeasurementLineColor());
        Color3f fillColor = new Color3f(renderingSettings.getMeasurementFillColor());
        float lineThickness = renderingSettings.getMeasurementLineThickness();

        List<Point3d> lines;
        // Different way to draw 90 angle
        if (is90Angle)
        {
            // Edge lines are appended to this list below, so both Angle helpers must return a
            // mutable list.
            lines = angle.create90AngleLines(axis, cross, scale);
        }
        else
        {
            lines = Angle.createAngleArcLines(
                radians, angle.center(), axis, cross, scale);
        }

        // Edge lines of the angle
        lines.addAll(angle.createAngleEdgeLines(scale));

        LineArrayEntity lae = new LineArrayEntity(lines, lineColor, 0.f, lineThickness);
        lae.setUserData(getKey());
        visualizationPlugin.visualize(lae);

        // Draw angle face
        List<Point3d> circle = is90Angle ?
            angle.create90AngleFillPoints(axis, cross, scale) :
            angle.createArcFillPoints(radians, axis, cross, scale);
        // No face is added when the fill points are empty; the line and text entities are emitted
        // in every case.
        if (!circle.isEmpty())
        {
            // The face has no holes, so an empty hole array is passed.
            PolygonEntity pe = new PolygonEntity(circle.toArray(new Point3d[0]), new Point3d[0][0], fillColor,
                renderingSettings.getMeasurementFillTransparency(), 1.f, null, null);
            pe.setUserData(getKey());
            visualizationPlugin.visualize(pe);
        }
        TextEntity te = new TextEntity(label, FONT, textColor,
                getCompatibilityTextSize(scale),
                0.f, normal, cross, textPos);
        te.setUserData(getKey());
        visualizationPlugin.visualize(te);

    }
}
