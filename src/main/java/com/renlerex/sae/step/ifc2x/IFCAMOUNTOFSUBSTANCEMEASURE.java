/*
 * Wraps a REAL value, built empty, from a String or from a double, and typed as an
 * IFCMEASUREVALUE.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCAMOUNTOFSUBSTANCEMEASURE
extends REAL
implements IFCMEASUREVALUE
{
	public IFCAMOUNTOFSUBSTANCEMEASURE()
	{}

	public IFCAMOUNTOFSUBSTANCEMEASURE( String value )
	{
		super( value );
	}

	public IFCAMOUNTOFSUBSTANCEMEASURE( double value )
	{
		super( value );
	}
}
