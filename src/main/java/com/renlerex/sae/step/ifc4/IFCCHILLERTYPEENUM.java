package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Five fixed chiller kinds, USERDEFINED and NOTDEFINED included. Each constant stores its own name
 * as the value string.
 */
public class IFCCHILLERTYPEENUM extends ENUMERATION{

	public static final IFCCHILLERTYPEENUM AIRCOOLED = new IFCCHILLERTYPEENUM("AIRCOOLED");

	public static final IFCCHILLERTYPEENUM HEATRECOVERY = new IFCCHILLERTYPEENUM("HEATRECOVERY");

	public static final IFCCHILLERTYPEENUM WATERCOOLED = new IFCCHILLERTYPEENUM("WATERCOOLED");

	public static final IFCCHILLERTYPEENUM USERDEFINED = new IFCCHILLERTYPEENUM("USERDEFINED");

	public static final IFCCHILLERTYPEENUM NOTDEFINED = new IFCCHILLERTYPEENUM("NOTDEFINED");

	// We separat the constructor to avoid the creation of new instances of this enum from outside of the scope of this class
	private IFCCHILLERTYPEENUM(String value) {
		super(value);
	}
}
