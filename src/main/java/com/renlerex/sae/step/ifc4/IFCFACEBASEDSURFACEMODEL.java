/*
 * Stores a list of connected face sets. setAllAttributes reads a single value at position 0, while
 * getAllAttributes returns four entries with the face sets first and Dim second.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCFACEBASEDSURFACEMODEL extends IFCGEOMETRICREPRESENTATIONITEM
																			implements IFCSURFACEORFACESURFACE
{
	protected List<IFCCONNECTEDFACESET> 				fbsmFaces = null;
	
	public IFCFACEBASEDSURFACEMODEL(){}
	
	public IFCFACEBASEDSURFACEMODEL( List<IFCCONNECTEDFACESET> fbsmFaces )
	{
		setFbsmFaces( fbsmFaces );
	}
	
	@Override
	public void setAllAttributes( List attributes ){
		setFbsmFaces( ( List )attributes.get( 0 ) );
	}

	@Override
	public List getAllAttributes(){
		ArrayList attributes = new ArrayList();
		attributes.add( getFbsmFaces() );
		attributes.add( getDim() );
		attributes.add( getLayerAssignment() );
		attributes.add( getStyledByItem() );
		return( attributes );
	}
	
	public void setFbsmFaces( List<IFCCONNECTEDFACESET> fbsmFaces )
	{
		this.fbsmFaces = fbsmFaces;
	}
	
	public List<IFCCONNECTEDFACESET> getFbsmFaces()
	{
		if( this.fbsmFaces == null )
		{
			return Collections.emptyList();
		}
		else
		{
			return fbsmFaces;
		}
	}
	
	/**
	 * Always returns null, so position 1 of getAllAttributes is null for every instance of this
	 * class.
	 */
	public IFCDIMENSIONCOUNT getDim()
	{
		return null;
	}
}
