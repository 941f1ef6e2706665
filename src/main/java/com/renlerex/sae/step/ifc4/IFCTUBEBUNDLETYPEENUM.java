/*
 * Fixes three shared tube bundle type constants, each an instance that carries its string value
 * through the ENUMERATION base.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * IFC 4 Enum class: IFCTUBEBUNDLETYPEENUM
 *
 */
public class IFCTUBEBUNDLETYPEENUM extends ENUMERATION
{
	// ENUMERATED VALUES
	public static final IFCTUBEBUNDLETYPEENUM FINNED  = new IFCTUBEBUNDLETYPEENUM("FINNED");
	public static final IFCTUBEBUNDLETYPEENUM USERDEFINED  = new IFCTUBEBUNDLETYPEENUM("USERDEFINED");
	public static final IFCTUBEBUNDLETYPEENUM NOTDEFINED  = new IFCTUBEBUNDLETYPEENUM("NOTDEFINED");

	// CONSTRUCTOR
	private IFCTUBEBUNDLETYPEENUM(String value)
	{
		// Because the constructor is private, no values besides the three constants can be made
		// outside this class.
		super(value);
	}

}
