/*
 * Two-dimensional form of the transformation operator; it reuses every inherited field and setter.
 * getAllAttributes inserts a U entry between the dimension and the inherited trailing values,
 * giving nine entries, while setAllAttributes still reads only the first four.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

import java.util.ArrayList;
import java.util.List;

public class IFCCARTESIANTRANSFORMATIONOPERATOR2D extends IFCCARTESIANTRANSFORMATIONOPERATOR {

	public IFCCARTESIANTRANSFORMATIONOPERATOR2D() {
	};

	public IFCCARTESIANTRANSFORMATIONOPERATOR2D(IFCDIRECTION axis1, IFCDIRECTION axis2, IFCCARTESIANPOINT localOrigin, REAL scale) {
		setAxis1(axis1);
		setAxis2(axis2);
		setLocalOrigin(localOrigin);
		setScale(scale);
	}

	public void setAllAttributes(List attributes) {
		setAxis1((IFCDIRECTION) attributes.get(0));
		setAxis2((IFCDIRECTION) attributes.get(1));
		setLocalOrigin((IFCCARTESIANPOINT) attributes.get(2));
		setScale((REAL) attributes.get(3));
	}

	public List getAllAttributes() {
		List result = new ArrayList();
		result.add(getAxis1());
		result.add(getAxis2());
		result.add(getLocalOrigin());
		result.add(getScale());
		result.add(getScl());
		result.add(getDim());
		result.add(getU());
		result.add(getLayerAssignments());
		result.add(getStyledByItem());
		return result;
	}

	/**
	 * Always returns null, so the U position in getAllAttributes holds null.
	 */
	public IFCDIRECTION_VECTOR getU() {
		return null;
	}
}
