/*
 * Wraps a text decoration value in the STRING base; the empty constructor leaves the value to that
 * base.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.STRING;

/**
 * Defined type for IFCTEXTDECORATION.
 */
public class IFCTEXTDECORATION extends STRING {

	public IFCTEXTDECORATION() {}


	public IFCTEXTDECORATION(String value) {
		super(value);
	}

}
