/*
 * A REAL-based sound pressure value typed as a derived measure; each constructor passes its
 * argument straight to REAL.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCSOUNDPRESSUREMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {
	
	public IFCSOUNDPRESSUREMEASURE() {
		super();
	}
	
	public IFCSOUNDPRESSUREMEASURE(String theValue) {
		super(theValue);
	}
	
	public IFCSOUNDPRESSUREMEASURE(double theValue) {
		super(theValue);
	}
	
}
