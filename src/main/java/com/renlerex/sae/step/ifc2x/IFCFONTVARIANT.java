/*
 * Reuses STRING unchanged and marks the text as an IFCSIMPLEVALUE through the interface.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.STRING;

public class IFCFONTVARIANT extends STRING implements IFCSIMPLEVALUE {

	public IFCFONTVARIANT() {
		super();
	}

	public IFCFONTVARIANT(String theValue) {
		super(theValue);
	}
}
