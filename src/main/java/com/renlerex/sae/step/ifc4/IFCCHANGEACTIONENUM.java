package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Five fixed constants, each passing its own name as the stored value, so ADDED carries the string
 * "ADDED".
 */
public class IFCCHANGEACTIONENUM extends ENUMERATION{

	public static final IFCCHANGEACTIONENUM ADDED = new IFCCHANGEACTIONENUM("ADDED");

	public static final IFCCHANGEACTIONENUM DELETED = new IFCCHANGEACTIONENUM("DELETED");

	public static final IFCCHANGEACTIONENUM MODIFIED = new IFCCHANGEACTIONENUM("MODIFIED");

	public static final IFCCHANGEACTIONENUM NOCHANGE = new IFCCHANGEACTIONENUM("NOCHANGE");

	public static final IFCCHANGEACTIONENUM NOTDEFINED = new IFCCHANGEACTIONENUM("NOTDEFINED");

	// We separat the constructor to avoid the creation of new instances of this enum from outside of the scope of this class
	private IFCCHANGEACTIONENUM(String value) {
		super(value);
	}
}
