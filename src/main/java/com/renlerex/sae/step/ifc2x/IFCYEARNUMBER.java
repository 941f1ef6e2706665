package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;

/**
 * This class corresponds to IFC class IfcYearNumber
 */
public class IFCYEARNUMBER extends INTEGER
{
	/**
	 * Constructor.
	 */
	public IFCYEARNUMBER()
	{
		super();
	}

	/**
	 * Constructor. Construct this instance from the string type representation.
	 *
	 * @param stepLine the string representation of the value.
	 */
	public IFCYEARNUMBER(String stepLine)
	{
		// Parsing of stepLine is left entirely to INTEGER; this class adds no range rule of its
		// own.
		super(stepLine);
	}
}
