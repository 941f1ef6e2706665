/*
 * Implements VisualizationInterface on top of one Visualization by forwarding only
 * visualize(VisualizationEntity), which adds the entity to that visualization. Every other method
 * has an empty body and leaves the visualization untouched. These cover colour, transparency,
 * visibility, footprints, highlighting, text, geometry and rendering control.
 */
package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.sai.pmi.IComponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Area;
import java.util.Collection;

import javax.vecmath.Color3f;
import javax.vecmath.Tuple3d;

/**
 * An entity visualizer converter that provides the same interface for other parts of the system as the original
 * implementation.
 *
 */
public class EntityVisualizerToVisualizationAdapter
    implements VisualizationInterface
{
    /**
     * Receives every forwarded entity; only the constructor assigns it.
     */
    private Visualization visualization;


    /**
     * Keeps the given instance itself, so forwarded entities land directly in the caller's
     * visualization.
     */
    public EntityVisualizerToVisualizationAdapter( Visualization visualization )
    {
        this.visualization = visualization;
    }


    /**
     * Style setters keep no state, so they change nothing the adapter produces.
     */
    @Override
    public void setColor( Color3f color )
    {

    }


    @Override
    public void setTransparency( float transparency )
    {

    }


    @Override
    public void setLineThickness( float lineThickness )
    {

    }


    @Override
    public void setFont( Font font )
    {

    }


    /**
     * Geometry reaches the visualization only as a VisualizationEntity; area, line, polygon and
     * text calls add nothing.
     */
    @Override
    public void addArea( IComponent component, Area area, double zCoord )
    {

    }


    @Override
    public void addArea( Area area, double zCoord, Color3f color, float thickness )
    {

    }


    @Override
    public void addLine( Tuple3d start, Tuple3d end, Color3f color, float thickness,
                           float transparency )
    {

    }


    @Override
    public void addPolygon( Tuple3d[] coords, Color3f color, float thickness, float tranparency )
    {


    }


    @Override
    public void addLines( Tuple3d[][] aCoords, Color3f aColor3f, float aThickness,
                          float aTransparency )
    {

    }


    @Override
    public void addText( String text, Font font, Color color, Tuple3d p, double angle )
    {

    }


    @Override
    public void addText( String string, final Tuple3d p, final Tuple3d xAx, final Tuple3d yAx,
                         final double size )
    {

    }


    /**
     * Nothing is removed from the visualization here, so entities added through visualize stay in
     * it.
     */
    @Override
    public void clearVisualizations()
    {

    }


    @Override
    public void setColor( IComponent component, Color3f color )
    {

    }


    @Override
    public void setColors( Collection components, Color3f color )
    {

    }


    @Override
    public void setColor( IComponent component, Color3f color, float transparency )
    {

    }


    @Override
    public void setColors( Collection components, Color3f color, float transparency )
    {

    }


    @Override
    public void resetColor( IComponent component )
    {

    }


    @Override
    public void resetDefaultColorsAndVisibility()
    {

    }


    @Override
    public void resetColors( Collection components )
    {

    }


    @Override
    public void setTransparent( IComponent component )
    {

    }


    @Override
    public void setTransparent( Collection components )
    {

    }


    @Override
    public void setTransparent( IComponent component, float transparency )
    {

    }


    @Override
    public void setTransparent( Collection components, float transparency )
    {

    }


    @Override
    public void setFootprintsVisible( IComponent component, boolean onoff )
    {

    }


    @Override
    public void setFootprintsVisible( double x, double y, boolean onoff )
    {

    }


    @Override
    public void setFootprintsVisible( Collection components, boolean onoff )
    {

    }


    @Override
    public void setFootprintsVisible( IComponent component )
    {

    }


    @Override
    public void setFootprintsVisible( double x, double y )
    {

    }


    @Override
    public void setFootprintsVisible( Collection components )
    {

    }


    @Override
    public void setFootprintsVisible( boolean onoff )
    {

    }


    /**
     * Visibility, colour, transparency and highlight calls for components are dropped without
     * reading their arguments, so a null collection causes no error.
     */
    @Override
    public void setVisible( boolean onoff )
    {

    }


    @Override
    public void setVisible( IComponent component, boolean onoff )
    {

    }


    @Override
    public void setVisible( Collection components, boolean onoff )
    {

    }


    @Override
    public void setHighlighted( Collection components, Color3f color )
    {

    }


    @Override
    public void resetHighlighted()
    {

    }


    @Override
    public void resetHighlighted( IComponent component )
    {

    }


    /**
     * Rendering control is ignored, so entities are added to the visualization whether or not
     * rendering was stopped.
     */
    @Override
    public void stopRendering()
    {

    }


    @Override
    public void startRendering()
    {

    }


    /**
     * The Visualization and VisualizationTask overloads do nothing; only the entity overload
     * forwards.
     */
    @Override
    public void visualize( Visualization visualization, boolean visible )
    {

    }


    @Override
    public void visualize( VisualizationTask task )
    {

    }


    /**
     * Requires the constructor to have been given a non-null visualization, since this is the one
     * method that uses it.
     */
    @Override
    public void visualize( VisualizationEntity visualizationEntity )
    {
        visualization.addVisualizationEntity( visualizationEntity );
    }
}
