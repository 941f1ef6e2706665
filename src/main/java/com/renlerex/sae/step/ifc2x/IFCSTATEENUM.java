/*
 * Defines five fixed state constants, each carrying its own name as its string value; the private
 * constructor stops other classes from adding more.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSTATEENUM extends ENUMERATION
{

	private IFCSTATEENUM(String value)
	{
		super(value);
	}

	public static final IFCSTATEENUM READWRITE = new IFCSTATEENUM("READWRITE");
	public static final IFCSTATEENUM READONLY = new IFCSTATEENUM("READONLY");
	public static final IFCSTATEENUM LOCKED = new IFCSTATEENUM("LOCKED");
	public static final IFCSTATEENUM READWRITELOCKED = new IFCSTATEENUM("READWRITELOCKED");
	public static final IFCSTATEENUM READONLYLOCKED = new IFCSTATEENUM("READONLYLOCKED");

}
