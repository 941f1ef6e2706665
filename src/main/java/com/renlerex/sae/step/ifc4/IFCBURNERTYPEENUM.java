/*
 * Defines the two permitted burner type values as shared constants, and the private constructor
 * stops other classes from creating further instances.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCBURNERTYPEENUM extends ENUMERATION{
	public static final IFCBURNERTYPEENUM USERDEFINED = new IFCBURNERTYPEENUM("USERDEFINED");
	public static final IFCBURNERTYPEENUM NOTDEFINED = new IFCBURNERTYPEENUM("NOTDEFINED");
	private IFCBURNERTYPEENUM(String value)
	{
		super(value);
	}
}
