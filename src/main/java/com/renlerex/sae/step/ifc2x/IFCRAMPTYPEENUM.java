/*
 * Defines the eight allowed ramp layouts as fixed shared instances, including the USERDEFINED and
 * NOTDEFINED fallbacks. Each one passes its own name string to the ENUMERATION superclass.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCRAMPTYPEENUM extends ENUMERATION {

	public static final IFCRAMPTYPEENUM STRAIGHT_RUN_RAMP = new IFCRAMPTYPEENUM("STRAIGHT_RUN_RAMP");

	public static final IFCRAMPTYPEENUM TWO_STRAIGHT_RUN_RAMP = new IFCRAMPTYPEENUM("TWO_STRAIGHT_RUN_RAMP");

	public static final IFCRAMPTYPEENUM QUARTER_TURN_RAMP = new IFCRAMPTYPEENUM("QUARTER_TURN_RAMP");

	public static final IFCRAMPTYPEENUM TWO_QUARTER_TURN_RAMP = new IFCRAMPTYPEENUM("TWO_QUARTER_TURN_RAMP");

	public static final IFCRAMPTYPEENUM HALF_TURN_RAMP = new IFCRAMPTYPEENUM("HALF_TURN_RAMP");

	public static final IFCRAMPTYPEENUM SPIRAL_RAMP = new IFCRAMPTYPEENUM("SPIRAL_RAMP");

	public static final IFCRAMPTYPEENUM USERDEFINED = new IFCRAMPTYPEENUM("USERDEFINED");

	public static final IFCRAMPTYPEENUM NOTDEFINED = new IFCRAMPTYPEENUM("NOTDEFINED");

	/**
	 * The constructor is private, so code outside this class cannot add values and must use one of
	 * the eight constants. Each layout therefore has exactly one instance, which can be compared
	 * with ==.
	 */
	private IFCRAMPTYPEENUM(String aValue) {
		super(aValue);
	}

}
