/*
 * Represents an SI unit as a unit type, an optional prefix and a unit name, exchanged as a
 * four-slot attribute list whose first slot, dimensions, is always null.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSIUNIT extends IFCNAMEDUNIT {
	
	protected IFCSIPREFIX prefix;
	protected IFCSIUNITNAME name;
	
	public IFCSIUNIT() {
		super();
	}
	
	public IFCSIUNIT(IFCDIMENSIONALEXPONENTS theDimensions,
			IFCUNITENUM theUnitType,
			IFCSIPREFIX thePrefix,
			IFCSIUNITNAME theName) {
		super();
		setUnitType(theUnitType);
		setPrefix(thePrefix);
		setName(theName);
	}
	
	@Override
	public void setAllAttributes(List theAttributes) {
		// Index 0 is skipped because getDimensions supplies that slot, not a setter. A list with
		// fewer than four entries throws IndexOutOfBoundsException.
		setUnitType((IFCUNITENUM)theAttributes.get(1));
		setPrefix((IFCSIPREFIX)theAttributes.get(2));
		setName((IFCSIUNITNAME)theAttributes.get(3));
	}
	
	@Override
	public List getAllAttributes() {
		List attributes = new ArrayList();
		attributes.add(getDimensions());
		attributes.add(getUnitType());
		attributes.add(getPrefix());
		attributes.add(getName());
		return attributes;
	}
	
	// methods for attribute dimensions
	
	@Override
	public IFCDIMENSIONALEXPONENTS getDimensions() {
		// Overrides the inherited getter and returns null for every instance.
		return null;
	}
	
	// methods for attribute prefix
	
	public void setPrefix(IFCSIPREFIX thePrefix) {
		this.prefix = thePrefix;
	}

	public IFCSIPREFIX getPrefix() {
		return this.prefix;
	}
	
	// methods for attribute name
	
	public void setName(IFCSIUNITNAME theName) {
		this.name = theName;
	}

	public IFCSIUNITNAME getName() {
		return this.name;
	}
	
}
