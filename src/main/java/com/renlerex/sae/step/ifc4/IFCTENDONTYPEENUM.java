/*
 * Defines the six allowed tendon type values as shared constants named by their own string values,
 * with USERDEFINED and NOTDEFINED alongside four concrete kinds. The private constructor keeps
 * these six the only instances, and the tendon type stores one of them in its predefined type.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Enumeration IFCTENDONTYPEENUM.
 */
public class IFCTENDONTYPEENUM extends ENUMERATION {

	public static final IFCTENDONTYPEENUM BAR = new IFCTENDONTYPEENUM("BAR");

	public static final IFCTENDONTYPEENUM COATED = new IFCTENDONTYPEENUM("COATED");

	public static final IFCTENDONTYPEENUM STRAND = new IFCTENDONTYPEENUM("STRAND");

	public static final IFCTENDONTYPEENUM WIRE = new IFCTENDONTYPEENUM("WIRE");

	public static final IFCTENDONTYPEENUM USERDEFINED = new IFCTENDONTYPEENUM("USERDEFINED");

	public static final IFCTENDONTYPEENUM NOTDEFINED = new IFCTENDONTYPEENUM("NOTDEFINED");


	private IFCTENDONTYPEENUM(String value) {
		super(value);
	}

}
