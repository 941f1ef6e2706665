/*
 * Represents a plane by one 3D axis placement, which is the only value setAllAttributes reads.
 * getAllAttributes adds the inherited dimension, layer assignment and styled-by values after it.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPLANE extends IFCELEMENTARYSURFACE {

	public IFCPLANE() {
	}

	public IFCPLANE( IFCAXIS2PLACEMENT3D position ) {
		setPosition( position );
	}

	@Override
	public void setAllAttributes( List aAttributes ) {
		setPosition( (IFCAXIS2PLACEMENT3D) aAttributes.get( 0 ) );
	}

	@Override
	public List getAllAttributes() {
		List attrs = new ArrayList();

		attrs.add( getPosition() );
		attrs.add( getDim() );
		attrs.add( getLayerAssignments() );
		attrs.add( getStyledByItem() );

		return ( attrs );
	}
}
