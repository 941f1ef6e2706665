/*
 * Defines the four allowed ramp flight shapes as fixed shared instances, each passing its own name
 * to the ENUMERATION superclass as its value.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCRAMPFLIGHTTYPEENUM extends ENUMERATION {

	public static final IFCRAMPFLIGHTTYPEENUM STRAIGHT = new IFCRAMPFLIGHTTYPEENUM("STRAIGHT");

	public static final IFCRAMPFLIGHTTYPEENUM SPIRAL = new IFCRAMPFLIGHTTYPEENUM("SPIRAL");

	public static final IFCRAMPFLIGHTTYPEENUM USERDEFINED = new IFCRAMPFLIGHTTYPEENUM("USERDEFINED");

	public static final IFCRAMPFLIGHTTYPEENUM NOTDEFINED = new IFCRAMPFLIGHTTYPEENUM("NOTDEFINED");

	/**
	 * The constructor is private, so these four constants are the only instances and can be
	 * compared by reference.
	 */
	private IFCRAMPFLIGHTTYPEENUM(String aValue) {
		super(aValue);
	}

}
