/*
 * Defines the eight filter kinds as fixed constants, each built once in the static initializer and
 * handed to the ENUMERATION base with a string equal to its field name.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Predefined filter types.
 * 
 */
public
class IFCFILTERTYPEENUM
	extends ENUMERATION
{

	/**
	 * Private, so code outside this class cannot create further values; the constants below are
	 * the full set visible elsewhere.
	 */
	private IFCFILTERTYPEENUM(final String val)
	{
		super(val);
	}
	public static final IFCFILTERTYPEENUM AIRPARTICLEFILTER;
	public static final IFCFILTERTYPEENUM COMPRESSEDAIRFILTER;
	public static final IFCFILTERTYPEENUM ODORFILTER;
	public static final IFCFILTERTYPEENUM OILFILTER;
	public static final IFCFILTERTYPEENUM STRAINER;
	public static final IFCFILTERTYPEENUM WATERFILTER;
	public static final IFCFILTERTYPEENUM USERDEFINED;
	public static final IFCFILTERTYPEENUM NOTDEFINED;
	/**
	 * Runs once when the class is initialized, before any constant can be read.
	 */
	static 
	{
		AIRPARTICLEFILTER = new IFCFILTERTYPEENUM("AIRPARTICLEFILTER");
		COMPRESSEDAIRFILTER = new IFCFILTERTYPEENUM("COMPRESSEDAIRFILTER");
		ODORFILTER = new IFCFILTERTYPEENUM("ODORFILTER");
		OILFILTER = new IFCFILTERTYPEENUM("OILFILTER");
		STRAINER = new IFCFILTERTYPEENUM("STRAINER");
		WATERFILTER = new IFCFILTERTYPEENUM("WATERFILTER");
		USERDEFINED = new IFCFILTERTYPEENUM("USERDEFINED");
		NOTDEFINED = new IFCFILTERTYPEENUM("NOTDEFINED");
	}
}
