/*
 * Defines the five data-origin values as fixed constants, each built once when the class loads.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCDATAORIGINENUM extends ENUMERATION
{
	public static final IFCDATAORIGINENUM MEASURED = new IFCDATAORIGINENUM("MEASURED");
	public static final IFCDATAORIGINENUM PREDICTED = new IFCDATAORIGINENUM("PREDICTED");
	public static final IFCDATAORIGINENUM SIMULATED = new IFCDATAORIGINENUM("SIMULATED");
	public static final IFCDATAORIGINENUM USERDEFINED = new IFCDATAORIGINENUM("USERDEFINED");
	public static final IFCDATAORIGINENUM NOTDEFINED = new IFCDATAORIGINENUM("NOTDEFINED");


	/**
	 * Private, so these five constants are the only instances this class creates.
	 */
	private IFCDATAORIGINENUM( String stringValue )
	{
		super(stringValue);
	}
}
