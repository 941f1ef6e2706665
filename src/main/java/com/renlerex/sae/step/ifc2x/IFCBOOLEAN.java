/*
 * Wraps a boolean literal; getBooleanValue is true only for the key "T", so any other key gives
 * false.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

public class IFCBOOLEAN extends BOOLEAN implements IFCSIMPLEVALUE {

	public static final IFCBOOLEAN T = new IFCBOOLEAN("T");
	public static final IFCBOOLEAN F = new IFCBOOLEAN("F");

	public IFCBOOLEAN(String value) {
		// Strips the surrounding dots, so ".T." becomes "T"; empty or null input throws.
		super(value.charAt(0) == '.' ? value.substring(1, value.length() - 1) : value);
	}

	@Override
	public boolean getBooleanValue() {
		return getKey().equals("T");
	}
}
