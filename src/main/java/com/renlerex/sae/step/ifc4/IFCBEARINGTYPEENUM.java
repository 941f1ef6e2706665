/*
 * Defines the fixed set of bearing kinds as shared constants, each wrapping its key string through
 * the inherited enumeration base. USERDEFINED and NOTDEFINED sit alongside the concrete kinds.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCBEARINGTYPEENUM extends ENUMERATION {

	public static final IFCBEARINGTYPEENUM CYLINDRICAL = new IFCBEARINGTYPEENUM("CYLINDRICAL");
	public static final IFCBEARINGTYPEENUM DISK = new IFCBEARINGTYPEENUM("DISK");
	public static final IFCBEARINGTYPEENUM ELASTOMERIC = new IFCBEARINGTYPEENUM("ELASTOMERIC");
	public static final IFCBEARINGTYPEENUM GUIDE = new IFCBEARINGTYPEENUM("GUIDE");
	public static final IFCBEARINGTYPEENUM POT = new IFCBEARINGTYPEENUM("POT");
	public static final IFCBEARINGTYPEENUM ROCKER = new IFCBEARINGTYPEENUM("ROCKER");
	public static final IFCBEARINGTYPEENUM ROLLER = new IFCBEARINGTYPEENUM("ROLLER");
	public static final IFCBEARINGTYPEENUM SPHERICAL = new IFCBEARINGTYPEENUM("SPHERICAL");
	public static final IFCBEARINGTYPEENUM USERDEFINED = new IFCBEARINGTYPEENUM("USERDEFINED");
	public static final IFCBEARINGTYPEENUM NOTDEFINED = new IFCBEARINGTYPEENUM("NOTDEFINED");

	/**
	 * The constructor is private, so the ten constants above are the only instances this class
	 * creates.
	 */
	private IFCBEARINGTYPEENUM(String key)
	{
		super(key);
	}
}
