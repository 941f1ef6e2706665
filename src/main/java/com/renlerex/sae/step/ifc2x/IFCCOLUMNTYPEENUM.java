/*
 * Defines three column-type values as shared constants; the private constructor means no code
 * outside this class can create further instances.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCOLUMNTYPEENUM extends ENUMERATION {
	public static final IFCCOLUMNTYPEENUM COLUMN = new IFCCOLUMNTYPEENUM("COLUMN");
	public static final IFCCOLUMNTYPEENUM USERDEFINED = new IFCCOLUMNTYPEENUM("USERDEFINED");
	public static final IFCCOLUMNTYPEENUM NOTDEFINED = new IFCCOLUMNTYPEENUM("NOTDEFINED");

	private IFCCOLUMNTYPEENUM (String valuestring) {
		super(valuestring);
	}
}
