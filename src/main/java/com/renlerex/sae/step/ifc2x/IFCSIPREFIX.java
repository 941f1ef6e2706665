/*
 * Defines the sixteen SI prefixes, from exa down to atto, as fixed constants of an enumeration
 * type. Each constant carries its upper-case name as its value.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSIPREFIX extends ENUMERATION
{
	/**
	 * Ordered from the largest prefix to the smallest. Each string passed in matches its field
	 * name exactly.
	 */
	public static final IFCSIPREFIX EXA = new IFCSIPREFIX ("EXA");
	public static final IFCSIPREFIX PETA = new IFCSIPREFIX ("PETA");
	public static final IFCSIPREFIX TERA = new IFCSIPREFIX ("TERA");
	public static final IFCSIPREFIX GIGA = new IFCSIPREFIX ("GIGA");
	public static final IFCSIPREFIX MEGA = new IFCSIPREFIX ("MEGA");
	public static final IFCSIPREFIX KILO = new IFCSIPREFIX ("KILO");
	public static final IFCSIPREFIX HECTO = new IFCSIPREFIX ("HECTO");
	public static final IFCSIPREFIX DECA = new IFCSIPREFIX ("DECA");
	public static final IFCSIPREFIX DECI = new IFCSIPREFIX ("DECI");
	public static final IFCSIPREFIX CENTI = new IFCSIPREFIX ("CENTI");
	public static final IFCSIPREFIX MILLI = new IFCSIPREFIX ("MILLI");
	public static final IFCSIPREFIX MICRO = new IFCSIPREFIX ("MICRO");
	public static final IFCSIPREFIX NANO = new IFCSIPREFIX ("NANO");
	public static final IFCSIPREFIX PICO = new IFCSIPREFIX ("PICO");
	public static final IFCSIPREFIX FEMTO = new IFCSIPREFIX ("FEMTO");
	public static final IFCSIPREFIX ATTO = new IFCSIPREFIX ("ATTO");

	/**
	 * Private, so the sixteen constants above are the only instances this class creates. Each one
	 * passes its name unchanged to ENUMERATION.
	 */
	private IFCSIPREFIX (String v) {
		super (v);
	}
}
