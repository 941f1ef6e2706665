/*
 * Wraps a REAL as a solid angle measure, built empty, from a string or from a double.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCSOLIDANGLEMEASURE extends REAL implements IFCMEASUREVALUE {
		
	public IFCSOLIDANGLEMEASURE() {
		super();
	}
	
	public IFCSOLIDANGLEMEASURE(String theValue) {
		super(theValue);
	}
	
	public IFCSOLIDANGLEMEASURE(double theValue) {
		super(theValue);
	}

}
