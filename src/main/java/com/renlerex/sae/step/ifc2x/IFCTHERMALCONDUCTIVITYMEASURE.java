/*
 * Real-valued thermal conductivity measure, built empty, from text or from a double, and usable as
 * a derived measure value.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCTHERMALCONDUCTIVITYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {
	public IFCTHERMALCONDUCTIVITYMEASURE() {
	}

	public IFCTHERMALCONDUCTIVITYMEASURE(String str) {
		super(str);
	}

	public IFCTHERMALCONDUCTIVITYMEASURE(double doub) {
		super(doub);
	}
}
