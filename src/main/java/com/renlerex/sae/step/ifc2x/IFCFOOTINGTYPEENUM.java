/*
 * Fixed set of six footing kinds built on ENUMERATION, each passing its own name as the enum
 * string.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCFOOTINGTYPEENUM extends ENUMERATION {
	
	/**
	 * Private, so the six constants below are the only instances this class creates.
	 */
	private IFCFOOTINGTYPEENUM(String theEnumString) {
		super(theEnumString);
	}
	
	public static final IFCFOOTINGTYPEENUM FOOTING_BEAM = new IFCFOOTINGTYPEENUM("FOOTING_BEAM");
	public static final IFCFOOTINGTYPEENUM PAD_FOOTING = new IFCFOOTINGTYPEENUM("PAD_FOOTING");
	public static final IFCFOOTINGTYPEENUM PILE_CAP = new IFCFOOTINGTYPEENUM("PILE_CAP");
	public static final IFCFOOTINGTYPEENUM STRIP_FOOTING = new IFCFOOTINGTYPEENUM("STRIP_FOOTING");
	public static final IFCFOOTINGTYPEENUM USERDEFINED = new IFCFOOTINGTYPEENUM("USERDEFINED");
	public static final IFCFOOTINGTYPEENUM NOTDEFINED = new IFCFOOTINGTYPEENUM("NOTDEFINED");
}
