/*
 * A real-number measure value; each constructor passes its argument unchanged to REAL.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCCOMPLEXNUMBER extends REAL implements IFCMEASUREVALUE {

	public IFCCOMPLEXNUMBER() {
	}

	public IFCCOMPLEXNUMBER(String string) {
		super(string);
	}

	public IFCCOMPLEXNUMBER(double x) {
		super(x);
	}
}
