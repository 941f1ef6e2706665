/*
 * Defines the fixed set of stack terminal type values as five shared constants. Each constant
 * passes its name to the ENUMERATION superclass.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 *	An exported type representing IFC enumeration IFCSTACKTERMINALTYPEENUM.<br>
 */
public class IFCSTACKTERMINALTYPEENUM extends ENUMERATION {

	public static final IFCSTACKTERMINALTYPEENUM BIRDCAGE = new IFCSTACKTERMINALTYPEENUM("BIRDCAGE");
	public static final IFCSTACKTERMINALTYPEENUM COWL = new IFCSTACKTERMINALTYPEENUM("COWL");
	public static final IFCSTACKTERMINALTYPEENUM RAINWATERHOPPER = new IFCSTACKTERMINALTYPEENUM("RAINWATERHOPPER");
	public static final IFCSTACKTERMINALTYPEENUM USERDEFINED = new IFCSTACKTERMINALTYPEENUM("USERDEFINED");
	public static final IFCSTACKTERMINALTYPEENUM NOTDEFINED = new IFCSTACKTERMINALTYPEENUM("NOTDEFINED");

	/**
	 * Because this constructor is private, the five constants above are the only instances this
	 * class creates.
	 */
	private IFCSTACKTERMINALTYPEENUM(String s) {
		super(s);
	}

}
