/*
 * Declares a closed set of IFCANALYSISMODELTYPEENUM values as five static constants, each passing
 * its own name string to ENUMERATION.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCANALYSISMODELTYPEENUM
extends ENUMERATION
{
	public static final IFCANALYSISMODELTYPEENUM	IN_PLANE_LOADING_2D		= new IFCANALYSISMODELTYPEENUM( "IN_PLANE_LOADING_2D" );
	public static final IFCANALYSISMODELTYPEENUM	OUT_PLANE_LOADING_2D	= new IFCANALYSISMODELTYPEENUM( "OUT_PLANE_LOADING_2D" );
	public static final IFCANALYSISMODELTYPEENUM	LOADING_3D				= new IFCANALYSISMODELTYPEENUM( "LOADING_3D" );
	public static final IFCANALYSISMODELTYPEENUM	USERDEFINED				= new IFCANALYSISMODELTYPEENUM( "USERDEFINED" );
	public static final IFCANALYSISMODELTYPEENUM	NOTDEFINED				= new IFCANALYSISMODELTYPEENUM( "NOTDEFINED" );

	/**
	 * Private, so the five constants above are the only instances.
	 */
	private IFCANALYSISMODELTYPEENUM( String name )
	{
		super( name );
	}
}
