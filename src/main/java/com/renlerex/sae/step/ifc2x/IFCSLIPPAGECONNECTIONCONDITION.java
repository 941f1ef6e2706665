/*
 * Records a structural connection condition as a name plus three slippage lengths along X, Y and
 * Z. Its attribute list round-trips exactly: getAllAttributes returns the four values in the order
 * that setAllAttributes reads them.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSLIPPAGECONNECTIONCONDITION extends IFCSTRUCTURALCONNECTIONCONDITION {
	
	/**
	 * Each slippage stays null until set; no constructor or setter supplies a default.
	 */
	protected IFCLENGTHMEASURE slippageX;
	protected IFCLENGTHMEASURE slippageY;
	protected IFCLENGTHMEASURE slippageZ;

	public IFCSLIPPAGECONNECTIONCONDITION() {
		super();
	}

	public IFCSLIPPAGECONNECTIONCONDITION(IFCLABEL theName,
			IFCLENGTHMEASURE theSlippageX,
			IFCLENGTHMEASURE theSlippageY,
			IFCLENGTHMEASURE theSlippageZ) {
		super();
		setName(theName);
		setSlippageX(theSlippageX);
		setSlippageY(theSlippageY);
		setSlippageZ(theSlippageZ);
	}
	
	@Override
	public void setAllAttributes(List theAttributes) {
		// Expects [name, x, y, z]. For example, a label followed by three IFCLENGTHMEASURE values
		// sets all four attributes, while a fifth entry is ignored. A label in third position
		// throws ClassCastException.
		setName((IFCLABEL)theAttributes.get(0));
		setSlippageX((IFCLENGTHMEASURE)theAttributes.get(1));
		setSlippageY((IFCLENGTHMEASURE)theAttributes.get(2));
		setSlippageZ((IFCLENGTHMEASURE)theAttributes.get(3));
	}
	
	@Override
	public List getAllAttributes() {
		List attributes = new ArrayList();
		attributes.add(getName());
		attributes.add(getSlippageX());
		attributes.add(getSlippageY());
		attributes.add(getSlippageZ());
		return attributes;
	}
	
	// methods for attribute slippageX
	
	public void setSlippageX(IFCLENGTHMEASURE theSlippageX) {
		this.slippageX = theSlippageX;
	}

	public IFCLENGTHMEASURE getSlippageX() {
		return this.slippageX;
	}
	
	// methods for attribute slippageY
	
	public void setSlippageY(IFCLENGTHMEASURE theSlippageY) {
		this.slippageY = theSlippageY;
	}

	public IFCLENGTHMEASURE getSlippageY() {
		return this.slippageY;
	}
	
	// methods for attribute slippageZ
	
	public void setSlippageZ(IFCLENGTHMEASURE theSlippageZ) {
		this.slippageZ = theSlippageZ;
	}

	public IFCLENGTHMEASURE getSlippageZ() {
		return this.slippageZ;
	}
	
}
