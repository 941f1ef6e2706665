/*
 * Holds four fixed boiler kinds, WATER, STEAM, USERDEFINED and NOTDEFINED; the private constructor
 * stops any other class from adding more.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCBOILERTYPEENUM extends ENUMERATION {

	public static final IFCBOILERTYPEENUM WATER = new IFCBOILERTYPEENUM("WATER");
		public static final IFCBOILERTYPEENUM STEAM = new IFCBOILERTYPEENUM("STEAM");
		public static final IFCBOILERTYPEENUM USERDEFINED = new IFCBOILERTYPEENUM("USERDEFINED");
		public static final IFCBOILERTYPEENUM NOTDEFINED = new IFCBOILERTYPEENUM("NOTDEFINED");

	private IFCBOILERTYPEENUM(String name) {
		super(name);
	}
}
