/*
 * Defines the four allowed predefined values as shared constants, each wrapping its upper-case
 * name string.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCVIBRATIONISOLATORTYPEENUM extends ENUMERATION 
{
 
	/**
	 * Private, so the constants below are the only instances this class creates.
	 */
	private IFCVIBRATIONISOLATORTYPEENUM(String value) {
		super(value);
	}

	public static final IFCVIBRATIONISOLATORTYPEENUM COMPRESSION = new IFCVIBRATIONISOLATORTYPEENUM("COMPRESSION");
	public static final IFCVIBRATIONISOLATORTYPEENUM SPRING = new IFCVIBRATIONISOLATORTYPEENUM("SPRING");
	public static final IFCVIBRATIONISOLATORTYPEENUM USERDEFINED = new IFCVIBRATIONISOLATORTYPEENUM("USERDEFINED");
	public static final IFCVIBRATIONISOLATORTYPEENUM NOTDEFINED = new IFCVIBRATIONISOLATORTYPEENUM("NOTDEFINED");
	
}
