package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the 3D operator with scale2 and scale3. Its seven explicit attributes are axis1, axis2,
 * localOrigin, scale, axis3, scale2 and scale3.
 */
public class IFCCARTESIANTRANSFORMATIONOPERATOR3DNONUNIFORM extends IFCCARTESIANTRANSFORMATIONOPERATOR3D {
	/**
	 * Separate from the 2D non-uniform class's scale2, since this class inherits from the 3D
	 * operator.
	 */
	protected IFCREAL scale2;
	protected IFCREAL scale3;

	public IFCCARTESIANTRANSFORMATIONOPERATOR3DNONUNIFORM() {		
	}

	public IFCCARTESIANTRANSFORMATIONOPERATOR3DNONUNIFORM(IFCDIRECTION axis1, IFCDIRECTION axis2, IFCCARTESIANPOINT localOrigin, IFCREAL scale, IFCDIRECTION axis3, IFCREAL scale2, IFCREAL scale3) {
		this.setAxis1(axis1);
		this.setAxis2(axis2);
		this.setLocalOrigin(localOrigin);
		this.setScale(scale);
		this.setAxis3(axis3);
		this.setScale2(scale2);
		this.setScale3(scale3);
	}

	/**
	 * Sets all attributes in the proper order to the entity
	 * @param attributes to be added to the entity
	 */
	public void setAllAttributes(List attributes) {
		// Needs seven elements, indexes 0 to 6, in the order above. A short list throws after the
		// earlier setters have already run.
		this.setAxis1((IFCDIRECTION)attributes.get(0));
		this.setAxis2((IFCDIRECTION)attributes.get(1));
		this.setLocalOrigin((IFCCARTESIANPOINT)attributes.get(2));
		this.setScale((IFCREAL)attributes.get(3));
		this.setAxis3((IFCDIRECTION)attributes.get(4));
		this.setScale2((IFCREAL)attributes.get(5));
		this.setScale3((IFCREAL)attributes.get(6));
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
		allAttributes.add(getAxis3());
		allAttributes.add(getU());
		// Layout is 0-3 base, 4 Scl, 5 Dim, 6 axis3, 7 U, 8 scale2, 9 scale3, 10 Scl2 and 11 Scl3,
		// then layer and style, fourteen in all.
		allAttributes.add(getScale2());
		allAttributes.add(getScale3());
		allAttributes.add(getScl2());
		allAttributes.add(getScl3());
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

	/**
	 * Sets the attribute scale3
	 * @param scale3 attribute of type IFCREAL 
	 */
	public void setScale3(IFCREAL scale3) {
		this.scale3 = scale3;
	}

	/**
	 * Returns the value of the attribute scale3
	 * @return scale3 of type IFCREAL
	 */
	public IFCREAL getScale3() {
		return this.scale3;
	}

	public IFCREAL getScl2() {
		return null;
	}

	public IFCREAL getScl3() {
		return null;
	}


}
