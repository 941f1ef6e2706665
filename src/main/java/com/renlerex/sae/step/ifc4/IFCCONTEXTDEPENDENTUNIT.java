/*
 * Holds a context dependent unit as a named unit with its own dimensions and name, and converts it
 * to and from a positional attribute list. setAllAttributes reads three indices, dimensions, unit
 * type and name. getAllAttributes returns those three plus the HasExternalReference inverse list,
 * four entries. The unit type goes through the inherited setUnitType, while dimensions and name
 * are stored in this class.
 */
package com.renlerex.sae.step.ifc4;

public class IFCCONTEXTDEPENDENTUNIT extends IFCNAMEDUNIT implements IFCRESOURCEOBJECTSELECT
{
	// ATTRIBUTES
	protected IFCDIMENSIONALEXPONENTS dimensions;
	/**
	 * Stored in this class and read back through getName, which is what getAllAttributes writes at
	 * index 2.
	 */
	protected IFCLABEL name;
	// ASSOCIATIONS
	protected java.util.List<IFCEXTERNALREFERENCERELATIONSHIP> hasExternalReference = null;

	// CONSTRUCTORS
	public IFCCONTEXTDEPENDENTUNIT()
	{
	}

	public IFCCONTEXTDEPENDENTUNIT(IFCDIMENSIONALEXPONENTS dimensions, 
	                               IFCUNITENUM unitType, 
	                               IFCLABEL name)
	{
		setDimensions(dimensions);
		setUnitType(unitType);
		setName(name);
	}

	// ENCODING/DECODING
	@Override
	public void setAllAttributes(java.util.List attributes)
	{
		// Dimensions
		setDimensions((IFCDIMENSIONALEXPONENTS)attributes.get(0));
		// UnitType
		setUnitType((IFCUNITENUM)attributes.get(1));
		// Name
		setName((IFCLABEL)attributes.get(2));
	}

	/**
	 * Index 3 holds the external reference list, which setAllAttributes does not read, so decoding
	 * this list back fills only indices 0 to 2.
	 */
	@Override
	public java.util.List getAllAttributes()
	{
		java.util.ArrayList attributes = new java.util.ArrayList();
		// Dimensions
		attributes.add(getDimensions());
		// UnitType
		attributes.add(getUnitType());
		// Name
		attributes.add(getName());
		// HasExternalReference
		attributes.add(getHasExternalReference());
		return attributes;
	}

	// GETTERS/SETTERS
	@Override
	public void setDimensions(IFCDIMENSIONALEXPONENTS value) { this.dimensions = value; }
	/**
	 * These overrides store and read the dimensions field of this class, so superclass code that
	 * calls getDimensions sees the value given here.
	 */
	@Override
	public IFCDIMENSIONALEXPONENTS getDimensions() { return dimensions; }
	public void setName(IFCLABEL value) { this.name = value; }
	public IFCLABEL getName() { return name; }
	public void setHasExternalReference(java.util.List<IFCEXTERNALREFERENCERELATIONSHIP> value) { this.hasExternalReference = value; }
	public java.util.List<IFCEXTERNALREFERENCERELATIONSHIP> getHasExternalReference()
	{
		 // Null reads as an immutable empty list; a stored list is returned by reference, so edits
		 // to it reach this unit.
		 if (hasExternalReference == null) { return java.util.Collections.emptyList(); } else { return hasExternalReference; }
	}
}
