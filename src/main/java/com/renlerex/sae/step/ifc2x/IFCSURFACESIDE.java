/*
 * Fixed set of three surface sides. The private constructor means no other instance can be created
 * outside this class, and each key is passed to ENUMERATION.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSURFACESIDE extends ENUMERATION
{
	public static final IFCSURFACESIDE POSITIVE = new IFCSURFACESIDE("POSITIVE");
	public static final IFCSURFACESIDE NEGATIVE = new IFCSURFACESIDE("NEGATIVE");
	public static final IFCSURFACESIDE BOTH = new IFCSURFACESIDE("BOTH");

	private IFCSURFACESIDE(String aKey)
	{
		super(aKey);
	}
}
