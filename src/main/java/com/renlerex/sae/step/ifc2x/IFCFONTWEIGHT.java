/*
 * Adds nothing to STRING except marking the value as an IFCSIMPLEVALUE.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.STRING;

public class IFCFONTWEIGHT extends STRING implements IFCSIMPLEVALUE {

	public IFCFONTWEIGHT() {
		super();
	}

	public IFCFONTWEIGHT(String theValue) {
		super(theValue);
	}
}
