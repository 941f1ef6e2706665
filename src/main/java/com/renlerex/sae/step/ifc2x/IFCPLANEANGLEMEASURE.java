/*
 * Wraps a real angle value that can serve as a measure value and as an orientation select. The
 * String-and-Vector constructor is the form that IFCPLANEANGLEMEASURE_VECTOR looks up by
 * reflection.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

import java.util.Vector;

public class IFCPLANEANGLEMEASURE extends REAL implements IFCMEASUREVALUE, IFCORIENTATIONSELECT {

	public IFCPLANEANGLEMEASURE() {
	}

	public IFCPLANEANGLEMEASURE( String value ) {
		super( value );
	}

	public IFCPLANEANGLEMEASURE( String value, Vector objects ) {
		super( value, objects );
	}

	public IFCPLANEANGLEMEASURE( double value ) {
		super( value );
	}
}
