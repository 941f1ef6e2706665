/*
 * Defines a closed set of eight ramp layout values, six named shapes plus USERDEFINED and
 * NOTDEFINED, each built from its name string.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCRAMPTYPEENUM extends ENUMERATION {

	/**
	 * Private, so the eight constants below are the only values any other class can obtain from
	 * this type.
	 */
	private IFCRAMPTYPEENUM(String name) {
		super(name);
	}

	public static final IFCRAMPTYPEENUM HALF_TURN_RAMP = new IFCRAMPTYPEENUM("HALF_TURN_RAMP");

	public static final IFCRAMPTYPEENUM QUARTER_TURN_RAMP = new IFCRAMPTYPEENUM("QUARTER_TURN_RAMP");

	public static final IFCRAMPTYPEENUM SPIRAL_RAMP = new IFCRAMPTYPEENUM("SPIRAL_RAMP");

	public static final IFCRAMPTYPEENUM STRAIGHT_RUN_RAMP = new IFCRAMPTYPEENUM("STRAIGHT_RUN_RAMP");

	public static final IFCRAMPTYPEENUM TWO_QUARTER_TURN_RAMP = new IFCRAMPTYPEENUM("TWO_QUARTER_TURN_RAMP");

	public static final IFCRAMPTYPEENUM TWO_STRAIGHT_RUN_RAMP = new IFCRAMPTYPEENUM("TWO_STRAIGHT_RUN_RAMP");

	public static final IFCRAMPTYPEENUM USERDEFINED = new IFCRAMPTYPEENUM("USERDEFINED");

	public static final IFCRAMPTYPEENUM NOTDEFINED = new IFCRAMPTYPEENUM("NOTDEFINED");

}
