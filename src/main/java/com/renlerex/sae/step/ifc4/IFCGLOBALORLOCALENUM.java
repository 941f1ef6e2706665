/*
 * Two-keyword enumeration whose private constructor makes GLOBAL_COORDS and LOCAL_COORDS the only
 * instances, so they compare by reference.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCGLOBALORLOCALENUM extends ENUMERATION
{
	// Keyword definitions
	public static final IFCGLOBALORLOCALENUM GLOBAL_COORDS = new IFCGLOBALORLOCALENUM( "GLOBAL_COORDS" );
	public static final IFCGLOBALORLOCALENUM LOCAL_COORDS = new IFCGLOBALORLOCALENUM( "LOCAL_COORDS" );

	// Creates IfcGlobalOrLocalEnum object with the given keyword. 
	private IFCGLOBALORLOCALENUM( String keyword )
	{
		super( keyword );
	}
}
