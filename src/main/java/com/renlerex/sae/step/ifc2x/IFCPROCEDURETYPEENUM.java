/*
 * Defines a fixed set of nine procedure type values as shared constants, each passing its own name
 * as the text value to ENUMERATION.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * IfcProcedureTypeEnum                           
 * 
 *  SEMANTIC MEANING: Type of procedure that has been described.
 * 
 *  ENDSEMANTIC 
 */
public class IFCPROCEDURETYPEENUM extends ENUMERATION {
	public static final IFCPROCEDURETYPEENUM ADVICE_CAUTION = new IFCPROCEDURETYPEENUM("ADVICE_CAUTION");
	public static final IFCPROCEDURETYPEENUM ADVICE_NOTE = new IFCPROCEDURETYPEENUM("ADVICE_NOTE");
	public static final IFCPROCEDURETYPEENUM ADVICE_WARNING = new IFCPROCEDURETYPEENUM("ADVICE_WARNING");
	public static final IFCPROCEDURETYPEENUM CALIBRATION = new IFCPROCEDURETYPEENUM("CALIBRATION");
	public static final IFCPROCEDURETYPEENUM DIAGNOSTIC = new IFCPROCEDURETYPEENUM("DIAGNOSTIC");
	public static final IFCPROCEDURETYPEENUM SHUTDOWN = new IFCPROCEDURETYPEENUM("SHUTDOWN");
	public static final IFCPROCEDURETYPEENUM STARTUP = new IFCPROCEDURETYPEENUM("STARTUP");
	/**
	 * IFCPROCEDURE keeps a separate userDefinedProcedureType label for this case.
	 */
	public static final IFCPROCEDURETYPEENUM USERDEFINED = new IFCPROCEDURETYPEENUM("USERDEFINED");
	public static final IFCPROCEDURETYPEENUM NOTDEFINED = new IFCPROCEDURETYPEENUM("NOTDEFINED");

	/**
	 * Private, so code outside this class picks one of the constants above rather than creating
	 * values with arbitrary text.
	 */
	private IFCPROCEDURETYPEENUM(String val) { super(val); }
}
