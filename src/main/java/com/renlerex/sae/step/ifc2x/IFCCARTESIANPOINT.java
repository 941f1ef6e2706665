/*
 * Represents a point by a vector of length measures and keeps a slot for a converted form of the
 * point. getCoordinates creates an empty vector on first read when none is set. getAllAttributes
 * appends the dimension, which is always null here, and two inherited values after the
 * coordinates.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCARTESIANPOINT extends IFCPOINT implements IFCTRIMMINGSELECT {

	protected IFCLENGTHMEASURE_VECTOR coordinates = null;

	public IFCCARTESIANPOINT() {
	};

	public IFCCARTESIANPOINT(IFCLENGTHMEASURE_VECTOR coordinates) {
		setCoordinates(coordinates);
	}

	public void setAllAttributes(List attributes) {
		setCoordinates((IFCLENGTHMEASURE_VECTOR) attributes.get(0));
	}

	public List getAllAttributes() {
		List result = new ArrayList();
		result.add(getCoordinates());
		result.add(getDim());
		result.add(getLayerAssignments());
		result.add(getStyledByItem());
		return result;
	}

	public void setCoordinates(IFCLENGTHMEASURE_VECTOR coordinates) {
		this.coordinates = coordinates;
	}

	/**
	 * Callers never receive null: a new empty vector is created and stored, so later additions
	 * through the returned reference persist. After setCoordinates(null), this call returns a
	 * fresh empty vector.
	 */
	public IFCLENGTHMEASURE_VECTOR getCoordinates() {
		if (coordinates == null)
			coordinates = new IFCLENGTHMEASURE_VECTOR();
		return coordinates;
	}

	public IFCDIMENSIONCOUNT getDim() {
		return null;
	}

	/**
	 * Result of converting this point to another representation; it is not one of the positional
	 * attributes.
	 */
	private Object converted = null;

	public void setConverted(Object converted) {
		this.converted = converted;
	}

	public Object getConverted() {
		return converted;
	}
}
