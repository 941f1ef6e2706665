package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * Wraps a real number as a simple value, built from a string, from a double, or with no argument.
 */
public class IFCREAL extends REAL implements IFCSIMPLEVALUE {

	public IFCREAL() {
	}

	public IFCREAL(String aValue) {
		super(aValue);
	}

	public IFCREAL(double aValue) {
		super(aValue);
	}

}
