/*
 * Defines the fixed set of pile type values as static instances, each wrapping its literal name.
 * The private constructor means these five are the only instances that can exist.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCPILETYPEENUM extends ENUMERATION {

	public static final IFCPILETYPEENUM COHESION = new IFCPILETYPEENUM( "COHESION" );
	public static final IFCPILETYPEENUM FRICTION = new IFCPILETYPEENUM( "FRICTION" );
	public static final IFCPILETYPEENUM SUPPORT = new IFCPILETYPEENUM( "SUPPORT" );
	public static final IFCPILETYPEENUM USERDEFINED = new IFCPILETYPEENUM( "USERDEFINED" );
	public static final IFCPILETYPEENUM NOTDEFINED = new IFCPILETYPEENUM( "NOTDEFINED" );

	private IFCPILETYPEENUM( String value ) {
		super( value );
	}
}
