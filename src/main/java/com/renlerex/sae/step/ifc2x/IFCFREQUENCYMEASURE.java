/*
 * Carries a REAL value, built from text or from a double, and counts as an IFCDERIVEDMEASUREVALUE.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCFREQUENCYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

	public IFCFREQUENCYMEASURE() {
		super();
	}

	public IFCFREQUENCYMEASURE(String theValue) {
		super(theValue);
	}
	
	public IFCFREQUENCYMEASURE(double theValue) {
		super(theValue);
	}
}
