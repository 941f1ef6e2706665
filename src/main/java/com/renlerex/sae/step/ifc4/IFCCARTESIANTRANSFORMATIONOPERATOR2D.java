package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds no fields. It only changes the attribute list by inserting the U slot.
 */
public class IFCCARTESIANTRANSFORMATIONOPERATOR2D extends IFCCARTESIANTRANSFORMATIONOPERATOR {
	

	public IFCCARTESIANTRANSFORMATIONOPERATOR2D() {		
	}

	public IFCCARTESIANTRANSFORMATIONOPERATOR2D(IFCDIRECTION axis1, IFCDIRECTION axis2, IFCCARTESIANPOINT localOrigin, IFCREAL scale) {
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
		// Reads the same four positions as the parent, and ignores any extra elements.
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
		allAttributes.add(getAxis1());
		allAttributes.add(getAxis2());
		allAttributes.add(getLocalOrigin());
		allAttributes.add(getScale());
		allAttributes.add(getScl());
		allAttributes.add(getDim());
		// U sits at index 6, between Dim and the layer and style entries, giving nine elements.
		// getU returns null here.
		allAttributes.add(getU());
		allAttributes.add(getLayerAssignment());
		allAttributes.add(getStyledByItem());
		return allAttributes;
	}

	public List<IFCDIRECTION> getU() {
		return null;
	}


}
