/*
 * A string-valued type that also counts as an IFCSIMPLEVALUE, with all behaviour inherited from
 * STRING.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.STRING;

public class IFCTEXTTRANSFORMATION extends STRING implements IFCSIMPLEVALUE {
	
	public IFCTEXTTRANSFORMATION() { super(); }
	
	public IFCTEXTTRANSFORMATION(String value) {
		super(value);
	}
}
