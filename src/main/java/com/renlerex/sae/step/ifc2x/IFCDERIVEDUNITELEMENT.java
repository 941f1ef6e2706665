/*
 * Pairs a named unit with an integer exponent, and is the element type named by
 * IFCDERIVEDUNITELEMENT_VECTOR. Both attribute methods use index 0 for the unit and 1 for the
 * exponent, so their lists round-trip.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;
import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCDERIVEDUNITELEMENT extends SuperRoot
{
	protected IFCNAMEDUNIT unit;
	protected INTEGER exponent;

	public IFCDERIVEDUNITELEMENT()
	{
			
	}

	public IFCDERIVEDUNITELEMENT(IFCNAMEDUNIT unit, INTEGER exponent)
	{
		setUnit(unit);
		setExponent(exponent);
	}

	/**
	 * Fails on a list shorter than two entries.
	 */
	@Override
	public void setAllAttributes( List allAttributes)
	{
		setUnit( (IFCNAMEDUNIT)allAttributes.get(0) );
		setExponent( (INTEGER)allAttributes.get(1) );
	}

	@Override
	public List getAllAttributes()
	{
		List allAttributes = new ArrayList(); 
		allAttributes.add( getUnit());
		allAttributes.add( getExponent());
		return allAttributes;
	}
	
	public void setUnit( IFCNAMEDUNIT unit ) 
	{
		this.unit = unit;
	}

	public IFCNAMEDUNIT getUnit() 
	{
		return this.unit;
	}

	public void setExponent( INTEGER exponent ) 
	{
		this.exponent = exponent;
	}

	public INTEGER getExponent() 
	{
		return this.exponent;
	}
	
	
	
	
}
