/*
 * Fixed set of five predefined action types, each a constant whose string value equals its name.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCACTIONTYPEENUM extends ENUMERATION {


	public final static IFCACTIONTYPEENUM EXTRAORDINARY_A = new IFCACTIONTYPEENUM("EXTRAORDINARY_A");
	public final static IFCACTIONTYPEENUM PERMANENT_G = new IFCACTIONTYPEENUM("PERMANENT_G");
	public final static IFCACTIONTYPEENUM VARIABLE_Q = new IFCACTIONTYPEENUM("VARIABLE_Q");
	public final static IFCACTIONTYPEENUM USERDEFINED = new IFCACTIONTYPEENUM("USERDEFINED");
	public final static IFCACTIONTYPEENUM NOTDEFINED = new IFCACTIONTYPEENUM("NOTDEFINED");


	/**
	 * Private, so no code outside this class can add values beyond the five constants.
	 */
	private IFCACTIONTYPEENUM(String value) {
		super(value);
	}

}
