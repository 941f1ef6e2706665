/*
 * Adds second and third scale values to the 3D transformation operator. The constructor and
 * setAllAttributes set the five 3D attributes, then scale2 and scale3, which setAllAttributes
 * reads from indexes 5 and 6. getAllAttributes returns fourteen entries: scale2 and scale3 sit at
 * indexes 8 and 9, followed by the null getScl2 and getScl3 and two inherited values.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

import java.util.ArrayList;
import java.util.List;

public class IFCCARTESIANTRANSFORMATIONOPERATOR3DNONUNIFORM extends IFCCARTESIANTRANSFORMATIONOPERATOR3D {

	/**
	 * Scale factors for the second and third axes. This class descends from the 3D operator, so
	 * these are separate from the field of the same name in the 2D non-uniform class.
	 */
	protected REAL scale2;

	protected REAL scale3;

	public IFCCARTESIANTRANSFORMATIONOPERATOR3DNONUNIFORM() {
	};

	public IFCCARTESIANTRANSFORMATIONOPERATOR3DNONUNIFORM(IFCDIRECTION axis1, IFCDIRECTION axis2, IFCCARTESIANPOINT localOrigin, REAL scale, IFCDIRECTION axis3, REAL scale2, REAL scale3) {
		setAxis1(axis1);
		setAxis2(axis2);
		setLocalOrigin(localOrigin);
		setScale(scale);
		setAxis3(axis3);
		setScale2(scale2);
		setScale3(scale3);
	}

	/**
	 * A list with fewer than seven entries throws IndexOutOfBoundsException after the earlier
	 * setters have already run.
	 */
	public void setAllAttributes(List attributes) {
		setAxis1((IFCDIRECTION) attributes.get(0));
		setAxis2((IFCDIRECTION) attributes.get(1));
		setLocalOrigin((IFCCARTESIANPOINT) attributes.get(2));
		setScale((REAL) attributes.get(3));
		setAxis3((IFCDIRECTION) attributes.get(4));
		setScale2((REAL) attributes.get(5));
		setScale3((REAL) attributes.get(6));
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
		result.add(getScale2());
		result.add(getScale3());
		result.add(getScl2());
		result.add(getScl3());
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

	public void setScale3(REAL scale3) {
		this.scale3 = scale3;
	}

	public REAL getScale3() {
		return scale3;
	}

	public REAL getScl2() {
		return null;
	}

	public REAL getScl3() {
		return null;
	}
}
