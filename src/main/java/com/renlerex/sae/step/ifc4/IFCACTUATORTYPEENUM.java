/*
 * Fixed set of seven predefined actuator types, each a constant whose string value equals its
 * name. IFCACTUATOR and IFCACTUATORTYPE both use it for their predefinedType.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCACTUATORTYPEENUM extends ENUMERATION {
	
	
	public final static IFCACTUATORTYPEENUM ELECTRICACTUATOR = new IFCACTUATORTYPEENUM("ELECTRICACTUATOR");
	public final static IFCACTUATORTYPEENUM HANDOPERATEDACTUATOR = new IFCACTUATORTYPEENUM("HANDOPERATEDACTUATOR");
	public final static IFCACTUATORTYPEENUM HYDRAULICACTUATOR = new IFCACTUATORTYPEENUM("HYDRAULICACTUATOR");
	public final static IFCACTUATORTYPEENUM PNEUMATICACTUATOR = new IFCACTUATORTYPEENUM("PNEUMATICACTUATOR");
	public final static IFCACTUATORTYPEENUM THERMOSTATICACTUATOR = new IFCACTUATORTYPEENUM("THERMOSTATICACTUATOR");
	public final static IFCACTUATORTYPEENUM USERDEFINED = new IFCACTUATORTYPEENUM("USERDEFINED");
	public final static IFCACTUATORTYPEENUM NOTDEFINED = new IFCACTUATORTYPEENUM("NOTDEFINED");


	/**
	 * Private, so these constants are the only instances the class makes; USERDEFINED and
	 * NOTDEFINED sit alongside the five concrete kinds.
	 */
	private IFCACTUATORTYPEENUM(String value) {
		super(value);
	}

}
