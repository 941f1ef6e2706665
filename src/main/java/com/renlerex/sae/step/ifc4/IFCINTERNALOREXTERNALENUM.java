package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * 
			This enumeration lists the values for an internal or external definition
  which may be used to define the purpose of an object or of an item
  such as the purpose of a truss member or an internal material quality.
 *
 */
public class IFCINTERNALOREXTERNALENUM extends ENUMERATION {

	/**
	 * Because the constructor is private, the six constants below are the only values any other
	 * class can obtain.
	 */
	private IFCINTERNALOREXTERNALENUM(String value)
	{
		super(value);
	}

	/**
	 * Each value string equals its field name, underscores included. For example, EXTERNAL_EARTH
	 * carries "EXTERNAL_EARTH".
	 */
	public static final IFCINTERNALOREXTERNALENUM EXTERNAL = new IFCINTERNALOREXTERNALENUM("EXTERNAL");
	public static final IFCINTERNALOREXTERNALENUM EXTERNAL_EARTH = new IFCINTERNALOREXTERNALENUM("EXTERNAL_EARTH");
	public static final IFCINTERNALOREXTERNALENUM EXTERNAL_FIRE = new IFCINTERNALOREXTERNALENUM("EXTERNAL_FIRE");
	public static final IFCINTERNALOREXTERNALENUM EXTERNAL_WATER = new IFCINTERNALOREXTERNALENUM("EXTERNAL_WATER");
	public static final IFCINTERNALOREXTERNALENUM INTERNAL = new IFCINTERNALOREXTERNALENUM("INTERNAL");
	public static final IFCINTERNALOREXTERNALENUM NOTDEFINED = new IFCINTERNALOREXTERNALENUM("NOTDEFINED");

}
