/*
 * Six grid type keywords, each created once when the class loads and passed to ENUMERATION.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCGRIDTYPEENUM extends ENUMERATION
{
	// Keyword definitions
	public static final IFCGRIDTYPEENUM IRREGULAR = new IFCGRIDTYPEENUM( "IRREGULAR" );
	public static final IFCGRIDTYPEENUM RADIAL = new IFCGRIDTYPEENUM( "RADIAL" );
	public static final IFCGRIDTYPEENUM RECTANGULAR = new IFCGRIDTYPEENUM( "RECTANGULAR" );
	public static final IFCGRIDTYPEENUM TRIANGULAR = new IFCGRIDTYPEENUM( "TRIANGULAR" );
	public static final IFCGRIDTYPEENUM USERDEFINED = new IFCGRIDTYPEENUM( "USERDEFINED" );
	public static final IFCGRIDTYPEENUM NOTDEFINED = new IFCGRIDTYPEENUM( "NOTDEFINED" );

	// Creates IfcGridTypeEnum object with the given keyword. 
	private IFCGRIDTYPEENUM( String keyword )
	{
		// Only callable from inside this class, so the six constants are the only instances and ==
		// comparison between them works.
		super( keyword );
	}
}
