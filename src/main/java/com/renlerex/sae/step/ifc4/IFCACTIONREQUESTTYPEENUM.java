/*
 * Fixed set of seven predefined action request types, each built from a string equal to its
 * constant name.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCACTIONREQUESTTYPEENUM extends ENUMERATION {

	
	public final static IFCACTIONREQUESTTYPEENUM EMAIL = new IFCACTIONREQUESTTYPEENUM("EMAIL");
	public final static IFCACTIONREQUESTTYPEENUM FAX = new IFCACTIONREQUESTTYPEENUM("FAX");
	public final static IFCACTIONREQUESTTYPEENUM PHONE = new IFCACTIONREQUESTTYPEENUM("PHONE");
	public final static IFCACTIONREQUESTTYPEENUM POST = new IFCACTIONREQUESTTYPEENUM("POST");
	public final static IFCACTIONREQUESTTYPEENUM VERBAL = new IFCACTIONREQUESTTYPEENUM("VERBAL");
	public final static IFCACTIONREQUESTTYPEENUM USERDEFINED = new IFCACTIONREQUESTTYPEENUM("USERDEFINED");
	public final static IFCACTIONREQUESTTYPEENUM NOTDEFINED = new IFCACTIONREQUESTTYPEENUM("NOTDEFINED");


	/**
	 * Private, so the constants above are the only instances made through this constructor, and no
	 * code outside the class can add another value.
	 */
	private IFCACTIONREQUESTTYPEENUM(String value) {
		super(value);
	}

}
