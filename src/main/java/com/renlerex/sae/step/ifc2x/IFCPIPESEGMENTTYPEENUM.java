/*
 * Defines the fixed set of pipe segment kinds as static instances, each wrapping its literal name.
 * There are four concrete kinds plus USERDEFINED and NOTDEFINED. The private constructor allows no
 * others.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCPIPESEGMENTTYPEENUM extends ENUMERATION {

	public static final IFCPIPESEGMENTTYPEENUM FLEXIBLESEGMENT = new IFCPIPESEGMENTTYPEENUM( "FLEXIBLESEGMENT" );
	public static final IFCPIPESEGMENTTYPEENUM RIGIDSEGMENT = new IFCPIPESEGMENTTYPEENUM( "RIGIDSEGMENT" );
	public static final IFCPIPESEGMENTTYPEENUM GUTTER = new IFCPIPESEGMENTTYPEENUM( "GUTTER" );
	public static final IFCPIPESEGMENTTYPEENUM SPOOL = new IFCPIPESEGMENTTYPEENUM( "SPOOL" );
	public static final IFCPIPESEGMENTTYPEENUM USERDEFINED = new IFCPIPESEGMENTTYPEENUM( "USERDEFINED" );
	public static final IFCPIPESEGMENTTYPEENUM NOTDEFINED = new IFCPIPESEGMENTTYPEENUM( "NOTDEFINED" );

	private IFCPIPESEGMENTTYPEENUM( String value ) {
		super( value );
	}
}
