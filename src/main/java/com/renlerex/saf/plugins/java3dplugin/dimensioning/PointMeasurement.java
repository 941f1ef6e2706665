/*
 * Draws a measurement marker for one 3D point: three axis-aligned crosshair wires centred on the
 * point, and a coordinate label that faces the camera. visualize sizes the wires from the current
 * camera distance and builds the label text with formatCoordinates, using the unit settings. It
 * then passes a line entity and a text entity to the VisualizationInterface, and both carry
 * getKey() as user data. The measurement type given at construction decides whether the label
 * shows one coordinate or all three.
 */
package com.renlerex.saf.plugins.java3dplugin.dimensioning;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class PointMeasurement extends MeasurementVisualization
{
    private final Proxies proxies;
    private final Point point;
    /**
     * Kept alongside the value passed to super so that formatCoordinates can choose which axes to
     * print.
     */
    private final MeasurementType measurementType;

    public PointMeasurement(Proxies proxies, Point point)
    {
        // Defaults to POINT, which reaches the default branch of formatCoordinates and so shows
        // all three coordinates.
        this(proxies, point, MeasurementType.POINT);
    }

    public PointMeasurement(Proxies proxies, Point point, MeasurementType measurementType)
    {
        super(measurementType);

        this.proxies = proxies;
        this.point = point;
        this.measurementType = measurementType;
    }

    @Override
    public void visualize(VisualizationInterface vi)
    {
        // The actual formula is: Length of the crosshairs wires = 0.01 * distance to the point,
        // _but_ the wires will be at least 100 millimeters long.
        Point cameraPos = new Point();
        // The camera position comes from the plugin singleton's camera, while the label
        // orientation below uses the scene model proxy's camera.
        Java3dPlugin.getInstance().getCamera().getPosition(cameraPos);
        double distToCamera = cameraPos.distance(point);
        // Example: at 50000 units from the camera, l is 500; at 2000 units, 0.01 * 2000 = 20, so
        // the floor raises l to 100.
        double l = Math.max(0.01 * distToCamera, 100.0);

        // Three endpoint pairs, one per world axis, each spanning 2 * l through the point.
        Point3d[] ss = new Point3d[6];
        ss[0] = new Point3d(point.x + l, point.y, point.z);
        ss[1] = new Point3d(point.x - l, point.y, point.z);

        ss[2] = new Point3d(point.x, point.y + l, point.z);
        ss[3] = new Point3d(point.x, point.y - l, point.z);

        ss[4] = new Point3d(point.x, point.y, point.z + l);
        ss[5] = new Point3d(point.x, point.y, point.z - l);

        LengthFormat lengthFormat = proxies.getUnitSettingProxy().getLengthFormat();
        String coordinateLabel = formatCoordinates(lengthFormat);

        RenderingSettings renderingSettings = UserPreference.getRenderingSettings();
        Color3f textColor = new Color3f(renderingSettings.getMeasurementTextColor());
        Color3f sColor    = new Color3f(renderingSettings.getMeasurementLineColor());
        int thickness = renderingSettings.getMeasurementLineThickness();

        // Text size follows the wire length, so the label grows with camera distance just as the
        // crosshair does.
        double textSize = getCompatibilityTextSize(l);

        // Draw the crosshair wires around the point.
        LineArrayEntity s = new LineArrayEntity(ss, sColor, 0.0F, thickness);
        s.setUserData(getKey());
        // Clipping and depth testing are turned off so the wires are drawn over scene geometry
        // instead of being hidden by it.
        s.setUseClipping(false);
        s.setNoZBufferTest(true);
        vi.visualize(s);

        // Show a text label with the coordinates -- facing the camera.
        Vector3d worldUp = new Vector3d(0.0, 0.0, 1.0);
        // The label is anchored at the top end of the Z wire, l above the point.
        Vector3d labelPoint = new Vector3d(point.x, point.y, point.z + l);
        BasicCamera camera = proxies.getSceneModelProxy().getCamera();

        Vector3d facingWorldUp = new Vector3d();
        camera.getDirection(facingWorldUp);
        // The view direction is negated so the text normal points back toward the camera.
        facingWorldUp.negate();
        Vector3d crossUp = new Vector3d();
        camera.getUpVector(crossUp);
        Vector3d fww = new Vector3d();

        // When the view looks almost straight up or down (|z| > 0.95), crossing with world up
        // would give a near-zero vector, so the camera's up vector supplies the sideways axis
        // instead.
        if (Math.abs(facingWorldUp.z) > 0.95) {
            fww.cross(facingWorldUp, crossUp);
        } else {
            fww.cross(facingWorldUp, worldUp);
        }

        Vector3d textUp = new Vector3d();
        // textUp is perpendicular to both the sideways axis and the facing normal; normalizing
        // keeps it a unit vector whatever length fww had.
        textUp.cross(fww, facingWorldUp);
        textUp.normalize();
        TextEntity textLabel = new TextEntity(coordinateLabel, FONT, textColor, textSize, 0.0F, facingWorldUp, textUp, labelPoint);
        textLabel.setUserData(getKey());
        textLabel.setUseClipping(false);
        textLabel.setNoZBufferTest(true);
        vi.visualize(textLabel);

        // Done showing the coordinates.

    }

    private String formatCoordinates(LengthFormat lengthFormat)
    {
        // Strings containing the X, Y, and Z coordinate values.
        String xValue = lengthFormat.format(point.x);
        String yValue = lengthFormat.format(point.y);
        String zValue = lengthFormat.format(point.z);
        String coordinates;
        // POINT_X, POINT_Y and POINT_Z each print a single axis; every other type, including
        // POINT, prints all three in the form "X: x Y: y Z: z", with each value rendered by the
        // LengthFormat.
        switch (measurementType) {
            case POINT_X:
                coordinates = "X: " + xValue;
                break;
            case POINT_Y:
                coordinates = "Y: " + yValue;
                break;
            case POINT_Z:
                coordinates = "Z: " + zValue;
                break;
            default:
                coordinates = "X: " + xValue + " Y: " + yValue + " Z: " + zValue;
        }
        return coordinates;
    }

    public Point getPoint()
    {
        return point;
    }

}
