package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the Cartesian transformation operators. Every subclass keeps the same first four
 * attribute positions: axis1, axis2, localOrigin and scale.
 */
public class IFCCARTESIANTRANSFORMATIONOPERATOR extends IFCGEOMETRICREPRESENTATIONITEM {
	protected IFCDIRECTION axis1;
	protected IFCDIRECTION axis2;
	protected IFCCARTESIANPOINT localOrigin;
	protected IFCREAL scale;

	/**
	 * Leaves every attribute null until the setters or setAllAttributes assign them.
	 */
	public IFCCARTESIANTRANSFORMATIONOPERATOR() {		
	}

	public IFCCARTESIANTRANSFORMATIONOPERATOR(IFCDIRECTION axis1, IFCDIRECTION axis2, IFCCARTESIANPOINT localOrigin, IFCREAL scale) {
		this.setAxis1(axis1);
		this.setAxis2(axis2);
		this.setLocalOrigin(localOrigin);
		this.setScale(scale);
	}

	/**
	 * Sets all attributes in the proper order to the entity
	 * @param attributes to be added to the entity
	 */
	public void setAllAttributes(List attributes) {
		// Needs at least four elements, and elements beyond index 3 are ignored. A short list
		// throws IndexOutOfBoundsException and a mistyped element throws ClassCastException,
		// leaving the attributes before the failing index already replaced.
		this.setAxis1((IFCDIRECTION)attributes.get(0));
		this.setAxis2((IFCDIRECTION)attributes.get(1));
		this.setLocalOrigin((IFCCARTESIANPOINT)attributes.get(2));
		this.setScale((IFCREAL)attributes.get(3));
	}

	/**
	 * Returns a list consisting of all the attributes 
	 * in the  in the defined order
	 * @return a list of all the attributes in the correct order 
	 */
	public List getAllAttributes() {
		List allAttributes = new ArrayList();
		allAttributes.add(this.getAxis1());
		allAttributes.add(this.getAxis2());
		allAttributes.add(this.getLocalOrigin());
		allAttributes.add(this.getScale());
		// Positions 4 and 5 come from getScl and getDim, which return null here, so callers must
		// accept null entries. The list always has eight elements.
		allAttributes.add(this.getScl());
		allAttributes.add(this.getDim());
		allAttributes.add(this.getLayerAssignment());
		allAttributes.add(this.getStyledByItem());
		return allAttributes;
	}

	/**
	 * Sets the attribute axis1
	 * @param axis1 attribute of type IFCDIRECTION 
	 */
	public void setAxis1(IFCDIRECTION axis1) {
		this.axis1 = axis1;
	}

	/**
	 * Returns the value of the attribute axis1
	 * @return axis1 of type IFCDIRECTION
	 */
	public IFCDIRECTION getAxis1() {
		return this.axis1;
	}

	/**
	 * Sets the attribute axis2
	 * @param axis2 attribute of type IFCDIRECTION 
	 */
	public void setAxis2(IFCDIRECTION axis2) {
		this.axis2 = axis2;
	}

	/**
	 * Returns the value of the attribute axis2
	 * @return axis2 of type IFCDIRECTION
	 */
	public IFCDIRECTION getAxis2() {
		return this.axis2;
	}

	/**
	 * Sets the attribute localOrigin
	 * @param localOrigin attribute of type IFCCARTESIANPOINT 
	 */
	public void setLocalOrigin(IFCCARTESIANPOINT localOrigin) {
		this.localOrigin = localOrigin;
	}

	/**
	 * Returns the value of the attribute localOrigin
	 * @return localOrigin of type IFCCARTESIANPOINT
	 */
	public IFCCARTESIANPOINT getLocalOrigin() {
		return this.localOrigin;
	}

	/**
	 * Sets the attribute scale
	 * @param scale attribute of type IFCREAL 
	 */
	public void setScale(IFCREAL scale) {
		this.scale = scale;
	}

	/**
	 * Returns the value of the attribute scale
	 * @return scale of type IFCREAL
	 */
	public IFCREAL getScale() {
		return this.scale;
	}

	public IFCREAL getScl() {
		return null;
	}

	public IFCDIMENSIONCOUNT getDim() {
		return null;
	}


}
