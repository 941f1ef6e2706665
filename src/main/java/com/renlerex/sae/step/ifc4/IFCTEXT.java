/*
 * Wraps a plain text value in the STRING base so it can stand where the simple value type is
 * expected.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.STRING;

/**
 * Defined type for IFCTEXT.
 */
public class IFCTEXT extends STRING implements IFCSIMPLEVALUE {

	public IFCTEXT() {}


	public IFCTEXT(String value) {
		super(value);
	}

}
