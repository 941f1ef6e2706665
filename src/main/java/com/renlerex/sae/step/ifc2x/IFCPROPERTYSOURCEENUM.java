/*
 * Defines the fixed set of property source values as constants of an ENUMERATION subclass, each
 * wrapping its own name as its string value.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCPROPERTYSOURCEENUM extends ENUMERATION {

	// Define enum values
	public static final IFCPROPERTYSOURCEENUM DESIGN =
        new IFCPROPERTYSOURCEENUM("DESIGN");

	/**
	 * Each constant passes a string identical to its field name, so DESIGNMAXIMUM carries
	 * "DESIGNMAXIMUM"; a new value needs both a field and a matching string.
	 */
	public static final IFCPROPERTYSOURCEENUM DESIGNMAXIMUM =
        new IFCPROPERTYSOURCEENUM("DESIGNMAXIMUM");

	public static final IFCPROPERTYSOURCEENUM DESIGNMINIMUM =
        new IFCPROPERTYSOURCEENUM("DESIGNMINIMUM");

	public static final IFCPROPERTYSOURCEENUM SIMULATED =
        new IFCPROPERTYSOURCEENUM("SIMULATED");

	public static final IFCPROPERTYSOURCEENUM ASBUILT =
        new IFCPROPERTYSOURCEENUM("ASBUILT");

	public static final IFCPROPERTYSOURCEENUM COMMISSIONING =
        new IFCPROPERTYSOURCEENUM("COMMISSIONING");

	public static final IFCPROPERTYSOURCEENUM MEASURED =
        new IFCPROPERTYSOURCEENUM("MEASURED");

	public static final IFCPROPERTYSOURCEENUM USERDEFINED =
        new IFCPROPERTYSOURCEENUM("USERDEFINED");

	/**
	 * NOTKNOWN is the last of nine constants; since the constructor is private, these nine are the
	 * only instances the class creates.
	 */
	public static final IFCPROPERTYSOURCEENUM NOTKNOWN =
        new IFCPROPERTYSOURCEENUM("NOTKNOWN");

	/**
	 * Prevents instantiation outside this class.
	 * (use the constants above instead).
	 */
	private IFCPROPERTYSOURCEENUM(String value){
		super(value);
	}
}
