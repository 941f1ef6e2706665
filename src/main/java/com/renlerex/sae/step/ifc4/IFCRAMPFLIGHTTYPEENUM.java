/*
 * Defines a closed set of four ramp flight shapes, two concrete and two placeholder values, each
 * built from its name string.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCRAMPFLIGHTTYPEENUM extends ENUMERATION {

	/**
	 * Private, so no code outside this class can add values beyond the four constants.
	 */
	private IFCRAMPFLIGHTTYPEENUM(String name) {
		super(name);
	}

	public static final IFCRAMPFLIGHTTYPEENUM SPIRAL = new IFCRAMPFLIGHTTYPEENUM("SPIRAL");

	public static final IFCRAMPFLIGHTTYPEENUM STRAIGHT = new IFCRAMPFLIGHTTYPEENUM("STRAIGHT");

	public static final IFCRAMPFLIGHTTYPEENUM USERDEFINED = new IFCRAMPFLIGHTTYPEENUM("USERDEFINED");

	public static final IFCRAMPFLIGHTTYPEENUM NOTDEFINED = new IFCRAMPFLIGHTTYPEENUM("NOTDEFINED");

}
