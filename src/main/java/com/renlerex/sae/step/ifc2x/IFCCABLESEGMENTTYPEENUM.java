/*
 * Defines the cable segment type values as shared constants. The constructor is private, so code
 * outside the class cannot create further instances and the four constants below are the full set.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCABLESEGMENTTYPEENUM extends ENUMERATION {

	private IFCCABLESEGMENTTYPEENUM(String value) {
		super(value);
	}

	public static final IFCCABLESEGMENTTYPEENUM CABLESEGMENT = new IFCCABLESEGMENTTYPEENUM("CABLESEGMENT");

	public static final IFCCABLESEGMENTTYPEENUM CONDUCTORSEGMENT = new IFCCABLESEGMENTTYPEENUM("CONDUCTORSEGMENT");

	public static final IFCCABLESEGMENTTYPEENUM USERDEFINED = new IFCCABLESEGMENTTYPEENUM("USERDEFINED");

	public static final IFCCABLESEGMENTTYPEENUM NOTDEFINED = new IFCCABLESEGMENTTYPEENUM("NOTDEFINED");
}
