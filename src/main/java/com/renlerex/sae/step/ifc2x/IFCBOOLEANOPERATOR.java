/*
 * Fixes the three set operations, UNION, INTERSECTION and DIFFERENCE, as the only instances, since
 * the constructor is private.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCBOOLEANOPERATOR extends ENUMERATION {

	public static final IFCBOOLEANOPERATOR UNION = new IFCBOOLEANOPERATOR("UNION");
		public static final IFCBOOLEANOPERATOR INTERSECTION = new IFCBOOLEANOPERATOR("INTERSECTION");
		public static final IFCBOOLEANOPERATOR DIFFERENCE = new IFCBOOLEANOPERATOR("DIFFERENCE");

	private IFCBOOLEANOPERATOR(String name) {
		super(name);
	}
}
