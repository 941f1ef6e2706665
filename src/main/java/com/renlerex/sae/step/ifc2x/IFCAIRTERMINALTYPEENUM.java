/*
 * Declares a closed set of IFCAIRTERMINALTYPEENUM values as nine shared static constants, each
 * built by handing its own name string to the ENUMERATION superclass constructor.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCAIRTERMINALTYPEENUM
extends ENUMERATION
{
	public static final IFCAIRTERMINALTYPEENUM	GRILLE				= new IFCAIRTERMINALTYPEENUM( "GRILLE" );
	public static final IFCAIRTERMINALTYPEENUM	REGISTER			= new IFCAIRTERMINALTYPEENUM( "REGISTER" );
	public static final IFCAIRTERMINALTYPEENUM	DIFFUSER			= new IFCAIRTERMINALTYPEENUM( "DIFFUSER" );
	public static final IFCAIRTERMINALTYPEENUM	EYEBALL				= new IFCAIRTERMINALTYPEENUM( "EYEBALL" );
	public static final IFCAIRTERMINALTYPEENUM	IRIS				= new IFCAIRTERMINALTYPEENUM( "IRIS" );
	public static final IFCAIRTERMINALTYPEENUM	LINEARGRILLE		= new IFCAIRTERMINALTYPEENUM( "LINEARGRILLE" );
	public static final IFCAIRTERMINALTYPEENUM	LINEARDIFFUSER		= new IFCAIRTERMINALTYPEENUM( "LINEARDIFFUSER" );
	public static final IFCAIRTERMINALTYPEENUM	USERDEFINED			= new IFCAIRTERMINALTYPEENUM( "USERDEFINED" );
	public static final IFCAIRTERMINALTYPEENUM	NOTDEFINED			= new IFCAIRTERMINALTYPEENUM( "NOTDEFINED" );

	/**
	 * Private, so the nine constants above are the only instances; callers pick one of them
	 * instead of building a value from a string.
	 */
	private IFCAIRTERMINALTYPEENUM( String name )
	{
		super( name );
	}
}
