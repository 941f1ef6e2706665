/*
 * Two named constants, each passing its name string to ENUMERATION; the private constructor stops
 * other classes creating further instances.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCURTAINWALLTYPEENUM
	extends ENUMERATION
	
{
	public static final IFCCURTAINWALLTYPEENUM USERDEFINED = new IFCCURTAINWALLTYPEENUM("USERDEFINED");
	public static final IFCCURTAINWALLTYPEENUM NOTDEFINED = new IFCCURTAINWALLTYPEENUM("NOTDEFINED");

	private IFCCURTAINWALLTYPEENUM(String value)
	{
		super(value);
	}
}
