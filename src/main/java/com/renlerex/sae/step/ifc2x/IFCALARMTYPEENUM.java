/*
 * Declares a closed set of IFCALARMTYPEENUM values as eight static constants, each constructed
 * with its own name string and passed to ENUMERATION.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCALARMTYPEENUM
extends ENUMERATION
{
	public static final IFCALARMTYPEENUM	BELL				= new IFCALARMTYPEENUM( "BELL" );
	public static final IFCALARMTYPEENUM	BREAKGLASSBUTTON	= new IFCALARMTYPEENUM( "BREAKGLASSBUTTON" );
	public static final IFCALARMTYPEENUM	LIGHT				= new IFCALARMTYPEENUM( "LIGHT" );
	public static final IFCALARMTYPEENUM	MANUALPULLBOX		= new IFCALARMTYPEENUM( "MANUALPULLBOX" );
	public static final IFCALARMTYPEENUM	SIREN				= new IFCALARMTYPEENUM( "SIREN" );
	public static final IFCALARMTYPEENUM	WHISTLE				= new IFCALARMTYPEENUM( "WHISTLE" );
	public static final IFCALARMTYPEENUM	USERDEFINED			= new IFCALARMTYPEENUM( "USERDEFINED" );
	public static final IFCALARMTYPEENUM	NOTDEFINED			= new IFCALARMTYPEENUM( "NOTDEFINED" );

	/**
	 * Private, so no code outside this class can add values beyond the eight constants declared
	 * here.
	 */
	private IFCALARMTYPEENUM( String name )
	{
		super( name );
	}
}
