/*
 * Defines the fixed set of space heater kinds as four shared constants, each holding its name as
 * the value passed to ENUMERATION.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

// ENUMERATION OF (CONVECTOR
//                 RADIATOR
//                 USERDEFINED
//                 NOTDEFINED);
public class IFCSPACEHEATERTYPEENUM extends ENUMERATION
{
    public static final IFCSPACEHEATERTYPEENUM CONVECTOR = new IFCSPACEHEATERTYPEENUM("CONVECTOR");
    public static final IFCSPACEHEATERTYPEENUM RADIATOR = new IFCSPACEHEATERTYPEENUM("RADIATOR");
    public static final IFCSPACEHEATERTYPEENUM USERDEFINED = new IFCSPACEHEATERTYPEENUM("USERDEFINED");
    public static final IFCSPACEHEATERTYPEENUM NOTDEFINED = new IFCSPACEHEATERTYPEENUM("NOTDEFINED");

    /**
     * Private, so no code outside this class can create other instances; the four constants are
     * the only values.
     */
    private IFCSPACEHEATERTYPEENUM(String value)
    {
        super(value);
    }

}
