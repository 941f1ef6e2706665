package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds scale2 to the 2D operator. The inherited scale field still holds the first scale.
 */
public class IFCCARTESIANTRANSFORMATIONOPERATOR2DNONUNIFORM extends IFCCARTESIANTRANSFORMATIONOPERATOR2D {
	protected IFCREAL scale2;

	public IFCCARTESIANTRANSFORMATIONOPERATOR2DNONUNIFORM() {		
	}

	public IFCCARTESIANTRANSFORMATIONOPERATOR2DNONUNIFORM(IFCDIRECTION axis1, IFCDIRECTION axis2, IFCCARTESIANPOINT localOrigin, IFCREAL scale, IFCREAL scale2) {
		this.setAxis1(axis1);
		this.setAxis2(axis2);
		this.setLocalOrigin(localOrigin);
		this.setScale(scale);
		this.setScale2(scale2);
	}

	/**
	 * Sets all attributes in the proper order to the entity
	 * @param attributes to be added to the entity
	 */
	public void setAllAttributes(List attributes) {
		this.setAxis1((IFCDIRECTION)attributes.get(0));
		this.setAxis2((IFCDIRECTION)attributes.get(1));
		this.setLocalOrigin((IFCCARTESIANPOINT)attributes.get(2));
		this.setScale((IFCREAL)attributes.get(3));
		// Needs five elements, with scale2 at index 4. A shorter list throws after the first four
		// attributes are already set.
		this.setScale2((IFCREAL)attributes.get(4));
	}

	/**
	 * Returns a list consisting of all the attributes 
	 * in the  in the defined order
	 * @return a list of all the attributes in the correct order 
	 */
	public List getAllAttributes() {
		List allAttributes = new ArrayList();
		allAttributes.add(getAxis1());
		allAttributes.add(getAxis2());
		allAttributes.add(getLocalOrigin());
		allAttributes.add(getScale());
		allAttributes.add(getScl());
		allAttributes.add(getDim());
		allAttributes.add(getU());
		// Layout is 0-3 explicit parent attributes, 4 Scl, 5 Dim, 6 U, 7 scale2 and 8 Scl2, then
		// the layer and style entries, eleven in all.
		allAttributes.add(getScale2());
		allAttributes.add(getScl2());
		allAttributes.add(getLayerAssignment());
		allAttributes.add(getStyledByItem());
		return allAttributes;
	}

	/**
	 * Sets the attribute scale2
	 * @param scale2 attribute of type IFCREAL 
	 */
	public void setScale2(IFCREAL scale2) {
		this.scale2 = scale2;
	}

	/**
	 * Returns the value of the attribute scale2
	 * @return scale2 of type IFCREAL
	 */
	public IFCREAL getScale2() {
		return this.scale2;
	}

	public IFCREAL getScl2() {
		return null;
	}


}
