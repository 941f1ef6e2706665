/*
 * Defines a closed set of six beam type constants; the private constructor means no other class
 * can create instances, so the predefinedType of IFCBEAMTYPE holds one of these or null.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCBEAMTYPEENUM extends ENUMERATION {

	public static final IFCBEAMTYPEENUM BEAM = new IFCBEAMTYPEENUM("BEAM");
		public static final IFCBEAMTYPEENUM JOIST = new IFCBEAMTYPEENUM("JOIST");
		public static final IFCBEAMTYPEENUM LINTEL = new IFCBEAMTYPEENUM("LINTEL");
		public static final IFCBEAMTYPEENUM T_BEAM = new IFCBEAMTYPEENUM("T_BEAM");
		public static final IFCBEAMTYPEENUM USERDEFINED = new IFCBEAMTYPEENUM("USERDEFINED");
		public static final IFCBEAMTYPEENUM NOTDEFINED = new IFCBEAMTYPEENUM("NOTDEFINED");

	private IFCBEAMTYPEENUM(String name) {
		super(name);
	}
}
