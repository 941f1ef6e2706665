/*
 * Defines the four text path directions as shared constants, each named by its own string value;
 * the private constructor keeps these four the only instances.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Enumeration IFCTEXTPATH.
 */
public class IFCTEXTPATH extends ENUMERATION {

	public static final IFCTEXTPATH DOWN = new IFCTEXTPATH("DOWN");

	public static final IFCTEXTPATH LEFT = new IFCTEXTPATH("LEFT");

	public static final IFCTEXTPATH RIGHT = new IFCTEXTPATH("RIGHT");

	public static final IFCTEXTPATH UP = new IFCTEXTPATH("UP");


	private IFCTEXTPATH(String value) {
		super(value);
	}

}
