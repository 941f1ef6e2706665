/*
 * Declares a closed set of IFCANALYSISTHEORYTYPEENUM values as six static constants, each built by
 * passing its own name string to the ENUMERATION superclass.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCANALYSISTHEORYTYPEENUM
extends ENUMERATION
{
	public static final IFCANALYSISTHEORYTYPEENUM	FIRST_ORDER_THEORY		= new IFCANALYSISTHEORYTYPEENUM( "FIRST_ORDER_THEORY" );
	public static final IFCANALYSISTHEORYTYPEENUM	SECOND_ORDER_THEORY		= new IFCANALYSISTHEORYTYPEENUM( "SECOND_ORDER_THEORY" );
	public static final IFCANALYSISTHEORYTYPEENUM	THIRD_ORDER_THEORY		= new IFCANALYSISTHEORYTYPEENUM( "THIRD_ORDER_THEORY" );
	public static final IFCANALYSISTHEORYTYPEENUM	FULL_NONLINEAR_THEORY	= new IFCANALYSISTHEORYTYPEENUM( "FULL_NONLINEAR_THEORY" );
	public static final IFCANALYSISTHEORYTYPEENUM	USERDEFINED				= new IFCANALYSISTHEORYTYPEENUM( "USERDEFINED" );
	public static final IFCANALYSISTHEORYTYPEENUM	NOTDEFINED				= new IFCANALYSISTHEORYTYPEENUM( "NOTDEFINED" );

	/**
	 * Private, so outside code must use one of the six constants rather than building a new value.
	 */
	private IFCANALYSISTHEORYTYPEENUM( String name )
	{
		super( name );
	}
}
