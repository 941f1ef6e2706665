/*
 * Four shared constants, one per panel position; the constructor is private, so no other values
 * can be created, and each label string is passed to the ENUMERATION superclass.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCDOORPANELPOSITIONENUM extends ENUMERATION
{
	public static final IFCDOORPANELPOSITIONENUM LEFT = new IFCDOORPANELPOSITIONENUM("LEFT");
	public static final IFCDOORPANELPOSITIONENUM MIDDLE = new IFCDOORPANELPOSITIONENUM("MIDDLE");
	public static final IFCDOORPANELPOSITIONENUM RIGHT = new IFCDOORPANELPOSITIONENUM("RIGHT");
	public static final IFCDOORPANELPOSITIONENUM NOTDEFINED = new IFCDOORPANELPOSITIONENUM("NOTDEFINED");

	private IFCDOORPANELPOSITIONENUM(String value)
	{
		super(value);
	}
}
