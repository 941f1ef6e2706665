/*
 * Fixes the tank kinds as six shared constants, each made once from its name by the ENUMERATION
 * parent.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCTANKTYPEENUM extends ENUMERATION {
	/**
	 * Private, so no code outside this class can add a kind.
	 */
	private IFCTANKTYPEENUM(String name) {
		super(name);
	}
	public static final IFCTANKTYPEENUM PREFORMED = 
		new IFCTANKTYPEENUM("PREFORMED");
	public static final IFCTANKTYPEENUM SECTIONAL = 
		new IFCTANKTYPEENUM("SECTIONAL");
	public static final IFCTANKTYPEENUM EXPANSION =
		new IFCTANKTYPEENUM("EXPANSION");
	public static final IFCTANKTYPEENUM PRESSUREVESSEL =
		new IFCTANKTYPEENUM("PRESSUREVESSEL");
	public static final IFCTANKTYPEENUM USERDEFINED =
		new IFCTANKTYPEENUM("USERDEFINED");
	public static final IFCTANKTYPEENUM NOTDEFINED =
		new IFCTANKTYPEENUM("NOTDEFINED");
}
