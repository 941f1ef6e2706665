/*
 * Shows an area dimension for a planar polygon with holes: the area is computed once in the
 * constructor, and visualize emits a label, an outline line set and a fill, each tagged with the
 * measurement key. The area is the outline's polygon area minus each hole's area, with each
 * converted through the square-millimetre unit's internal value. The label's orientation comes
 * from the face normal and either the camera up vector or world Z. Its size comes from the
 * outline's bounding-box diagonal.
 */
package com.renlerex.saf.plugins.java3dplugin.dimensioning;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PolygonEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;

import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

public class AreaMeasurement extends MeasurementVisualization
{
    private final Proxies              proxies;
    private final Point[] outline;
    private final Point[][] holes;
    private final double               area;
    private final Point             labelPosition;
    private final Vector3d             normal;

    public AreaMeasurement(MeasurementType type,
                           Proxies proxies, Point[] outline,
                           Point[][] holes,
                           Point labelPosition,
                           Vector3d normal)
    {
        super(type);
        this.proxies = proxies;
        this.outline = outline;
        this.holes = holes;
        this.labelPosition = labelPosition;
        this.normal = normal;

        // Outline and hole areas are converted before subtracting, so all terms share one unit.
        final AreaUnitType internal = AreaUnitType.SQUARE_MILLIMETER;
        double area = GeomUtils.polygonArea3D(outline);
        area = internal.getInternalValue(area);
        // Holes are subtracted one by one; an empty array leaves the outline area unchanged, but
        // the array itself must not be null.
        for (Point[] hole : holes)
        {
            final double holeArea = internal.getInternalValue(GeomUtils.polygonArea3D(hole));
            area = area - holeArea;
        }

        this.area = area;
    }

    @Override
    public void visualize(VisualizationInterface visualizationPlugin)
    {
        Point tmpA = new Point();
        Point tmpB = new Point();
        // tmpA and tmpB receive opposite bounding-box corners; their distance is the diagonal,
        // e.g. a 3 × 4 box gives 5 and a text height of 0.4 before clamping.
        GeomUtils.getBoundingBox(outline, tmpA, tmpB);
        double maxExtent = tmpA.distance(tmpB);
        BasicCamera camera = proxies.getSceneModelProxy().getCamera();

        Vector3d up = new Vector3d();
        camera.getUpVector(up);
        Vector3d right = new Vector3d();
        // A normal with |z| > 0.95, within about 18° of the Z axis, is nearly parallel to world Z,
        // so its cross product with Z would be near zero; the camera up vector is used instead.
        if (Math.abs(normal.z) > 0.95)
        {
            // look from top
            right.cross(normal, up);
        }
        else
        {
            right.cross(normal, new Vector3d(0, 0, 1));
        }

        Vector3d textUp = new Vector3d();
        // right × normal completes an in-plane frame, so the label lies flat on the face,
        // perpendicular to both.
        textUp.cross(right, normal);

        Vector3d textPos = new Vector3d();
        // Without an explicit label position, the text goes to the bounding-box center.
        if (labelPosition != null)
        {
            textPos.set(labelPosition);
        }
        else
        {
            textPos.interpolate(tmpA, tmpB, 0.5);
        }

        String label = proxies.getUnitSettingProxy().getAreaFormat().format(area);

        // Use RenderingSettings for the measurement color values
        RenderingSettings renderingSettings = UserPreference.getRenderingSettings();
        Color3f textColor = new Color3f(renderingSettings.getMeasurementTextColor());
        Color3f lineColor = new Color3f(renderingSettings.getMeasurementLineColor());
        Color3f fillColor = new Color3f(renderingSettings.getMeasurementFillColor());
        float fillTransparency = renderingSettings.getMeasurementFillTransparency();
        int lineThickness = renderingSettings.getMeasurementLineThickness();

        TextEntity te = new TextEntity(label, FONT, textColor,
                getCompatibilityTextSize(maxExtent), 0f, normal, textUp, textPos);

        te.setUserData(getKey());
        LineArrayEntity lae = new LineArrayEntity(outline, holes, lineColor, 0.f, lineThickness);
        lae.setUserData(getKey());
        PolygonEntity pe = new PolygonEntity(outline, holes, fillColor, fillTransparency, 1.f, null, null);
        pe.setUserData(getKey());

        visualizationPlugin.visualize(te);
        visualizationPlugin.visualize(lae);
        visualizationPlugin.visualize(pe);
    }
}
