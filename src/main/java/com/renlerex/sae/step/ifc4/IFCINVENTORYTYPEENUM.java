/*
 * Lists the allowed inventory kinds as ENUMERATION constants, each carrying its own name as its
 * string value, with USERDEFINED and NOTDEFINED beside the three specific kinds.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * This data type denotes the types of inventory.
 */
public class IFCINVENTORYTYPEENUM extends ENUMERATION {

	/**
	 * The private constructor limits callers to these five constants.
	 */
	private IFCINVENTORYTYPEENUM(String value)
	{
		super(value);
	}

	public static final IFCINVENTORYTYPEENUM ASSETINVENTORY = new IFCINVENTORYTYPEENUM("ASSETINVENTORY");
	public static final IFCINVENTORYTYPEENUM FURNITUREINVENTORY = new IFCINVENTORYTYPEENUM("FURNITUREINVENTORY");
	public static final IFCINVENTORYTYPEENUM SPACEINVENTORY = new IFCINVENTORYTYPEENUM("SPACEINVENTORY");
	public static final IFCINVENTORYTYPEENUM USERDEFINED = new IFCINVENTORYTYPEENUM("USERDEFINED");
	public static final IFCINVENTORYTYPEENUM NOTDEFINED = new IFCINVENTORYTYPEENUM("NOTDEFINED");

}
