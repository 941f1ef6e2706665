/*
 * Wraps a font name value in the STRING base; the empty constructor leaves the value to that base.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.STRING;

/**
 * Defined type for IFCTEXTFONTNAME.
 */
public class IFCTEXTFONTNAME extends STRING {

	public IFCTEXTFONTNAME() {}


	public IFCTEXTFONTNAME(String value) {
		super(value);
	}

}
