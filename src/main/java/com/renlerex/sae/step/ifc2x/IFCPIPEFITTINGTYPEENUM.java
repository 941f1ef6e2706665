/*
 * Defines the fixed set of pipe fitting kinds as static instances, each wrapping its literal name
 * through ENUMERATION. Seven concrete kinds are followed by USERDEFINED and NOTDEFINED. The
 * private constructor means these nine are the only instances that can exist.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCPIPEFITTINGTYPEENUM extends ENUMERATION {

	public static final IFCPIPEFITTINGTYPEENUM BEND = new IFCPIPEFITTINGTYPEENUM( "BEND" );
	public static final IFCPIPEFITTINGTYPEENUM CONNECTOR = new IFCPIPEFITTINGTYPEENUM( "CONNECTOR" );
	public static final IFCPIPEFITTINGTYPEENUM ENTRY = new IFCPIPEFITTINGTYPEENUM( "ENTRY" );
	public static final IFCPIPEFITTINGTYPEENUM EXIT = new IFCPIPEFITTINGTYPEENUM( "EXIT" );
	public static final IFCPIPEFITTINGTYPEENUM JUNCTION = new IFCPIPEFITTINGTYPEENUM( "JUNCTION" );
	public static final IFCPIPEFITTINGTYPEENUM OBSTRUCTION = new IFCPIPEFITTINGTYPEENUM( "OBSTRUCTION" );
	public static final IFCPIPEFITTINGTYPEENUM TRANSITION = new IFCPIPEFITTINGTYPEENUM( "TRANSITION" );
	public static final IFCPIPEFITTINGTYPEENUM USERDEFINED = new IFCPIPEFITTINGTYPEENUM( "USERDEFINED" );
	public static final IFCPIPEFITTINGTYPEENUM NOTDEFINED = new IFCPIPEFITTINGTYPEENUM( "NOTDEFINED" );

	/**
	 * Private, so no code outside this class can add values beyond the constants above.
	 */
	private IFCPIPEFITTINGTYPEENUM( String value ) {
		super( value );
	}
}
