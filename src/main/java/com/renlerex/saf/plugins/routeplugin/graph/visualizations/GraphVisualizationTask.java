/*
 * Draws a collection of route edges through a visualization interface. Each edge's two end points
 * are copied, lifted by the extra elevation and sorted by vertex type into point sets, while the
 * edge itself is sorted by edge type into one of three line lists. Three line entities and four
 * point entities are then handed to the interface in a fixed order. Setters change the drawing
 * settings, which are read on the next visualize call.
 */
package com.renlerex.saf.plugins.routeplugin.graph.visualizations;

import com.renlerex.saf.plugins.routeplugin.graph.RouteEdge;
import com.renlerex.saf.plugins.routeplugin.graph.RoutePoint;
import com.renlerex.saf.plugins.routeplugin.graph.SpaceEdge;
import com.renlerex.saf.plugins.routeplugin.graph.SpaceMergeVertex;
import com.renlerex.saf.plugins.routeplugin.graph.SpaceVertex;
import com.renlerex.saf.plugins.routeplugin.graph.VerticalEdge;
import com.renlerex.saf.plugins.routeplugin.graph.VerticalVertex;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PointArrayEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

/**
 * A visualization task which visualizes the edges and vertices of a route graph.
 */
@ExtensionInterface
public class GraphVisualizationTask
    extends VisualizationTask
{
    /**
     * Raw collection whose elements are cast to RouteEdge in visualize, so any other element type
     * fails with a ClassCastException there.
     */
    private final Collection edges;
    /**
     * Color fields are final; the setters copy component values into these instances instead of
     * replacing them.
     */
    private final Color3f edgeColor = new Color3f( Color.BLACK );
    private final Color3f spaceEdgeColor = new Color3f( Color.GREEN);
    private final Color3f vertexColor = new Color3f( Color.BLACK );
    private final Color3f spaceMergeVertexColor = new Color3f( Color.MAGENTA );
    private final Color3f spaceVertexColor = new Color3f( Color.GREEN );
    private final Color3f verticalEdgeColor = new Color3f( Color.CYAN );
    private float transparency = 0;
    private float lineThickness = 2;
    private float vertexSize = 10;
    /**
     * Added to every drawn z coordinate; with the default 10, a point at z = 0 is drawn at z = 10.
     */
    private double extraElevation = 10;
    
    public GraphVisualizationTask( Collection edges )
    {
        this.edges = edges;
    }
    
    @Override
    public void visualize( VisualizationInterface vi )
    {
        // Point3d compares by coordinates, so a vertex shared by several edges lands in a set only
        // once, e.g. two edges meeting at (0, 0, 0) give one drawn point.
        HashSet spaceVertices = new HashSet();
        HashSet spaceMergeVertices = new HashSet();
        HashSet verticalVertices = new HashSet();
        HashSet otherVertices = new HashSet();
        ArrayList spaceEdges = new ArrayList();
        ArrayList verticalEdges = new ArrayList();
        ArrayList ordinaryEdges = new ArrayList();
        Iterator edgeIt = this.edges.iterator();
        while ( edgeIt.hasNext() ) {
            // The lifted copies made below are used for both the vertex sets and the line lists,
            // so the route points themselves keep their own z values.
            RouteEdge edge = (RouteEdge) edgeIt.next();
            RoutePoint source = edge.getSourcePoint();
            Point3d sourcePoint = new Point3d( source );
            sourcePoint.z += this.extraElevation;
            // The type checks run in order and stop at the first match, so each end point goes
            // into exactly one of the four sets.
            if ( source instanceof SpaceVertex ) {
                spaceVertices.add( sourcePoint );
            } else if ( source instanceof VerticalVertex ) {
                verticalVertices.add( sourcePoint );
            } else if ( source instanceof SpaceMergeVertex ) {
                spaceMergeVertices.add( sourcePoint );
            } else {
                otherVertices.add( sourcePoint );
            }
            RoutePoint target = edge.getTargetPoint();
            Point3d targetPoint = new Point3d( target );
            targetPoint.z += this.extraElevation;
            if ( target instanceof SpaceVertex ) {
                spaceVertices.add( targetPoint );
            } else if ( target instanceof VerticalVertex ) {
                verticalVertices.add( targetPoint );
            } else if ( target instanceof SpaceMergeVertex ) {
                spaceMergeVertices.add( targetPoint );
            } else {
                otherVertices.add( targetPoint );
            }
            // Source and target are appended as a consecutive pair so the line entity can read the
            // list two points per segment; lists, unlike the sets, keep repeated points.
            if ( edge instanceof SpaceEdge ) {
                spaceEdges.add( sourcePoint );
                spaceEdges.add( targetPoint );
            } else if ( edge instanceof VerticalEdge ) {
                verticalEdges.add( sourcePoint );
                verticalEdges.add( targetPoint );
            } else {
                ordinaryEdges.add( sourcePoint );
                ordinaryEdges.add( targetPoint );
            }
        }
        // Each entity is passed to the interface even when its list or set is empty.
        LineArrayEntity spaceEdgeEntity = 
            new LineArrayEntity( spaceEdges, spaceEdgeColor, this.transparency, this.lineThickness );
        vi.visualize( spaceEdgeEntity );
        LineArrayEntity verticalEdgeEntity = 
            new LineArrayEntity( verticalEdges, verticalEdgeColor, this.transparency,
                                 this.lineThickness );
        vi.visualize( verticalEdgeEntity );
        LineArrayEntity edgeEntity = new LineArrayEntity( ordinaryEdges, edgeColor, 
                                                          this.transparency, this.lineThickness );
        vi.visualize( edgeEntity );
        PointArrayEntity spaceVertexEntity = 
            new PointArrayEntity( spaceVertices, this.spaceVertexColor, 
                                  this.transparency, this.vertexSize );
        vi.visualize( spaceVertexEntity );
        // Vertical vertices are drawn in the vertical edge color, so setVerticalEdgeColor changes
        // both the vertical lines and these points.
        PointArrayEntity verticalVertexEntity = 
            new PointArrayEntity( verticalVertices, this.verticalEdgeColor, 
                                  this.transparency, this.vertexSize );
        vi.visualize( verticalVertexEntity );
        PointArrayEntity spaceMergeVertexEntity = 
            new PointArrayEntity( spaceMergeVertices, this.spaceMergeVertexColor, 
                                  this.transparency, this.vertexSize );
        vi.visualize( spaceMergeVertexEntity );
        PointArrayEntity vertexEntity = 
            new PointArrayEntity( otherVertices, this.vertexColor,
                                  this.transparency, this.vertexSize );
        vi.visualize( vertexEntity );
    }
    
    /**
     * The same transparency value is passed to every line and point entity.
     */
    public void setTransparency( float transparency )
    {
        this.transparency = transparency;
    }
    
    /**
     * Used as the thickness of all three line entities.
     */
    public void setLineThickness( float lineThickness )
    {
        this.lineThickness = lineThickness;
    }
    
    /**
     * Used as the size of all four point entities.
     */
    public void setVertexSize( float vertexSize )
    {
        this.vertexSize = vertexSize;
    }
    
    public void setExtraElevation( double extraElevation )
    {
        this.extraElevation = extraElevation;
    }
    
    public void setEdgeColor( Color3f edgeColor )
    {
        this.edgeColor.set( edgeColor );
    }
    
    public void setSpaceEdgeColor( Color3f spaceEdgeColor )
    {
        this.spaceEdgeColor.set( spaceEdgeColor );
    }
    
    public void setSpaceMergeVertexColor( Color3f spaceMergeVertexColor )
    {
        this.spaceMergeVertexColor.set( spaceMergeVertexColor );
    }
    
    public void setSpaceVertexColor( Color3f spaceVertexColor )
    {
        this.spaceVertexColor.set( spaceVertexColor );
    }
    
    public void setVerticalEdgeColor( Color3f verticalEdgeColor )
    {
        this.verticalEdgeColor.set( verticalEdgeColor );
    }
    
    public void setVertexColor( Color3f vertexColor )
    {
        this.vertexColor.set( vertexColor );
    }
    
    /**
     * Copies one color into all six color fields, so space, vertical, merge and other elements
     * become indistinguishable until individual colors are set again.
     */
    public void setAllColor( Color3f color )
    {
        this.edgeColor.set( color );
        this.spaceEdgeColor.set( color );
        this.spaceMergeVertexColor.set( color );
        this.spaceVertexColor.set( color );
        this.verticalEdgeColor.set( color );
        this.vertexColor.set( color );
    }
}
