/*
 * Three-dimensional form of the transformation operator; it adds a third axis direction to the
 * inherited axes, origin and scale. setAllAttributes reads axis3 from index 4, after the four
 * inherited values. getAllAttributes emits ten entries, with axis3 at index 6 after the null
 * getScl and getDim, followed by the null U.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

import java.util.ArrayList;
import java.util.List;

public class IFCCARTESIANTRANSFORMATIONOPERATOR3D extends IFCCARTESIANTRANSFORMATIONOPERATOR {

	protected IFCDIRECTION axis3;

	public IFCCARTESIANTRANSFORMATIONOPERATOR3D() {
	};

	public IFCCARTESIANTRANSFORMATIONOPERATOR3D(IFCDIRECTION axis1, IFCDIRECTION axis2, IFCCARTESIANPOINT localOrigin, REAL scale, IFCDIRECTION axis3) {
		setAxis1(axis1);
		setAxis2(axis2);
		setLocalOrigin(localOrigin);
		setScale(scale);
		setAxis3(axis3);
	}

	public void setAllAttributes(List attributes) {
		setAxis1((IFCDIRECTION) attributes.get(0));
		setAxis2((IFCDIRECTION) attributes.get(1));
		setLocalOrigin((IFCCARTESIANPOINT) attributes.get(2));
		setScale((REAL) attributes.get(3));
		setAxis3((IFCDIRECTION) attributes.get(4));
	}

	public List getAllAttributes() {
		List result = new ArrayList();
		result.add(getAxis1());
		result.add(getAxis2());
		result.add(getLocalOrigin());
		result.add(getScale());
		result.add(getScl());
		result.add(getDim());
		result.add(getAxis3());
		result.add(getU());
		result.add(getLayerAssignments());
		result.add(getStyledByItem());
		return result;
	}

	public void setAxis3(IFCDIRECTION axis3) {
		this.axis3 = axis3;
	}

	public IFCDIRECTION getAxis3() {
		return axis3;
	}

	/**
	 * Always returns null. It is declared here because this class extends the base operator rather
	 * than the 2D one.
	 */
	public IFCDIRECTION_VECTOR getU() {
		return null;
	}
}
