/*
 * Defines six usage values as shared static instances, each passing its own name to ENUMERATION.
 * Because the constructor is private, no code outside this class can create further values.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCFACILITYUSAGEENUM extends ENUMERATION  {
	
	public static final IFCFACILITYUSAGEENUM LATERAL= new IFCFACILITYUSAGEENUM("LATERAL");
	public static final IFCFACILITYUSAGEENUM LONGITUDINAL= new IFCFACILITYUSAGEENUM("LONGITUDINAL");
	public static final IFCFACILITYUSAGEENUM REGION= new IFCFACILITYUSAGEENUM("REGION");
	public static final IFCFACILITYUSAGEENUM VERTICAL= new IFCFACILITYUSAGEENUM("VERTICAL");
	public static final IFCFACILITYUSAGEENUM USERDEFINED= new IFCFACILITYUSAGEENUM("USERDEFINED");
	public static final IFCFACILITYUSAGEENUM NOTDEFINED= new IFCFACILITYUSAGEENUM("NOTDEFINED");
		
	private IFCFACILITYUSAGEENUM(String name ){
		super(name);
	}

}
