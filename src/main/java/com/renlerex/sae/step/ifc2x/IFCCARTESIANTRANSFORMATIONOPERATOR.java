/*
 * Holds a Cartesian transformation operator: two axis directions, a local origin and a scale. The
 * constructor and setAllAttributes fill these through setters from four positional values.
 * getAllAttributes returns them followed by getScl and getDim, which both return null, and two
 * inherited values. That makes eight entries, of which only the first four are read back.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

import java.util.ArrayList;
import java.util.List;

public class IFCCARTESIANTRANSFORMATIONOPERATOR extends IFCGEOMETRICREPRESENTATIONITEM {

	protected IFCDIRECTION axis1;

	protected IFCDIRECTION axis2;

	protected IFCCARTESIANPOINT localOrigin;

	protected REAL scale;

	public IFCCARTESIANTRANSFORMATIONOPERATOR() {
	};

	public IFCCARTESIANTRANSFORMATIONOPERATOR(IFCDIRECTION axis1, IFCDIRECTION axis2, IFCCARTESIANPOINT localOrigin, REAL scale) {
		setAxis1(axis1);
		setAxis2(axis2);
		setLocalOrigin(localOrigin);
		setScale(scale);
	}

	/**
	 * Indexes 0 to 3 map to axis1, axis2, localOrigin and scale. A shorter list throws
	 * IndexOutOfBoundsException after the earlier fields are set.
	 */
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
		result.add(getLayerAssignments());
		result.add(getStyledByItem());
		return result;
	}

	public void setAxis1(IFCDIRECTION axis1) {
		this.axis1 = axis1;
	}

	public IFCDIRECTION getAxis1() {
		return axis1;
	}

	public void setAxis2(IFCDIRECTION axis2) {
		this.axis2 = axis2;
	}

	public IFCDIRECTION getAxis2() {
		return axis2;
	}

	public void setLocalOrigin(IFCCARTESIANPOINT localOrigin) {
		this.localOrigin = localOrigin;
	}

	public IFCCARTESIANPOINT getLocalOrigin() {
		return localOrigin;
	}

	public void setScale(REAL scale) {
		this.scale = scale;
	}

	public REAL getScale() {
		return scale;
	}

	/**
	 * Always returns null. It only fills a position in getAllAttributes, and the subclasses
	 * inherit it unchanged.
	 */
	public REAL getScl() {
		return null;
	}

	public IFCDIMENSIONCOUNT getDim() {
		return null;
	}
}
