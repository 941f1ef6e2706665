/*
 * Holds a two-dimensional size as two length measures, set through the constructor or by position
 * through setAllAttributes. getAllAttributes returns sizeInX and sizeInY, then the inherited layer
 * assignments and styled-by relations. IFCPLANARBOX overrides both list methods and adds its
 * placement at index 2.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPLANAREXTENT extends IFCGEOMETRICREPRESENTATIONITEM {

	protected IFCLENGTHMEASURE sizeInX;
	protected IFCLENGTHMEASURE sizeInY;

	public IFCPLANAREXTENT() {
	}

	public IFCPLANAREXTENT( IFCLENGTHMEASURE sizeInX, IFCLENGTHMEASURE sizeInY ) {
		setSizeInX( sizeInX );
		setSizeInY( sizeInY );
	}

	@Override
	public void setAllAttributes( List aAttributes ) {
		setSizeInX( (IFCLENGTHMEASURE) aAttributes.get( 0 ) );
		setSizeInY( (IFCLENGTHMEASURE) aAttributes.get( 1 ) );
	}

	@Override
	public List getAllAttributes() {
		List attrs = new ArrayList();

		attrs.add( getSizeInX() );
		attrs.add( getSizeInY() );
		attrs.add( getLayerAssignments() );
		attrs.add( getStyledByItem() );

		return ( attrs );
	}

	public void setSizeInX( IFCLENGTHMEASURE sizeInX ) {
		this.sizeInX = sizeInX;
	}

	public IFCLENGTHMEASURE getSizeInX() {
		return ( sizeInX );
	}

	public void setSizeInY( IFCLENGTHMEASURE sizeInY ) {
		this.sizeInY = sizeInY;
	}

	public IFCLENGTHMEASURE getSizeInY() {
		return ( sizeInY );
	}
}
