/*
 * Extends the planar extent with an axis placement, so a box is two sizes plus a position.
 * setAllAttributes reads the sizes at indexes 0 and 1 and the placement at index 2.
 * getAllAttributes returns those three followed by the inherited layer assignments and styled-by
 * relations, five entries in all.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPLANARBOX extends IFCPLANAREXTENT {

	protected IFCAXIS2PLACEMENT placement;

	public IFCPLANARBOX() {
	}

	public IFCPLANARBOX( IFCLENGTHMEASURE sizeInX, IFCLENGTHMEASURE sizeInY, IFCAXIS2PLACEMENT placement ) {
		setSizeInX( sizeInX );
		setSizeInY( sizeInY );
		setPlacement( placement );
	}

	@Override
	public void setAllAttributes( List aAttributes ) {
		setSizeInX( (IFCLENGTHMEASURE) aAttributes.get( 0 ) );
		setSizeInY( (IFCLENGTHMEASURE) aAttributes.get( 1 ) );
		setPlacement( (IFCAXIS2PLACEMENT) aAttributes.get( 2 ) );
	}

	@Override
	public List getAllAttributes() {
		List attrs = new ArrayList();

		attrs.add( getSizeInX() );
		attrs.add( getSizeInY() );
		attrs.add( getPlacement() );
		attrs.add( getLayerAssignments() );
		attrs.add( getStyledByItem() );

		return ( attrs );
	}

	public void setPlacement( IFCAXIS2PLACEMENT placement ) {
		this.placement = placement;
	}

	public IFCAXIS2PLACEMENT getPlacement() {
		return ( placement );
	}
}
