/*
 * Draws a stair's flights and landings as outlined polygons through a VisualizationInterface. The
 * constructor takes the StairProperties, and the setters adjust colors, line transparency,
 * thickness and the vertical offset before visualize runs. visualize walks the stair's elements in
 * order. For each step of a flight, and for each landing, it copies the footprint points and lifts
 * every point to that element's elevation plus the offset. It then adds the polygon in the flight
 * or the landing color.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElement;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElementLanding;
import com.renlerex.saf.plugins.routeplugin.stair.StairFlight;
import com.renlerex.saf.plugins.routeplugin.stair.StairProperties;
import com.renlerex.saf.plugins.routeplugin.stair.StairStep;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;

import javax.vecmath.Color3f;

@ExtensionInterface
public final class StairPropertiesVisualizationTask extends VisualizationTask
{
    private final StairProperties stairProperties;
    /**
     * Both colors are final objects that their setters change in place, so a new color shows from
     * the next visualize call.
     */
    private final Color3f landingColor = new Color3f(Color.BLUE);
    private final Color3f flightColor = new Color3f(Color.GREEN);
    private float lineTransparency = 0.0f;
    private int lineThickness = 2;
    /**
     * This field is static, so calling setVerticalVisualizationOffset on any instance changes the
     * offset for every instance. With the default of 10, a step at elevation 300 is drawn at z
     * 310.
     */
    public static double verticalVisualizationOffset = 10;

    public void setLandingColor(Color landingColor)
    {
        this.landingColor.set(landingColor);
    }

    public void setFlightColor(Color flightColor)
    {
        this.flightColor.set(flightColor);
    }

    public void setLineTransparency(float lineTransparency)
    {
        this.lineTransparency = lineTransparency;
    }

    public void setLineThickness(int lineThickness)
    {
        this.lineThickness = lineThickness;
    }

    public void setVerticalVisualizationOffset(double verticalOffset)
    {
        StairPropertiesVisualizationTask.verticalVisualizationOffset = verticalOffset;
    }

    public StairPropertiesVisualizationTask(StairProperties stairProperties)
    {
        this.stairProperties = stairProperties;
    }

    @Override
    public void visualize(VisualizationInterface vi)
    {
        // A null stair draws nothing instead of failing on getElements.
        if (stairProperties == null)
        {
            return;
        }
        VerticalAccessElement[] elements = this.stairProperties.getElements();
        for (int i = 0; i < elements.length; i++)
        {
            VerticalAccessElement element = elements[i];
            // Elements that are neither a StairFlight nor a VerticalAccessElementLanding are
            // skipped. Each step of a flight becomes a separate polygon.
            if (element instanceof StairFlight)
            {
                StairFlight f = (StairFlight) element;
                StairStep[] steps = f.getStepsAsArray();
                for (StairStep s : steps)
                {
                    // z is written into the array returned by GeomUtils.deepCopy, not into the
                    // array the step itself returned.
                    Point[] polygons = GeomUtils.deepCopy(s.getNotCoveredFootprint());
                    for (Point point : polygons)
                    {
                        point.z = s.getElevation() + verticalVisualizationOffset;
                    }
                    vi.addPolygon(polygons, this.flightColor, lineTransparency, lineThickness);
                }
            }
            else if (element instanceof VerticalAccessElementLanding)
            {
                VerticalAccessElementLanding l = (VerticalAccessElementLanding) element;
                Point[] polygons = GeomUtils.deepCopy(l.getFootprintPoints());
                for (Point point : polygons)
                {
                    point.z = l.getElevation() + verticalVisualizationOffset;
                }
                vi.addPolygon(polygons, this.landingColor, lineTransparency, lineThickness);
            }
        }
    }
}
