/*
 * Wraps a real number as a derived measure value, built through REAL from its text form or from a
 * double.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCPLANARFORCEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

	public IFCPLANARFORCEMEASURE() {
	}

	public IFCPLANARFORCEMEASURE( String value ) {
		super( value );
	}

	public IFCPLANARFORCEMEASURE( double value ) {
		super( value );
	}
}
