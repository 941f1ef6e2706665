/*
 * Defines the fixed set of predefined values for cable fittings as named constants on top of
 * ENUMERATION.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCABLEFITTINGTYPEENUM extends ENUMERATION {

	public static final IFCCABLEFITTINGTYPEENUM CONNECTOR = new IFCCABLEFITTINGTYPEENUM("CONNECTOR");
	public static final IFCCABLEFITTINGTYPEENUM ENTRY = new IFCCABLEFITTINGTYPEENUM("ENTRY");
	public static final IFCCABLEFITTINGTYPEENUM EXIT = new IFCCABLEFITTINGTYPEENUM("EXIT");
	public static final IFCCABLEFITTINGTYPEENUM FANOUT = new IFCCABLEFITTINGTYPEENUM("FANOUT");
	public static final IFCCABLEFITTINGTYPEENUM JUNCTION = new IFCCABLEFITTINGTYPEENUM("JUNCTION");
	public static final IFCCABLEFITTINGTYPEENUM TRANSITION = new IFCCABLEFITTINGTYPEENUM("TRANSITION");
	public static final IFCCABLEFITTINGTYPEENUM USERDEFINED = new IFCCABLEFITTINGTYPEENUM("USERDEFINED");
	public static final IFCCABLEFITTINGTYPEENUM NOTDEFINED = new IFCCABLEFITTINGTYPEENUM("NOTDEFINED");
	
	/**
	 * Private, so no code outside this class can create further values through it. Each constant
	 * passes its own name as the string handed to ENUMERATION's constructor.
	 */
	private IFCCABLEFITTINGTYPEENUM(String val) {
		super(val);
	}
	
}
