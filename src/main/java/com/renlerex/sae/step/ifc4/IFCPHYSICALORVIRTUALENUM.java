/*
 * A closed set of three values: physical, virtual or not defined. The private constructor makes
 * these constants the only instances this class creates.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCPHYSICALORVIRTUALENUM extends ENUMERATION
    {
    //----- Enum  values
	public static final IFCPHYSICALORVIRTUALENUM PHYSICAL = new IFCPHYSICALORVIRTUALENUM("PHYSICAL");
	public static final IFCPHYSICALORVIRTUALENUM VIRTUAL = new IFCPHYSICALORVIRTUALENUM("VIRTUAL");
	public static final IFCPHYSICALORVIRTUALENUM NOTDEFINED = new IFCPHYSICALORVIRTUALENUM("NOTDEFINED");

    private IFCPHYSICALORVIRTUALENUM( String value )
    {
    	super (value);
    }
}
