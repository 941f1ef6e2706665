/*
 * Keeps a list of face bounds and a separate list of texture maps, and both getters return an
 * empty list rather than null. Only the bounds come from the constructor or from position 0 of
 * setAllAttributes. Texture maps are set only through setHasTextureMaps and appear last, at
 * position 3, in getAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCFACE extends IFCTOPOLOGICALREPRESENTATIONITEM
{
	protected List<IFCFACEBOUND> bounds = null;
	protected List<IFCTEXTUREMAP> hasTextureMaps = null;
	
	public IFCFACE(){}
	
	public IFCFACE( List<IFCFACEBOUND> bounds )
	{
		setBounds( bounds );
	}
	
	@Override
	public void setAllAttributes( List attributes ){
		setBounds( ( List )attributes.get( 0 ) );
	}

	@Override
	public List getAllAttributes(){
		ArrayList attributes = new ArrayList();
		attributes.add( getBounds() );
		attributes.add( getLayerAssignment() );
		attributes.add( getStyledByItem() );
		attributes.add( getHasTextureMaps() );
		return( attributes );
	}
	
	public void setBounds( List<IFCFACEBOUND> bounds )
	{
		this.bounds = bounds;
	}
	
	public List<IFCFACEBOUND> getBounds()
	{
		// The empty list returned here is immutable, so bounds must be added by passing a new list
		// to setBounds.
		if( this.bounds == null )
		{
			return Collections.emptyList();
		}
		else
		{
			return bounds;
		}
	}
	
	public void setHasTextureMaps( List<IFCTEXTUREMAP> hasTextureMaps )
	{
		this.hasTextureMaps = hasTextureMaps;
	}
	
	public List<IFCTEXTUREMAP> getHasTextureMaps()
	{
		if( this.hasTextureMaps == null )
		{
			return Collections.emptyList();
		}
		else
		{
			return hasTextureMaps;
		}
	}
	
}
