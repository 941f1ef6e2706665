/*
 * Wraps a real number as a ratio measure that can be used wherever an applied value, a measure
 * value or a size select is expected.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCRATIOMEASURE extends REAL implements IFCAPPLIEDVALUESELECT, IFCMEASUREVALUE, IFCSIZESELECT {

	public IFCRATIOMEASURE() {
	}

	public IFCRATIOMEASURE(String aValue) {
		super(aValue);
	}

	public IFCRATIOMEASURE(double aValue) {
		super(aValue);
	}

}
