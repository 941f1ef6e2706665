package com.renlerex.saf.plugins.routeplugin.graph.visualizations;

import com.renlerex.saf.plugins.routeplugin.RoutePlugin;
import com.renlerex.saf.plugins.routeplugin.graph.Route;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEdge;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraphEdge;
import com.renlerex.saf.plugins.routeplugin.graph.routegenerators.RouteGenerator;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

/**
 * Draws routes, route graph edges or single route edges as line segments raised by extraElevation.
 * Edges of failed routes get their own color.
 */
@ExtensionInterface
public class GeneratedRouteVisualizationTask
    extends VisualizationTask
{
    /**
     * Elements of any other type are skipped.
     */
    private final Collection sources;
    private final RouteGenerator routeGenerator;
    private final Color3f edgeColor = new Color3f( Color.BLUE );
    private final Color3f failureEdgeColor = new Color3f( Color.RED );
    private float transparency = 0;
    private float lineThickness = 2;
    private double extraElevation = 10;
    
    /**
     * Creates a visualization task to visualize the given {@code sources} (a route,
     * a {@link RouteGraphEdge}, or a route edge) by the given route generator.
     * 
     * @param sources The list of {@code source}s.
     * @param routeGenerator The route generator whose edges are shown for route graph edges.
     */
    public GeneratedRouteVisualizationTask( Collection sources, RouteGenerator routeGenerator )
    {
        this.sources = sources;
        this.routeGenerator = routeGenerator;
    }
    
    /**
     * Creates a visualization task to visualize the given {@code sources} (a route,
     * a {@link RouteGraphEdge}, or a route edge) by the default route generator.
     * 
     * @param sources The list of {@code source}s.
     */
    public GeneratedRouteVisualizationTask( Collection sources )
    {
        this.sources = sources;
        // The default generator is looked up when the task is constructed, not when it visualizes.
        this.routeGenerator = RoutePlugin.getInstance().getDefaultRouteGenerator();
    }
    
    @Override
    public void visualize( VisualizationInterface vi )
    {
        // Each edge adds its start and end point in sequence, so consecutive pairs form one
        // segment.
        ArrayList arrayEdges = new ArrayList();
        ArrayList failureEdges = new ArrayList();
        Iterator sourceIt = this.sources.iterator();
        while ( sourceIt.hasNext() ) {
            // Top-level sources start with no failure, so directly given edges use the normal
            // color.
            collectEdges( sourceIt.next(), arrayEdges, failureEdges, false );
        }
        
        // Empty lists are not sent, so no entity is created for them.
        if ( !arrayEdges.isEmpty() ) {
            LineArrayEntity lineEntity = new LineArrayEntity( arrayEdges,
                                                              this.edgeColor,
                                                              this.transparency,
                                                              this.lineThickness );
            vi.visualize( lineEntity );
        }
        
        if ( !failureEdges.isEmpty() ) {
            LineArrayEntity lineEntity = new LineArrayEntity( failureEdges,
                                                              this.failureEdgeColor,
                                                              this.transparency,
                                                              this.lineThickness );
            vi.visualize( lineEntity );
        }
    }
    
    /**
     * Adds edges given source object to a collection depending on whether the route has a failure
     * or not.
     */
    private void collectEdges( Object source, ArrayList edges, ArrayList failureEdges,
                                  boolean parentFailure )
    {
        if ( source instanceof Route ) {
            Route route = (Route) source;
            // Invalid routes pass the failure flag down to their own edges only.
            boolean routeFailure = route.getFailureType() == Route.FAILURE_TYPE_INVALID_ROUTE;
            RouteEdge[] routeEdges = route.getEdges();
            for ( int i = 0; i < routeEdges.length; ++i ) {
                collectEdges( routeEdges[i], edges, failureEdges, routeFailure );
            }
        } else if ( source instanceof RouteGraphEdge ) {
            RouteGraphEdge rge = (RouteGraphEdge) source;
            // Expanded into the edges that this task's generator produced for it.
            RouteEdge[] routeEdges = rge.getRouteEdges( this.routeGenerator );
            for ( int i = 0; i < routeEdges.length; ++i ) {
                Collection collection = parentFailure ? failureEdges : edges;
                addEdgeSegment( routeEdges[i], collection );
            }
        } else if ( source instanceof RouteEdge ) {
            Collection collection = parentFailure ? failureEdges : edges;
            addEdgeSegment( (RouteEdge) source, collection );
        }
    }
    
    /**
     * Adds {@link Point3d}s corresponding to the given {@link RouteEdge} start and end points
     * into the given list.
     */
    private void addEdgeSegment( RouteEdge routeEdge, Collection edges )
    {
        // Copies, so raising z leaves the edge's own points unchanged.
        Point3d p1 = new Point3d( routeEdge.getSourcePoint() );
        Point3d p2 = new Point3d( routeEdge.getTargetPoint() );
        p1.z += this.extraElevation;
        p2.z += this.extraElevation;
        edges.add( p1 );
        edges.add( p2 );
    }
    
    public void setEdgeColor( Color3f edgeColor )
    {
        // set copies the components into the existing object, so later changes to the argument
        // have no effect here.
        this.edgeColor.set( edgeColor );
    }
    
    public void setTransparency( float transparency )
    {
        this.transparency = transparency;
    }
    
    public void setLineThickness( float lineThickness )
    {
        this.lineThickness = lineThickness;
    }
    
    public void setExtraElevation( double extraElevation )
    {
        this.extraElevation = extraElevation;
    }
    
    public void setFailureEdgeColor( Color3f failureEdgeColor )
    {
        this.failureEdgeColor.set( failureEdgeColor );
    }
}
