/*
 * Real-valued time measure, built empty, from text or from a double, and usable as a measure
 * value.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCTIMEMEASURE extends REAL implements IFCMEASUREVALUE {
	public IFCTIMEMEASURE() {
	}

	public IFCTIMEMEASURE(String str) {
		super(str);
	}

	public IFCTIMEMEASURE(double doub) {
		super(doub);
	}
}
