/*
 * Defines six change-action constants, each wrapping its key string through the ENUMERATION
 * constructor. Because the constructor is private, no code outside this class can create further
 * values.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCHANGEACTIONENUM
	extends		ENUMERATION {

	public static final IFCCHANGEACTIONENUM NOCHANGE = new IFCCHANGEACTIONENUM("NOCHANGE");
	public static final IFCCHANGEACTIONENUM MODIFIED = new IFCCHANGEACTIONENUM("MODIFIED");
	public static final IFCCHANGEACTIONENUM ADDED = new IFCCHANGEACTIONENUM("ADDED");
	public static final IFCCHANGEACTIONENUM DELETED = new IFCCHANGEACTIONENUM("DELETED");
	public static final IFCCHANGEACTIONENUM MODIFIEDADDED = new IFCCHANGEACTIONENUM("MODIFIEDADDED");
	public static final IFCCHANGEACTIONENUM MODIFIEDDELETED = new IFCCHANGEACTIONENUM("MODIFIEDDELETED");

	private	IFCCHANGEACTIONENUM(
			String								key
			) {

		super(key);

	}

}
