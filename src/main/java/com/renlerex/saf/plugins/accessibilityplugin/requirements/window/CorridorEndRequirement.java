/*
 * Flags a window when the corridor it faces runs on 6000 units or more from it, measured along the
 * short side of the window's footprint. The footprint's minimum-area box is stretched 7000 units
 * both ways along that axis and clipped to the corridor area. The clipped polygons' vertices are
 * then projected onto the axis from the window centroid. The single-component check always returns
 * null, and the requirement stores no settings.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.window;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.ViolatingComponent;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.vecmath.Vector3d;

/**
 * Checks that there is a window near the end of a corridor.
 */
@ExtensionInterface
public class CorridorEndRequirement
	implements AccessibilityRequirement
{	
    private static final long serialVersionUID = 7539352486516680109L;

	public CorridorEndRequirement()
	{
	}

	/**
	 * Copy constructor; there are no fields, so nothing is copied.
	 */
	public CorridorEndRequirement( CorridorEndRequirement rhs )
	{
	}
	
	@Override
	public RequirementViolation check( IComponent door )
	{
		// This overload cannot judge a window without its corridor, so evaluation goes through the
		// two-argument overload.
		return null; // Not supported
	}
	
	public RequirementViolation check( SWindow window, SSpace corridor )
	{
		AreasAndFootprintsProxy proxy = Proxies.get( window ).getAreasAndFootprintsProxy();
		Point[] windowFootprint = proxy.getFootprint( window );
		
		com.renlerex.sae.geometry.Point[] boundingBox = GeomUtils.minimumAreaBoundingBox2d( windowFootprint );
		
		Vector3d horizontalDirection = new Vector3d();
		Vector3d direction = new Vector3d();
		// Picks the shorter box edge as the measuring axis: for a 1200 by 200 footprint whose edge
		// 0-1 is 200 long, the axis runs from corner 0 to corner 1.
		if( boundingBox[0].distanceSquared( boundingBox[1] ) < boundingBox[1].distanceSquared( boundingBox[2] ) )
		{
			horizontalDirection.sub( boundingBox[1], boundingBox[0] );
			horizontalDirection.normalize();
			
			direction.set( horizontalDirection );
			direction.scale( 7000 );
			
			// Corners 0 and 3 move back and 1 and 2 move forward, so edges 0-1 and 3-2 each grow
			// by 14000 and the box stays a rectangle.
			boundingBox[0].sub( direction );
			boundingBox[1].add( direction );
			boundingBox[2].add( direction );
			boundingBox[3].sub( direction );
		}
		else
		{
			horizontalDirection.sub( boundingBox[2], boundingBox[1] );
			horizontalDirection.normalize();
			
			
			direction.set( horizontalDirection );
			direction.scale( 7000 );
			
			// Here the axis runs from corner 1 to corner 2, so corners 0 and 1 move back and 2 and
			// 3 move forward.
			boundingBox[0].sub( direction );
			boundingBox[1].sub( direction );
			boundingBox[2].add( direction );
			boundingBox[3].add( direction );
		}
		
		Area boundingBoxArea = AreaUtils.polygonToArea( boundingBox );
		// Clipping keeps only the part of the stretched box inside the corridor, so the reach
		// measured below ends at the corridor's edge or at the 7000 extension.
		boundingBoxArea.intersect( proxy.getArea( corridor ) );
		
		List<Point[]> polygons = new ArrayList<Point[]>();
		AreaUtils.areaToPolygons( boundingBoxArea, polygons, null );
		
		Point windowCenter = new Point();
		GeomUtils2D.polygonCentroid( windowFootprint, windowCenter );
		
		Vector3d polygonVertex = new Vector3d();
		// Largest distance along the axis, on either side, from the window centroid to any clipped
		// vertex; both loops stop once it reaches 6000 because the outcome is then settled.
		double maxDistance = 0;
		
		for( Iterator<Point[]> iterator = polygons.iterator(); iterator.hasNext() && maxDistance < 6000; )
		{
			Point[] polygon = iterator.next();
			for( int i = 0; i < polygon.length && maxDistance < 6000; i++ )
			{	
				polygonVertex.sub( polygon[i], windowCenter );
				// A vertex 6500 ahead of or behind the centroid gives 6500 here and ends both
				// loops.
				maxDistance = Math.max( maxDistance, Math.abs( polygonVertex.dot( horizontalDirection ) ) );
			}
		}
		
		// A violation names the corridor, lists the window as the violating component and carries
		// the window's report name; null means the requirement holds.
		if( maxDistance >= 6000 )
		{
			String windowName = window.getDisplayNameForReport();

			return new RequirementViolation( corridor, 
					List.of( new ViolatingComponent( window ) ),	
					windowName );
		}
			
		return null;
	}
	
	@Override
	public String getName()
	{
		return getAccessibilityResources().getString( "CorridorEndRequirement.NAME" );
	}

	@Override
	public Map<String, Object> serializeToMap()
	{
		// No settings exist, so an empty map is saved and deserializeFromMap ignores its input.
		return new HashMap<String, Object>();
	}

	@Override
	public void deserializeFromMap( Map<String, Object> saveMap )
	{
	}
	
	@Override
	public String toString()
	{
		return getAccessibilityResources().getString( "CorridorEndRequirement.TO_STRING" );
	}
}
