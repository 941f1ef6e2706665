/*
 * A fixed set of seven wall type kinds, each a shared constant holding its name string. The
 * private constructor stops any other instance from being created outside this class, so these
 * seven are the full set a wall type can refer to.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCWALLTYPEENUM extends ENUMERATION
{
	public static final IFCWALLTYPEENUM STANDARD = new IFCWALLTYPEENUM("STANDARD");
	public static final IFCWALLTYPEENUM POLYGONAL = new IFCWALLTYPEENUM("POLYGONAL");
	public static final IFCWALLTYPEENUM SHEAR = new IFCWALLTYPEENUM("SHEAR");
	public static final IFCWALLTYPEENUM ELEMENTEDWALL = new IFCWALLTYPEENUM("ELEMENTEDWALL");
	public static final IFCWALLTYPEENUM PLUMBINGWALL = new IFCWALLTYPEENUM("PLUMBINGWALL");
	public static final IFCWALLTYPEENUM USERDEFINED = new IFCWALLTYPEENUM("USERDEFINED");
	public static final IFCWALLTYPEENUM NOTDEFINED = new IFCWALLTYPEENUM("NOTDEFINED");
	private IFCWALLTYPEENUM(String value)
	{
		super(value);
	}
}
