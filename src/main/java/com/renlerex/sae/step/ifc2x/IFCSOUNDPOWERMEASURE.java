/*
 * A REAL-based sound power value, usable wherever a derived measure value is expected; its
 * constructors only delegate to REAL.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCSOUNDPOWERMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {
	
	public IFCSOUNDPOWERMEASURE() {
		super();
	}
	
	public IFCSOUNDPOWERMEASURE(String theValue) {
		super(theValue);
	}
	
	public IFCSOUNDPOWERMEASURE(double theValue) {
		super(theValue);
	}
	
}
