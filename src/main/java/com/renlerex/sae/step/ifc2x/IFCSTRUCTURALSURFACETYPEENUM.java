/*
 * Defines a fixed set of five surface-type constants, each built with the name passed to its
 * parent enumeration type.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * <strong>IFCSTRUCTURALSURFACETYPEENUM</strong>
 * <p>
 * 
 * 
 */
public class IFCSTRUCTURALSURFACETYPEENUM extends ENUMERATION	// SUPERTYPE
																															// = ENUMERATION;
{
	public static final IFCSTRUCTURALSURFACETYPEENUM BENDING_ELEMENT = new IFCSTRUCTURALSURFACETYPEENUM("BENDING_ELEMENT");
	public static final IFCSTRUCTURALSURFACETYPEENUM MEMBRANE_ELEMENT = new IFCSTRUCTURALSURFACETYPEENUM("MEMBRANE_ELEMENT");
	public static final IFCSTRUCTURALSURFACETYPEENUM SHELL = new IFCSTRUCTURALSURFACETYPEENUM("SHELL");
	public static final IFCSTRUCTURALSURFACETYPEENUM USERDEFINED = new IFCSTRUCTURALSURFACETYPEENUM("USERDEFINED");
	public static final IFCSTRUCTURALSURFACETYPEENUM NOTDEFINED = new IFCSTRUCTURALSURFACETYPEENUM("NOTDEFINED");

	/**
	 * Private, so the five constants above are the only instances this class creates.
	 */
	private IFCSTRUCTURALSURFACETYPEENUM(String stepName)
	{
		super(stepName);
	}

} // public class IFCSTRUCTURALSURFACETYPEENUM extends ENUMERATION
