/*
 * Real-valued thermal expansion coefficient measure, built empty, from text or from a double, and
 * usable as a derived measure value.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCTHERMALEXPANSIONCOEFFICIENTMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {
	public IFCTHERMALEXPANSIONCOEFFICIENTMEASURE() {
	}

	public IFCTHERMALEXPANSIONCOEFFICIENTMEASURE(String str) {
		super(str);
	}

	public IFCTHERMALEXPANSIONCOEFFICIENTMEASURE(double doub) {
		super(doub);
	}
}
