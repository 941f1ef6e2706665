/*
 * Defines the boiler kinds as shared constants over the inherited enumeration base: steam and
 * water, plus user-defined and not-defined.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCBOILERTYPEENUM extends ENUMERATION {

	public static final IFCBOILERTYPEENUM STEAM = new IFCBOILERTYPEENUM("STEAM");
	public static final IFCBOILERTYPEENUM WATER = new IFCBOILERTYPEENUM("WATER");
	public static final IFCBOILERTYPEENUM USERDEFINED = new IFCBOILERTYPEENUM("USERDEFINED");
	public static final IFCBOILERTYPEENUM NOTDEFINED = new IFCBOILERTYPEENUM("NOTDEFINED");

	/**
	 * The constructor is private, so these four constants are the only instances.
	 */
	private IFCBOILERTYPEENUM(String key)
	{
		super(key);
	}
}
