/*
 * Defines a closed set of two railway type values, USERDEFINED and NOTDEFINED, each built from its
 * name string.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCRAILWAYTYPEENUM extends ENUMERATION {

	private IFCRAILWAYTYPEENUM(String name) {
		super(name);
	}

	public static final IFCRAILWAYTYPEENUM USERDEFINED = new IFCRAILWAYTYPEENUM("USERDEFINED");

	public static final IFCRAILWAYTYPEENUM NOTDEFINED = new IFCRAILWAYTYPEENUM("NOTDEFINED");

}
