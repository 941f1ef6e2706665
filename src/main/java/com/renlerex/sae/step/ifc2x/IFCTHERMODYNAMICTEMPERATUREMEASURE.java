/*
 * Real-valued thermodynamic temperature measure, built empty, from text or from a double, and
 * usable as a measure value.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCTHERMODYNAMICTEMPERATUREMEASURE extends REAL implements IFCMEASUREVALUE {
	public IFCTHERMODYNAMICTEMPERATUREMEASURE() {
	}

	public IFCTHERMODYNAMICTEMPERATUREMEASURE(String str) {
		super(str);
	}

	public IFCTHERMODYNAMICTEMPERATUREMEASURE(double doub) {
		super(doub);
	}
}
