/*
 * A REAL-valued measure that, as an IFCDERIVEDMEASUREVALUE, fits the flowrate single-value slot of
 * IFCFLUIDFLOWPROPERTIES.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCFORCEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

	public IFCFORCEMEASURE() {
		super();
	}

	public IFCFORCEMEASURE(String theValue) {
		super(theValue);
	}
	
	public IFCFORCEMEASURE(double theValue) {
		super(theValue);
	}
}
