/*
 * Defines the seven allowed tendon conduit type values as shared constants, each carrying its own
 * name as its string value. The private constructor stops other code from making new instances, so
 * these seven objects are the only ones. The tendon conduit entity and its type store one of them
 * or null.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Enumeration IFCTENDONCONDUITTYPEENUM.
 */
public class IFCTENDONCONDUITTYPEENUM extends ENUMERATION {

	public static final IFCTENDONCONDUITTYPEENUM COUPLER = new IFCTENDONCONDUITTYPEENUM("COUPLER");

	public static final IFCTENDONCONDUITTYPEENUM DIABOLO = new IFCTENDONCONDUITTYPEENUM("DIABOLO");

	public static final IFCTENDONCONDUITTYPEENUM DUCT = new IFCTENDONCONDUITTYPEENUM("DUCT");

	public static final IFCTENDONCONDUITTYPEENUM GROUTING_DUCT = new IFCTENDONCONDUITTYPEENUM("GROUTING_DUCT");

	public static final IFCTENDONCONDUITTYPEENUM TRUMPET = new IFCTENDONCONDUITTYPEENUM("TRUMPET");

	public static final IFCTENDONCONDUITTYPEENUM USERDEFINED = new IFCTENDONCONDUITTYPEENUM("USERDEFINED");

	public static final IFCTENDONCONDUITTYPEENUM NOTDEFINED = new IFCTENDONCONDUITTYPEENUM("NOTDEFINED");


	/**
	 * Private, so the constant list above is closed; adding a value means adding a constant here.
	 */
	private IFCTENDONCONDUITTYPEENUM(String value) {
		super(value);
	}

}
