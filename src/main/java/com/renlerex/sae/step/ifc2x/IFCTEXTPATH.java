/*
 * A fixed set of four direction constants. The private constructor keeps other classes from making
 * new instances, so the constants can be compared by reference.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCTEXTPATH extends ENUMERATION {
	public final static IFCTEXTPATH LEFT = new IFCTEXTPATH("LEFT");
	public final static IFCTEXTPATH RIGHT = new IFCTEXTPATH("RIGHT");
	public final static IFCTEXTPATH UP = new IFCTEXTPATH("UP");
	public final static IFCTEXTPATH DOWN = new IFCTEXTPATH("DOWN");
	
	private IFCTEXTPATH(String name) {
		super(name);
	}

}
