/*
 * Adds a list of closed-shell voids to the outer shell of its parent. setAllAttributes reads the
 * outer shell at position 0 and the voids at 1, whereas getAllAttributes puts getDim() first and
 * shifts both back by one position.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCFACETEDBREPWITHVOIDS extends IFCFACETEDBREP
{
	protected List<IFCCLOSEDSHELL> 			voids = null;
	
	public IFCFACETEDBREPWITHVOIDS(){}
	
	public IFCFACETEDBREPWITHVOIDS( IFCCLOSEDSHELL outer, List<IFCCLOSEDSHELL> voids )
	{
		setOuter( outer );
		setVoids( voids );
	}
	
	@Override
	public void setAllAttributes( List attributes ){
		setOuter( ( IFCCLOSEDSHELL )attributes.get( 0 ) );
		setVoids( ( List )attributes.get( 1 ) );
	}

	@Override
	public List getAllAttributes(){
		ArrayList attributes = new ArrayList();
		attributes.add( getDim() );
		attributes.add( getOuter() );
		attributes.add( getVoids() );
		attributes.add( getLayerAssignment() );
		attributes.add( getStyledByItem() );
		return( attributes );
	}
	
	public void setVoids( List<IFCCLOSEDSHELL> voids )
	{
		this.voids = voids;
	}
	
	public List<IFCCLOSEDSHELL> getVoids()
	{
		// With no voids set, this returns an immutable empty list, not null.
		if( this.voids == null )
		{
			return Collections.emptyList();
		}
		else
		{
			return voids;
		}
	}
	
}
