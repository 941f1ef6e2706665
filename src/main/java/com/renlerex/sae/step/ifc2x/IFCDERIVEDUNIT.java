/*
 * Holds a vector of derived unit elements, a unit-type enumeration value and a user-defined label.
 * setAllAttributes reads these three from indexes 0 to 2. getAllAttributes returns them in the
 * same order, with getDimensions's result as a fourth entry that setAllAttributes does not read.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCDERIVEDUNIT extends SuperRoot implements IFCUNIT
{
	/**
	 * Starts as an empty vector, so an instance from the no-argument constructor has a list to add
	 * to; the setters may still replace it with null.
	 */
	protected IFCDERIVEDUNITELEMENT_VECTOR elements = new IFCDERIVEDUNITELEMENT_VECTOR();
	protected IFCDERIVEDUNITENUM unitType;
	protected IFCLABEL userDefinedType;

	public IFCDERIVEDUNIT()
	{
			
	}

	public IFCDERIVEDUNIT(IFCDERIVEDUNITELEMENT_VECTOR elements, IFCDERIVEDUNITENUM unitType, 
		IFCLABEL userDefinedType)
	{
		setElements(elements);
		setUnitType(unitType);
		setUserDefinedType(userDefinedType);
	}

	/**
	 * Needs at least three entries in the list.
	 */
	@Override
	public void setAllAttributes( List allAttributes)	
	{
		setElements( (IFCDERIVEDUNITELEMENT_VECTOR)allAttributes.get(0) );
		setUnitType( (IFCDERIVEDUNITENUM)allAttributes.get(1) );
		setUserDefinedType( (IFCLABEL)allAttributes.get(2) );
	}

	@Override
	public List getAllAttributes()
	{
		List allAttributes = new ArrayList(); 
		allAttributes.add( getElements());
		allAttributes.add( getUnitType());
		allAttributes.add( getUserDefinedType());
		allAttributes.add( getDimensions());
		return allAttributes;
	}
	
	public void setElements( IFCDERIVEDUNITELEMENT_VECTOR elements ) 
	{
		this.elements = elements;
	}

	public IFCDERIVEDUNITELEMENT_VECTOR getElements() 
	{
		return this.elements;
	}

	public void setUnitType( IFCDERIVEDUNITENUM unitType ) 
	{
		this.unitType = unitType;
	}

	public IFCDERIVEDUNITENUM getUnitType() 
	{
		return this.unitType;
	}

	public void setUserDefinedType( IFCLABEL userDefinedType ) 
	{
		this.userDefinedType = userDefinedType;
	}

	public IFCLABEL getUserDefinedType() 
	{
		return this.userDefinedType;
	}
	
	public IFCDIMENSIONALEXPONENTS getDimensions()
	{ 
		return null;
	}
	
}
