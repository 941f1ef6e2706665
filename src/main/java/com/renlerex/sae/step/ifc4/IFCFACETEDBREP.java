/*
 * Sets only the outer closed shell, which setAllAttributes reads from position 0. getAllAttributes
 * puts getDim() at 0 and the shell at 1, followed by layer assignment and styling.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFACETEDBREP extends IFCMANIFOLDSOLIDBREP
{
	
	public IFCFACETEDBREP(){}
	
	public IFCFACETEDBREP( IFCCLOSEDSHELL outer )
	{
		setOuter( outer );
	}
	
	@Override
	public void setAllAttributes( List attributes ){
		setOuter( ( IFCCLOSEDSHELL )attributes.get( 0 ) );
	}

	@Override
	public List getAllAttributes(){
		ArrayList attributes = new ArrayList();
		attributes.add( getDim() );
		attributes.add( getOuter() );
		attributes.add( getLayerAssignment() );
		attributes.add( getStyledByItem() );
		return( attributes );
	}
	
}
