/*
 * Defines the fixed set of interceptor kinds as constants of an ENUMERATION subclass, each
 * carrying its own name as its string value.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * This data type denotes the possible types of an interceptor.
 */
public class IFCINTERCEPTORTYPEENUM extends ENUMERATION {

	/**
	 * Private, so code outside this class can only use the six constants below.
	 */
	private IFCINTERCEPTORTYPEENUM(String value)
	{
		super(value);
	}

	public static final IFCINTERCEPTORTYPEENUM CYCLONIC = new IFCINTERCEPTORTYPEENUM("CYCLONIC");
	public static final IFCINTERCEPTORTYPEENUM GREASE = new IFCINTERCEPTORTYPEENUM("GREASE");
	public static final IFCINTERCEPTORTYPEENUM OIL = new IFCINTERCEPTORTYPEENUM("OIL");
	public static final IFCINTERCEPTORTYPEENUM PETROL = new IFCINTERCEPTORTYPEENUM("PETROL");
	public static final IFCINTERCEPTORTYPEENUM USERDEFINED = new IFCINTERCEPTORTYPEENUM("USERDEFINED");
	public static final IFCINTERCEPTORTYPEENUM NOTDEFINED = new IFCINTERCEPTORTYPEENUM("NOTDEFINED");

}
