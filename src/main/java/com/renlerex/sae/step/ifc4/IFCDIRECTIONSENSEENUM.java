/*
 * Closed set of two constants, NEGATIVE and POSITIVE; the private constructor stops other code
 * from creating further instances.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCDIRECTIONSENSEENUM extends ENUMERATION
{
	public static final IFCDIRECTIONSENSEENUM NEGATIVE = new IFCDIRECTIONSENSEENUM("NEGATIVE");
	public static final IFCDIRECTIONSENSEENUM POSITIVE = new IFCDIRECTIONSENSEENUM("POSITIVE");

	private IFCDIRECTIONSENSEENUM(String name)
	{
		super(name);
	}

}
