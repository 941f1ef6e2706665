/*
 * A closed set of six pile construction values, including USERDEFINED and NOTDEFINED. The private
 * constructor keeps these constants as the only instances this class creates.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCPILECONSTRUCTIONENUM extends ENUMERATION
    {
    //----- Enum  values
	public static final IFCPILECONSTRUCTIONENUM CAST_IN_PLACE = new IFCPILECONSTRUCTIONENUM("CAST_IN_PLACE");
	public static final IFCPILECONSTRUCTIONENUM COMPOSITE = new IFCPILECONSTRUCTIONENUM("COMPOSITE");
	public static final IFCPILECONSTRUCTIONENUM PRECAST_CONCRETE = new IFCPILECONSTRUCTIONENUM("PRECAST_CONCRETE");
	public static final IFCPILECONSTRUCTIONENUM PREFAB_STEEL = new IFCPILECONSTRUCTIONENUM("PREFAB_STEEL");
	public static final IFCPILECONSTRUCTIONENUM USERDEFINED = new IFCPILECONSTRUCTIONENUM("USERDEFINED");
	public static final IFCPILECONSTRUCTIONENUM NOTDEFINED = new IFCPILECONSTRUCTIONENUM("NOTDEFINED");

    private IFCPILECONSTRUCTIONENUM( String value )
    {
    	super (value);
    }
}
