/*
 * Wraps a text alignment value in the STRING base; the empty constructor leaves the value to that
 * base.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.STRING;

/**
 * Defined type for IFCTEXTALIGNMENT.
 */
public class IFCTEXTALIGNMENT extends STRING {

	public IFCTEXTALIGNMENT() {}


	public IFCTEXTALIGNMENT(String value) {
		super(value);
	}

}
