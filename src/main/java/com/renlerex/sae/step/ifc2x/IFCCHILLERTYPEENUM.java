/*
 * Defines five chiller-type constants, each wrapping its key string through ENUMERATION. The
 * private constructor keeps other code from adding values.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCHILLERTYPEENUM
	extends		ENUMERATION {

	public static final IFCCHILLERTYPEENUM AIRCOOLED = new IFCCHILLERTYPEENUM("AIRCOOLED");
	public static final IFCCHILLERTYPEENUM WATERCOOLED = new IFCCHILLERTYPEENUM("WATERCOOLED");
	public static final IFCCHILLERTYPEENUM HEATRECOVERY = new IFCCHILLERTYPEENUM("HEATRECOVERY");
	public static final IFCCHILLERTYPEENUM USERDEFINED = new IFCCHILLERTYPEENUM("USERDEFINED");
	public static final IFCCHILLERTYPEENUM NOTDEFINED = new IFCCHILLERTYPEENUM("NOTDEFINED");

	private	IFCCHILLERTYPEENUM(
			String								key
			) {

		super(key);

	}

}
