/*
 * Defines the two predefined-type values for reinforcing meshes as shared constants, each passing
 * its label string to the base enumeration class.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/***************************************************************
 * IFC4 Enumeration: IfcReinforcingMeshTypeEnum
 */
public class IFCREINFORCINGMESHTYPEENUM extends ENUMERATION {

	public static final IFCREINFORCINGMESHTYPEENUM USERDEFINED = new IFCREINFORCINGMESHTYPEENUM("USERDEFINED");
	public static final IFCREINFORCINGMESHTYPEENUM NOTDEFINED = new IFCREINFORCINGMESHTYPEENUM("NOTDEFINED");

	/**
	 * Private, so the two constants above are the only instances this class creates.
	 */
	private IFCREINFORCINGMESHTYPEENUM(String enumValue) {
		super(enumValue);
	}

}
