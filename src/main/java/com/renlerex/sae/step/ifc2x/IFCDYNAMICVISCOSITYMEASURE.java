/*
 * REAL value tagged as a derived measure, built empty, from its text form, or from a double.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCDYNAMICVISCOSITYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {
    public IFCDYNAMICVISCOSITYMEASURE(){};
	public IFCDYNAMICVISCOSITYMEASURE(String valString) { super(valString); }
	public IFCDYNAMICVISCOSITYMEASURE(double doubleVal) {
		super(doubleVal);
	}
}
