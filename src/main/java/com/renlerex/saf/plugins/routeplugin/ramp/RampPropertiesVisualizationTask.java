package com.renlerex.saf.plugins.routeplugin.ramp;

import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElement;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElementLanding;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;

import javax.vecmath.Color3f;

/**
 * This visualization task provides functionality to show {@link RampProperties} in the 3d view.
 */
@ExtensionInterface
public final class RampPropertiesVisualizationTask extends VisualizationTask
{
    private final RampProperties properties;
    private final Color3f landingColor = new Color3f( Color.BLUE );
    private final Color3f flightColor = new Color3f( Color.GREEN );
    private float lineTransparency = 0.0f;
    private int lineThickness = 2;
    private double verticalVisualizationOffset = 10d;

    /**
     * Creates a new visualization task with given properties.
     *
     * @param properties Properties to visualize.
     */
    public RampPropertiesVisualizationTask( RampProperties properties )
    {
        this.properties = properties;
    }

    /**
     * Sets color used for landing visualization.
     *
     * @param color New landing color.
     */
    public void setLandingColor( Color color )
    {
        landingColor.set( color );
    }

    /**
     * Sets color used for flight visualization.
     *
     * @param color New flight color.
     */
    public void setFlightColor( Color color )
    {
        flightColor.set( color );
    }

    /**
     * Sets the transparency value of lines used for visualization.
     *
     * @param transparency New transparency value for lines.
     */
    public void setLineTransparency( float transparency )
    {
        this.lineTransparency = transparency;
    }

    /**
     * Sets the thickness of lines used for visualization.
     *
     * @param thickness New thickness for lines.
     */
    public void setLineThickness( int thickness )
    {
        this.lineThickness = thickness;
    }

    /**
     * Sets the vertical offset used to draw visualization lines above the elements.
     *
     * @param offset vertical offset for the line drawing
     */
    public void setVerticalVisualizationOffset( double offset )
    {
        this.verticalVisualizationOffset = offset;
    }

    @Override
    public void visualize( VisualizationInterface vi )
    {
        // Elements that are neither landings nor ramp flights are not drawn.
        for( VerticalAccessElement element : properties.getElements() )
        {
            if( element instanceof VerticalAccessElementLanding )
            {
                VerticalAccessElementLanding landing = (VerticalAccessElementLanding)element;
                visualizeLanding( landing, vi );
            }
            else if( element instanceof RampFlight )
            {
                RampFlight flight = (RampFlight)element;
                visualizeFlight( flight, vi );
            }
        }
    }

    private void visualizeLanding( VerticalAccessElementLanding landing, VisualizationInterface vi )
    {
        // Heights are set on the deepCopy result rather than on the footprint array itself.
        Point[] polygonPoints = GeomUtils.deepCopy( landing.getFootprintPoints() );
        // Footprint points can be null.
        if( polygonPoints != null )
        {
            for( Point point : polygonPoints )
            {
                // Every point is flattened to one height, the landing elevation plus the offset.
                point.z = landing.getElevation() + verticalVisualizationOffset;
            }
            vi.addPolygon( polygonPoints, landingColor, lineTransparency, lineThickness );
        }
    }

    private void visualizeFlight( RampFlight flight, VisualizationInterface vi )
    {
        Point[] polygonPoints = getVisualizationPolygonForFlight( flight, verticalVisualizationOffset );
        vi.addPolygon( polygonPoints, flightColor, lineTransparency, lineThickness );
    }

    public static Point[] getVisualizationPolygonForFlight( RampFlight flight, double offset )
    {
        Point[] bottomPoints = flight.getBottomSegmentPoints();
        Point[] topPoints = flight.getTopSegmentPoints();
        // The order bottom0, bottom1, top1, top0 walks around the outline without crossing. This
        // holds because RampFlight keeps index 0 on the same side for both ends.
        Point[] polygonPoints = new Point[] { new Point( bottomPoints[0] ), new Point( bottomPoints[1] ),
                                              new Point( topPoints[1] ), new Point( topPoints[0]) };
        // With offset 10, bottom elevation 0 and top elevation 500, the bottom corners sit at z 10
        // and the top corners at z 510. These are new points, so the flight's own points keep
        // their z.
        polygonPoints[0].z = polygonPoints[1].z = flight.getBottomElevation() + offset;
        polygonPoints[2].z = polygonPoints[3].z = flight.getTopElevation() + offset;
        return polygonPoints;
    }
}
