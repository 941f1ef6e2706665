/*
 * Real-valued thermal transmittance measure, built empty, from text or from a double, and usable
 * as a derived measure value.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCTHERMALTRANSMITTANCEMEASURE extends REAL implements
		IFCDERIVEDMEASUREVALUE {
	public IFCTHERMALTRANSMITTANCEMEASURE() {
	}

	public IFCTHERMALTRANSMITTANCEMEASURE(String str) {
		super(str);
	}

	public IFCTHERMALTRANSMITTANCEMEASURE(double doub) {
		super(doub);
	}
}
