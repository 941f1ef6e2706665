/*
 * Displays the volume of a component. The constructor computes the volume once and keys the
 * measurement by the component's unique id. visualize tints the component with the fill color,
 * outlines its edges, and places the formatted volume as text at the given point. The text faces
 * along the supplied direction, with its up axis derived from world Z, or from the camera's up
 * vector when the direction is near vertical.
 */
package com.renlerex.saf.plugins.java3dplugin.dimensioning;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.ComponentEdges;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class VolumeMeasurement extends MeasurementVisualization
{

    private final SEntity component;
    private final Point3d point;
    private final Vector3d direction;
    private final double volume;

    public VolumeMeasurement(SEntity component, Point3d point, Vector3d direction)
    {
        super(MeasurementType.VOLUME);

        this.component = component;
        this.point = point;
        this.direction = direction;
        this.volume = GeomUtils.getVolume(component);
        // Keying by unique id gives any two volume measurements of the same component the same
        // key.
        setKey(MeasurementType.VOLUME.createKey(component.getUniqueId()));
    }

    public SEntity getComponent()
    {
        return component;
    }

    @Override
    public void visualize(VisualizationInterface vi)
    {
        Point pMin = new Point();
        Point pMax = new Point();
        Proxies proxies = Proxies.get(component);
        SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();
        sceneModelProxy.getBounds(component, pMin, pMax);
        // The bounds come from the scene model proxy, and their diagonal sets the text size.
        double diagonalLen = pMin.distance(pMax);

        BasicCamera camera = sceneModelProxy.getCamera();
        Vector3d camUp = new Vector3d();
        camera.getUpVector(camUp);

        Vector3d up = new Vector3d();
        // Example: direction (0, -1, 0) gives up = (-1, 0, 0) and axis = (0, 0, 1), so the text
        // stands upright along world Z; above |z| = 0.95 the world-Z cross product would shrink
        // toward zero, so the camera up is used instead.
        if (Math.abs(direction.z) > 0.95) {
            up.cross(direction, camUp);
        } else {
            up.cross(direction, new Vector3d(0.0, 0.0, 1.0));
        }
        Vector3d axis = new Vector3d();
        axis.cross(up, direction);

        RenderingSettings renderingSettings = UserPreference.getRenderingSettings();
        Color3f textColor = new Color3f(renderingSettings.getMeasurementTextColor());
        Color3f lineColor = new Color3f(renderingSettings.getMeasurementLineColor());
        Color3f fillColor = new Color3f(renderingSettings.getMeasurementFillColor());
        float lineThickness = renderingSettings.getMeasurementLineThickness();

        // Edge segments are derived from the component's triangles as supplied by the scene model
        // proxy.
        Point3d[] lsPoints = ComponentEdges.findEdgeCoordinates(
                sceneModelProxy.getTriangleIterator(component));

        LineArrayEntity edges;
        edges = new LineArrayEntity(lsPoints, lineColor, 0.0F, lineThickness);
        edges.setUserData(getKey());

        String measurementValue = proxies.getUnitSettingProxy().getVolumeFormat().format(volume);
        double textSize = getCompatibilityTextSize(diagonalLen);
        TextEntity text = new TextEntity(measurementValue, FONT, textColor, textSize, 0.0F,
                                         direction, axis, new Vector3d(point));

        text.setUserData(getKey());

        // The fill tint is applied to the component itself rather than to a new entity, using the
        // transparency from the rendering settings.
        vi.setColor(component, fillColor, renderingSettings.getMeasurementFillTransparency());
        vi.visualize(edges);
        vi.visualize(text);
    }
}
