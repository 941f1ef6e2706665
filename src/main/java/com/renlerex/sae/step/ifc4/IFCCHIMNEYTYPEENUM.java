/*
 * Declares the two chimney type values as shared constants; the private constructor keeps other
 * classes from creating more.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Enumeration IFCChimneyType.
 */
public class IFCCHIMNEYTYPEENUM extends ENUMERATION
{
	public static final IFCCHIMNEYTYPEENUM USERDEFINED = new IFCCHIMNEYTYPEENUM( "USERDEFINED" ); 	
	public static final IFCCHIMNEYTYPEENUM NOTDEFINED = new IFCCHIMNEYTYPEENUM( "NOTDEFINED" ); 	
	
	private IFCCHIMNEYTYPEENUM( String _value )
	{
		super( _value );
	}
}
