/*
 * Defines the three boolean set operations, difference, intersection and union, as shared
 * constants. The private constructor keeps these the only instances.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCBOOLEANOPERATOR extends ENUMERATION {

	public static final IFCBOOLEANOPERATOR DIFFERENCE = new IFCBOOLEANOPERATOR("DIFFERENCE");
	public static final IFCBOOLEANOPERATOR INTERSECTION = new IFCBOOLEANOPERATOR("INTERSECTION");
	public static final IFCBOOLEANOPERATOR UNION = new IFCBOOLEANOPERATOR("UNION");

	private IFCBOOLEANOPERATOR(String key)
	{
		super(key);
	}
}
