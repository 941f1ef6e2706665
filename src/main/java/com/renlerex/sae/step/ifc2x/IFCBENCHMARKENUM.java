/*
 * Defines six comparison constants, from GREATERTHAN to NOTEQUALTO, each passing its own name
 * string to the ENUMERATION constructor. The private constructor keeps other classes from creating
 * values, so these six objects are the only instances.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCBENCHMARKENUM extends ENUMERATION {

	public static final IFCBENCHMARKENUM GREATERTHAN = new IFCBENCHMARKENUM("GREATERTHAN");
		public static final IFCBENCHMARKENUM GREATERTHANOREQUALTO = new IFCBENCHMARKENUM("GREATERTHANOREQUALTO");
		public static final IFCBENCHMARKENUM LESSTHAN = new IFCBENCHMARKENUM("LESSTHAN");
		public static final IFCBENCHMARKENUM LESSTHANOREQUALTO = new IFCBENCHMARKENUM("LESSTHANOREQUALTO");
		public static final IFCBENCHMARKENUM EQUALTO = new IFCBENCHMARKENUM("EQUALTO");
		public static final IFCBENCHMARKENUM NOTEQUALTO = new IFCBENCHMARKENUM("NOTEQUALTO");

	private IFCBENCHMARKENUM(String name) {
		super(name);
	}
}
