/*
 * Two fixed values telling whether a length is projected or true, each built from its own name
 * string.
 */
package com.renlerex.sae.step.ifc4;

public class IFCPROJECTEDORTRUELENGTHENUM extends com.renlerex.ifc.ifc.ENUMERATION
{

	public static final IFCPROJECTEDORTRUELENGTHENUM PROJECTED_LENGTH = new IFCPROJECTEDORTRUELENGTHENUM("PROJECTED_LENGTH");
	public static final IFCPROJECTEDORTRUELENGTHENUM TRUE_LENGTH = new IFCPROJECTEDORTRUELENGTHENUM("TRUE_LENGTH");

	/**
	 * Private, so no code outside this class can add values beyond the two constants.
	 */
	private IFCPROJECTEDORTRUELENGTHENUM(String value)
	{
		super(value);
	}
	
}
