/*
 * Defines the fixed set of sound scale values as constants, each wrapping its name string in the
 * ENUMERATION base.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSOUNDSCALEENUM extends ENUMERATION {
	public static final IFCSOUNDSCALEENUM DBA = new IFCSOUNDSCALEENUM("DBA");
	public static final IFCSOUNDSCALEENUM DBB = new IFCSOUNDSCALEENUM("DBB");
	public static final IFCSOUNDSCALEENUM DBC = new IFCSOUNDSCALEENUM("DBC");
	public static final IFCSOUNDSCALEENUM NC = new IFCSOUNDSCALEENUM("NC");
	public static final IFCSOUNDSCALEENUM NR = new IFCSOUNDSCALEENUM("NR");
	public static final IFCSOUNDSCALEENUM USERDEFINED = new IFCSOUNDSCALEENUM("USERDEFINED");
	public static final IFCSOUNDSCALEENUM NOTDEFINED = new IFCSOUNDSCALEENUM("NOTDEFINED");
	/**
	 * Because the constructor is private, other classes cannot create instances, so these seven
	 * constants are the complete set and can be compared by reference.
	 */
	private IFCSOUNDSCALEENUM(String e) {super(e);}

}
