/*
 * Real-valued thermal admittance measure, built empty, from text or from a double, and usable as a
 * derived measure value.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCTHERMALADMITTANCEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {
	public IFCTHERMALADMITTANCEMEASURE() {
	}

	public IFCTHERMALADMITTANCEMEASURE(String str) {
		super(str);
	}

	public IFCTHERMALADMITTANCEMEASURE(double doub) {
		super(doub);
	}
}
