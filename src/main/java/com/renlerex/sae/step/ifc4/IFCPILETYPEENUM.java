/*
 * A closed set of eight pile type values, ending with USERDEFINED and NOTDEFINED. The private
 * constructor makes these constants the only instances this class creates.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCPILETYPEENUM extends ENUMERATION
    {
    //----- Enum  values
	public static final IFCPILETYPEENUM BORED = new IFCPILETYPEENUM("BORED");
	public static final IFCPILETYPEENUM COHESION = new IFCPILETYPEENUM("COHESION");
	public static final IFCPILETYPEENUM DRIVEN = new IFCPILETYPEENUM("DRIVEN");
	public static final IFCPILETYPEENUM FRICTION = new IFCPILETYPEENUM("FRICTION");
	public static final IFCPILETYPEENUM JETGROUTING = new IFCPILETYPEENUM("JETGROUTING");
	public static final IFCPILETYPEENUM SUPPORT = new IFCPILETYPEENUM("SUPPORT");
	public static final IFCPILETYPEENUM USERDEFINED = new IFCPILETYPEENUM("USERDEFINED");
	public static final IFCPILETYPEENUM NOTDEFINED = new IFCPILETYPEENUM("NOTDEFINED");

    private IFCPILETYPEENUM( String value )
    {
    	super (value);
    }
}
