/*
 * Defines the fixed set of comparison operators as shared constants wrapping key strings through
 * the inherited enumeration base. They cover equality, ordering, inclusion and their negations.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCBENCHMARKENUM extends ENUMERATION {

	public static final IFCBENCHMARKENUM EQUALTO = new IFCBENCHMARKENUM("EQUALTO");
	public static final IFCBENCHMARKENUM GREATERTHAN = new IFCBENCHMARKENUM("GREATERTHAN");
	public static final IFCBENCHMARKENUM GREATERTHANOREQUALTO = new IFCBENCHMARKENUM("GREATERTHANOREQUALTO");
	public static final IFCBENCHMARKENUM INCLUDEDIN = new IFCBENCHMARKENUM("INCLUDEDIN");
	public static final IFCBENCHMARKENUM INCLUDES = new IFCBENCHMARKENUM("INCLUDES");
	public static final IFCBENCHMARKENUM LESSTHAN = new IFCBENCHMARKENUM("LESSTHAN");
	public static final IFCBENCHMARKENUM LESSTHANOREQUALTO = new IFCBENCHMARKENUM("LESSTHANOREQUALTO");
	public static final IFCBENCHMARKENUM NOTEQUALTO = new IFCBENCHMARKENUM("NOTEQUALTO");
	public static final IFCBENCHMARKENUM NOTINCLUDEDIN = new IFCBENCHMARKENUM("NOTINCLUDEDIN");
	public static final IFCBENCHMARKENUM NOTINCLUDES = new IFCBENCHMARKENUM("NOTINCLUDES");

	/**
	 * The constructor is private, so callers pick one of the ten constants above rather than
	 * building new keys.
	 */
	private IFCBENCHMARKENUM(String key)
	{
		super(key);
	}
}
