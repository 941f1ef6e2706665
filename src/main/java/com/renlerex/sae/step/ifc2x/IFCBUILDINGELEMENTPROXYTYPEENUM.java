/*
 * Offers the two fixed predefined-type constants for proxy types. The private constructor prevents
 * any other instance from being created outside this class.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCBUILDINGELEMENTPROXYTYPEENUM extends ENUMERATION
{
	public static final IFCBUILDINGELEMENTPROXYTYPEENUM USERDEFINED = new IFCBUILDINGELEMENTPROXYTYPEENUM("USERDEFINED"); 
	public static final IFCBUILDINGELEMENTPROXYTYPEENUM NOTDEFINED = new IFCBUILDINGELEMENTPROXYTYPEENUM("NOTDEFINED"); 

	private IFCBUILDINGELEMENTPROXYTYPEENUM(String name)
	{
		super(name);
	}
}
