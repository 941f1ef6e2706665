/*
 * Wraps a REAL value, built empty, from a String or from a double, and typed as an
 * IFCDERIVEDMEASUREVALUE.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCANGULARVELOCITYMEASURE
extends REAL
implements IFCDERIVEDMEASUREVALUE
{
	public IFCANGULARVELOCITYMEASURE()
	{}

	public IFCANGULARVELOCITYMEASURE( String value )
	{
		super( value );
	}

	public IFCANGULARVELOCITYMEASURE( double value )
	{
		super( value );
	}
}
