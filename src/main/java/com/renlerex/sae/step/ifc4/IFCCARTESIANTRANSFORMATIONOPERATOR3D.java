package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds axis3 after the four inherited attributes, both in the constructor and in setAllAttributes.
 */
public class IFCCARTESIANTRANSFORMATIONOPERATOR3D extends IFCCARTESIANTRANSFORMATIONOPERATOR {
	protected IFCDIRECTION axis3;

	public IFCCARTESIANTRANSFORMATIONOPERATOR3D() {		
	}

	public IFCCARTESIANTRANSFORMATIONOPERATOR3D(IFCDIRECTION axis1, IFCDIRECTION axis2, IFCCARTESIANPOINT localOrigin, IFCREAL scale, IFCDIRECTION axis3) {
		this.setAxis1(axis1);
		this.setAxis2(axis2);
		this.setLocalOrigin(localOrigin);
		this.setScale(scale);
		this.setAxis3(axis3);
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
		// Index 4 is axis3, so the list needs at least five elements. Extra elements are ignored.
		this.setAxis3((IFCDIRECTION)attributes.get(4));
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
		// Here axis3 lands at index 6, after Scl and Dim, and U follows at 7, for ten elements in
		// all.
		allAttributes.add(getAxis3());
		allAttributes.add(getU());
		allAttributes.add(getLayerAssignment());
		allAttributes.add(getStyledByItem());
		return allAttributes;
	}

	/**
	 * Sets the attribute axis3
	 * @param axis3 attribute of type IFCDIRECTION 
	 */
	public void setAxis3(IFCDIRECTION axis3) {
		this.axis3 = axis3;
	}

	/**
	 * Returns the value of the attribute axis3
	 * @return axis3 of type IFCDIRECTION
	 */
	public IFCDIRECTION getAxis3() {
		return this.axis3;
	}

	/**
	 * Declared here rather than inherited because this class extends the base operator, not the 2D
	 * one. It returns null.
	 */
	public List<IFCDIRECTION> getU() {
		return null;
	}


}
