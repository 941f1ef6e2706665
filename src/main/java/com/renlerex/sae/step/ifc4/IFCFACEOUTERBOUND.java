/*
 * Keeps the inherited bound and orientation and maps them to and from positional lists exactly as
 * its parent does: loop at 0, orientation at 1, then layer assignment and styling on output.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFACEOUTERBOUND extends IFCFACEBOUND
{
	
	public IFCFACEOUTERBOUND(){}
	
	public IFCFACEOUTERBOUND( IFCLOOP bound, IFCBOOLEAN orientation )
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
	
}
