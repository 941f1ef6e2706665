/*
 * Holds a placement defined by one Cartesian point, set through the constructor or as index 0 of
 * setAllAttributes. getAllAttributes returns the point, then a dimension value, then the inherited
 * layer assignment and styled-by relations.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPLACEMENT extends IFCGEOMETRICREPRESENTATIONITEM {

	protected IFCCARTESIANPOINT location;

	public IFCPLACEMENT() {
	}

	public IFCPLACEMENT( IFCCARTESIANPOINT location ) {
		setLocation( location );
	}

	@Override
	public void setAllAttributes( List aAttributes ) {
		setLocation( (IFCCARTESIANPOINT) aAttributes.get( 0 ) );
	}

	@Override
	public List getAllAttributes() {
		List attrs = new ArrayList();

		attrs.add( getLocation() );
		attrs.add( getDim() );
		attrs.add( getLayerAssignments() );
		attrs.add( getStyledByItem() );

		return ( attrs );
	}

	public void setLocation( IFCCARTESIANPOINT location ) {
		this.location = location;
	}

	public IFCCARTESIANPOINT getLocation() {
		return ( location );
	}

	/**
	 * Returns null in this class, so slot 1 of getAllAttributes is null unless a subclass
	 * overrides this method.
	 */
	public IFCDIMENSIONCOUNT getDim() {
		return null;
	}
}
