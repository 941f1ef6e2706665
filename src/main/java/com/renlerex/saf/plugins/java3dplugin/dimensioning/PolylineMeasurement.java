/*
 * Shows the total length of an open polyline in the 3D view. The constructor sums the segment
 * lengths once. visualize then draws each segment plus a text label holding that length, formatted
 * by the unit settings. The label sits at the centre of the points' bounding box, its size follows
 * the box diagonal, and both entities carry getKey() as user data.
 */
package com.renlerex.saf.plugins.java3dplugin.dimensioning;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class PolylineMeasurement extends MeasurementVisualization
{

    private final Proxies proxies;

    /**
     * Points in drawing order, where consecutive entries form segments; the array is stored as
     * given, not copied.
     */
    private final Point[] points;
    private final double length;

    public PolylineMeasurement(Proxies proxies, Point[] points)
    {
        super(MeasurementType.POLY_LINE);

        this.proxies = proxies;
        this.points = points;

        // Example: (0,0,0), (3,0,0), (3,4,0) gives 3 + 4 = 7; with zero or one point the loop does
        // not run and the length stays 0.
        double len = 0.0;
        for (int i=1; i<points.length; i++)
        {
            Point p0 = points[i-1];
            Point p1 = points[i];
            len += p0.distance(p1);
        }
        length = len;
    }

    @Override
    public void visualize(VisualizationInterface vi)
    {
        Point pMin = new Point();
        Point pMax = new Point();
        // pMin and pMax are filled as outputs, and their distance drives the text size.
        GeomUtils.getBoundingBox(points, pMin, pMax);
        double diagonalLen = pMin.distance(pMax);

        BasicCamera camera = proxies.getSceneModelProxy().getCamera();
        Vector3d camUp = new Vector3d();
        camera.getUpVector(camUp);

        Vector3d up = new Vector3d();
        Vector3d direction = new Vector3d(1.0, 0.0, 0.0);
        // With direction fixed at +X, up = X × Z = (0, -1, 0) and axis = up × X = (0, 0, 1), so
        // the label faces +X with its up axis along world Z.
        if( Math.abs( direction.z ) > 0.99 )
        {
            up.cross( direction, camUp );
        }
        else
        {
            up.cross( direction, new Vector3d(0.0, 0.0, 1.0) );  // up = x cross world-up
        }
        Vector3d axis = new Vector3d();
        axis.cross( up, direction );

        Vector3d center = new Vector3d();
        // Midpoint of the bounding box, used as the label anchor.
        center.interpolate(pMin, pMax, 0.5);

        LengthFormat lengthFormat = proxies.getUnitSettingProxy().getLengthFormat();
        String measurementValue = lengthFormat.format(length);

        RenderingSettings renderingSettings = UserPreference.getRenderingSettings();
        Color3f textColor = new Color3f(renderingSettings.getMeasurementTextColor());
        Color3f lineColor = new Color3f(renderingSettings.getMeasurementLineColor());
        int lineThickness = renderingSettings.getMeasurementLineThickness();

        double textSize = getCompatibilityTextSize(diagonalLen);
        TextEntity text = new TextEntity(measurementValue, FONT, textColor, textSize, 0.0F, direction, axis, center);
        text.setUserData(getKey());

        // Each segment adds its two endpoints, giving 2 * (n - 1) points, so every inner vertex
        // appears twice.
        List<Point3d> lineSegmentPoints = new ArrayList<>();
        for( int i=0; i<points.length-1; i++ )
        {
            lineSegmentPoints.add( new Point3d( points[i] ) );
            lineSegmentPoints.add( new Point3d( points[i+1] ) );
        }
        LineArrayEntity line = new LineArrayEntity(lineSegmentPoints, lineColor, 0.0F, lineThickness);
        line.setUserData(getKey());

        vi.visualize(text);
        vi.visualize(line);
    }

}
