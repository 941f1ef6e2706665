/*
 * Adds a second scale value to the 2D operator. The constructor and setAllAttributes set the four
 * inherited attributes and then scale2, which setAllAttributes reads from index 4.
 * getAllAttributes places scale2 at index 7 and the null getScl2 at index 8, giving eleven
 * entries; index 4 of that output is getScl, not scale2.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

import java.util.ArrayList;
import java.util.List;

public class IFCCARTESIANTRANSFORMATIONOPERATOR2DNONUNIFORM extends IFCCARTESIANTRANSFORMATIONOPERATOR2D {

	/**
	 * Second scale factor, kept apart from the inherited scale; null until set.
	 */
	protected REAL scale2;

	public IFCCARTESIANTRANSFORMATIONOPERATOR2DNONUNIFORM() {
	};

	public IFCCARTESIANTRANSFORMATIONOPERATOR2DNONUNIFORM(IFCDIRECTION axis1, IFCDIRECTION axis2, IFCCARTESIANPOINT localOrigin, REAL scale, REAL scale2) {
		setAxis1(axis1);
		setAxis2(axis2);
		setLocalOrigin(localOrigin);
		setScale(scale);
		setScale2(scale2);
	}

	public void setAllAttributes(List attributes) {
		setAxis1((IFCDIRECTION) attributes.get(0));
		setAxis2((IFCDIRECTION) attributes.get(1));
		setLocalOrigin((IFCCARTESIANPOINT) attributes.get(2));
		setScale((REAL) attributes.get(3));
		setScale2((REAL) attributes.get(4));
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
		result.add(getScale2());
		result.add(getScl2());
		result.add(getLayerAssignments());
		result.add(getStyledByItem());
		return result;
	}

	public void setScale2(REAL scale2) {
		this.scale2 = scale2;
	}

	public REAL getScale2() {
		return scale2;
	}

	public REAL getScl2() {
		return null;
	}
}
