/*
 * Real-valued thermal resistance measure, built empty, from text or from a double, and usable as a
 * derived measure value.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCTHERMALRESISTANCEMEASURE extends REAL implements
		IFCDERIVEDMEASUREVALUE {
	public IFCTHERMALRESISTANCEMEASURE() {
	}

	public IFCTHERMALRESISTANCEMEASURE(String str) {
		super(str);
	}

	public IFCTHERMALRESISTANCEMEASURE(double doub) {
		super(doub);
	}
}
