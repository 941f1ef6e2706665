/*
 * A fixed set of six slab type values. The private constructor stops outside code from adding
 * more, and both IFCSLAB and IFCSLABTYPE hold one of these values.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSLABTYPEENUM extends ENUMERATION {
	
	public static final IFCSLABTYPEENUM FLOOR = new IFCSLABTYPEENUM("FLOOR");
	public static final IFCSLABTYPEENUM ROOF = new IFCSLABTYPEENUM("ROOF");
	public static final IFCSLABTYPEENUM LANDING = new IFCSLABTYPEENUM("LANDING");
	public static final IFCSLABTYPEENUM BASESLAB = new IFCSLABTYPEENUM("BASESLAB");
	public static final IFCSLABTYPEENUM USERDEFINED = new IFCSLABTYPEENUM("USERDEFINED");
	public static final IFCSLABTYPEENUM NOTDEFINED = new IFCSLABTYPEENUM("NOTDEFINED");

	private IFCSLABTYPEENUM(String theValue) {
		super(theValue);
	}

}
