/*
 * Defines the closed set of stack terminal kinds as shared constants, each wrapping its own name
 * as its string value.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSTACKTERMINALTYPEENUM extends ENUMERATION
{
	// constructors

	private IFCSTACKTERMINALTYPEENUM(String value)
	{
		// The constructor is private, so no other class can create values beyond these five
		// constants.
		super(value);
	}


	// constants
	public static final IFCSTACKTERMINALTYPEENUM BIRDCAGE = new IFCSTACKTERMINALTYPEENUM("BIRDCAGE");
	public static final IFCSTACKTERMINALTYPEENUM COWL = new IFCSTACKTERMINALTYPEENUM("COWL");
	public static final IFCSTACKTERMINALTYPEENUM RAINWATERHOPPER = new IFCSTACKTERMINALTYPEENUM("RAINWATERHOPPER");
	public static final IFCSTACKTERMINALTYPEENUM USERDEFINED = new IFCSTACKTERMINALTYPEENUM("USERDEFINED");
	public static final IFCSTACKTERMINALTYPEENUM NOTDEFINED = new IFCSTACKTERMINALTYPEENUM("NOTDEFINED");

}
