/*
 * Wraps a real number as a simple value, delegating every constructor form to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCREAL extends REAL
	implements IFCSIMPLEVALUE
{

	public IFCREAL() {
		super();
	}

	public IFCREAL(String value) {
		super(value);
	}

	public IFCREAL(double value) {
		super(value);
	}

}
