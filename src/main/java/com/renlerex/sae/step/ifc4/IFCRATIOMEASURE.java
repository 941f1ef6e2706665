/*
 * Wraps a real number as a ratio measure, usable wherever a measure, size or time-or-ratio select
 * is expected.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCRATIOMEASURE extends REAL
	implements IFCMEASUREVALUE, IFCSIZESELECT, IFCTIMEORRATIOSELECT

{

	public IFCRATIOMEASURE() {
		super();
	}

	public IFCRATIOMEASURE(String value) {
		super(value);
	}

	public IFCRATIOMEASURE(double value) {
		super(value);
	}

}
