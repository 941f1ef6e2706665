/*
 * Fixed set of five stratum type keywords, each built once when the class loads and handed to
 * ENUMERATION.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCGEOTECHNICALSTRATUMTYPEENUM extends ENUMERATION
{
	// Keyword definitions
	public static final IFCGEOTECHNICALSTRATUMTYPEENUM SOLID = new IFCGEOTECHNICALSTRATUMTYPEENUM( "SOLID" );
	public static final IFCGEOTECHNICALSTRATUMTYPEENUM VOID = new IFCGEOTECHNICALSTRATUMTYPEENUM( "VOID" );
	public static final IFCGEOTECHNICALSTRATUMTYPEENUM WATER = new IFCGEOTECHNICALSTRATUMTYPEENUM( "WATER" );
	public static final IFCGEOTECHNICALSTRATUMTYPEENUM USERDEFINED = new IFCGEOTECHNICALSTRATUMTYPEENUM( "USERDEFINED" );
	public static final IFCGEOTECHNICALSTRATUMTYPEENUM NOTDEFINED = new IFCGEOTECHNICALSTRATUMTYPEENUM( "NOTDEFINED" );

	// Creates IfcGeotechnicalStratumTypeEnum object with the given keyword. 
	private IFCGEOTECHNICALSTRATUMTYPEENUM( String keyword )
	{
		// The constructor is private, so no code outside this class can create further instances,
		// and callers can compare these constants by reference.
		super( keyword );
	}
}
