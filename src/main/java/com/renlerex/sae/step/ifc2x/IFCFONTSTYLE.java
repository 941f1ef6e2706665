/*
 * Adds nothing to STRING except marking the value as an IFCSIMPLEVALUE.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.STRING;

public class IFCFONTSTYLE extends STRING implements IFCSIMPLEVALUE {

	public IFCFONTSTYLE() {
		super();
	}

	public IFCFONTSTYLE(String theValue) {
		super(theValue);
	}
}
