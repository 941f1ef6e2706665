/*
 * Holds a point as a list of length measures and exposes it as a list that is never null.
 * setAllAttributes reads the coordinates from index 0. getAllAttributes puts the dimension first,
 * so the coordinates sit at index 1 in its result, followed by the layer assignment and
 * styled-by-item values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//* Entity IFCCartesianPoint definition.
public class IFCCARTESIANPOINT extends IFCPOINT implements IFCTRIMMINGSELECT {
	//- Instance variables
	//* Coordinate list (IfcLengthMeasure's)
	protected List<IFCLENGTHMEASURE> coordinates = null;
	//- Constructors
	public IFCCARTESIANPOINT() {
	   // Empty constructor
	}
	public IFCCARTESIANPOINT(List<IFCLENGTHMEASURE> aCoordinates) {
	   this.setCoordinates(aCoordinates);
	}	
	
	//- Public methods
	
	//* Set all attributes.
	@Override
	public void setAllAttributes(List aList) {
		this.setCoordinates((List<IFCLENGTHMEASURE>)aList.get(0));
	}
	
	//* Get all attributes.
	@Override
	public List getAllAttributes() {
	   ArrayList attributes = new ArrayList();
      attributes.add(this.getDim());
      attributes.add(this.getCoordinates());
      attributes.add(this.getLayerAssignment());
      attributes.add(this.getStyledByItem());
	   return attributes;
	}
	
	//- Setters
	public void setCoordinates(List<IFCLENGTHMEASURE> aCoordinates) {
		this.coordinates = aCoordinates;
	}
	
	//- Getters
	public List<IFCLENGTHMEASURE> getCoordinates() {
		// Returns an immutable empty list when unset, so callers need no null check, but adding to
		// the result throws UnsupportedOperationException.
		if (this.coordinates == null) return Collections.emptyList();
		return this.coordinates;
	}
	
}
