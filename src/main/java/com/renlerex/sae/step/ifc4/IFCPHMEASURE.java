/*
 * A real-valued measure built from either a string or a double, with both constructors passing the
 * value straight to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCPHMEASURE extends REAL
    implements IFCDERIVEDMEASUREVALUE
    {

    public IFCPHMEASURE()
    {
    }

	public IFCPHMEASURE( String value ) {
		super( value );
	}

	public IFCPHMEASURE( double value ) {
		super( value );
	}

}
