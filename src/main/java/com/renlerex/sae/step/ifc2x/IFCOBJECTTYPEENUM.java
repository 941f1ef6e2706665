/*
 * Closed set of object-type values: the private constructor means the eight static constants are
 * the only instances, and each hands its own name string to ENUMERATION.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

// Define ENUMERATION class

public class IFCOBJECTTYPEENUM extends ENUMERATION
{
	public static final IFCOBJECTTYPEENUM PRODUCT = new IFCOBJECTTYPEENUM("PRODUCT");
	public static final IFCOBJECTTYPEENUM PROCESS = new IFCOBJECTTYPEENUM("PROCESS");
	public static final IFCOBJECTTYPEENUM CONTROL = new IFCOBJECTTYPEENUM("CONTROL");
	public static final IFCOBJECTTYPEENUM RESOURCE = new IFCOBJECTTYPEENUM("RESOURCE");
	public static final IFCOBJECTTYPEENUM ACTOR = new IFCOBJECTTYPEENUM("ACTOR");
	public static final IFCOBJECTTYPEENUM GROUP = new IFCOBJECTTYPEENUM("GROUP");
	public static final IFCOBJECTTYPEENUM PROJECT = new IFCOBJECTTYPEENUM("PROJECT");
	public static final IFCOBJECTTYPEENUM NOTDEFINED = new IFCOBJECTTYPEENUM("NOTDEFINED");

	/**
	 * Private so no further value can be created; code can therefore tell these constants apart by
	 * reference.
	 */
	private IFCOBJECTTYPEENUM(String value)
	{
		super(value);
	}
}
