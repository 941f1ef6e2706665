/*
 * Pairs one loop with a boolean orientation. The constructor and setAllAttributes set both,
 * reading positions 0 and 1. getAllAttributes returns them in the same positions followed by layer
 * assignment and styling, so its first two entries can be handed back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFACEBOUND extends IFCTOPOLOGICALREPRESENTATIONITEM
{
	
	public IFCFACEBOUND(){}
	
	public IFCFACEBOUND( IFCLOOP bound, IFCBOOLEAN orientation )
	{
		setBound( bound );
		setOrientation( orientation );
	}
	
	@Override
	public void setAllAttributes( List attributes ){
		setBound( ( IFCLOOP )attributes.get( 0 ) );
		setOrientation( ( IFCBOOLEAN )attributes.get( 1 ) );
	}

	@Override
	public List getAllAttributes(){
		ArrayList attributes = new ArrayList();
		attributes.add( getBound() );
		attributes.add( getOrientation() );
		attributes.add( getLayerAssignment() );
		attributes.add( getStyledByItem() );
		return( attributes );
	}
	
	public void setBound( IFCLOOP bound )
	{
		this.bound = bound;
	}
	
	public IFCLOOP getBound()
	{
		return( this.bound );
	}
	
	public void setOrientation( IFCBOOLEAN orientation )
	{
		this.orientation = orientation;
	}
	
	public IFCBOOLEAN getOrientation()
	{
		return( this.orientation );
	}
	
	
	/**
	 * Both fields stay null until set, and their getters return them with no defaults.
	 */
	protected IFCLOOP bound;
	protected IFCBOOLEAN orientation;
}
