/*
 * Fixed set of profile type values, AREA and CURVE, each built from its own name string.
 */
package com.renlerex.sae.step.ifc4;

public class IFCPROFILETYPEENUM extends com.renlerex.ifc.ifc.ENUMERATION
{

	public static final IFCPROFILETYPEENUM AREA = new IFCPROFILETYPEENUM("AREA");
	public static final IFCPROFILETYPEENUM CURVE = new IFCPROFILETYPEENUM("CURVE");

	/**
	 * Private, so no code outside this class can create further values.
	 */
	private IFCPROFILETYPEENUM(String value)
	{
		super(value);
	}
	
}
