/*
 * Defines the fixed set of space kinds as eight shared constants, each built from its own name
 * string and passed to ENUMERATION. Code elsewhere picks one of these constants rather than
 * building a new value, for example when IFCSPACE or IFCSPACETYPE stores its predefined type.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

// ENUMERATION OF (BERTH
//                 EXTERNAL
//                 GFA
//                 INTERNAL
//                 PARKING
//                 SPACE
//                 USERDEFINED
//                 NOTDEFINED);
public class IFCSPACETYPEENUM extends ENUMERATION
{
    public static final IFCSPACETYPEENUM BERTH = new IFCSPACETYPEENUM("BERTH");
    public static final IFCSPACETYPEENUM EXTERNAL = new IFCSPACETYPEENUM("EXTERNAL");
    public static final IFCSPACETYPEENUM GFA = new IFCSPACETYPEENUM("GFA");
    public static final IFCSPACETYPEENUM INTERNAL = new IFCSPACETYPEENUM("INTERNAL");
    public static final IFCSPACETYPEENUM PARKING = new IFCSPACETYPEENUM("PARKING");
    public static final IFCSPACETYPEENUM SPACE = new IFCSPACETYPEENUM("SPACE");
    public static final IFCSPACETYPEENUM USERDEFINED = new IFCSPACETYPEENUM("USERDEFINED");
    public static final IFCSPACETYPEENUM NOTDEFINED = new IFCSPACETYPEENUM("NOTDEFINED");

    /**
     * Private, so the eight constants above are the only instances; no other class can create, or
     * subclass to add, further space kinds.
     */
    private IFCSPACETYPEENUM(String value)
    {
        super(value);
    }

}
