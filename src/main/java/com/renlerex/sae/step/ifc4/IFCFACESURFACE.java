/*
 * Extends a face with a surface and a boolean sense flag. setAllAttributes reads bounds, surface
 * and flag at positions 0 to 2. getAllAttributes returns them in those positions before layer
 * assignment, styling and the texture maps, which only setHasTextureMaps can set.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFACESURFACE extends IFCFACE implements IFCSURFACEORFACESURFACE
{	
	public IFCFACESURFACE(){}
	
	public IFCFACESURFACE( List<IFCFACEBOUND> bounds, IFCSURFACE faceSurface, IFCBOOLEAN sameSense )
	{
		setBounds( bounds );
		setFaceSurface( faceSurface );
		setSameSense( sameSense );
	}
	
	@Override
	public void setAllAttributes( List attributes ){
		// The bounds list is cast without checking its elements, so a list of the wrong element
		// type is accepted here and fails only when an element is later used as a face bound.
		setBounds( ( List )attributes.get( 0 ) );
		setFaceSurface( ( IFCSURFACE )attributes.get( 1 ) );
		setSameSense( ( IFCBOOLEAN )attributes.get( 2 ) );
	}

	@Override
	public List getAllAttributes(){
		ArrayList attributes = new ArrayList();
		attributes.add( getBounds() );
		attributes.add( getFaceSurface() );
		attributes.add( getSameSense() );
		attributes.add( getLayerAssignment() );
		attributes.add( getStyledByItem() );
		attributes.add( getHasTextureMaps() );
		return( attributes );
	}
	
	public void setFaceSurface( IFCSURFACE faceSurface )
	{
		this.faceSurface = faceSurface;
	}
	
	public IFCSURFACE getFaceSurface()
	{
		return( this.faceSurface );
	}
	
	public void setSameSense( IFCBOOLEAN sameSense )
	{
		this.sameSense = sameSense;
	}
	
	public IFCBOOLEAN getSameSense()
	{
		return( this.sameSense );
	}
	
	
	protected IFCSURFACE faceSurface;
	protected IFCBOOLEAN sameSense;
}
