/*
 * Defines the fixed set of footing type values, each a shared ENUMERATION instance that carries
 * its own name string.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCFOOTINGTYPEENUM extends ENUMERATION{
    /**
     * Each constant is created once when the class loads, so every use of a given value refers to
     * the same object.
     */
    public static final IFCFOOTINGTYPEENUM CAISSON_FOUNDATION =
            new IFCFOOTINGTYPEENUM("CAISSON_FOUNDATION");
    public static final IFCFOOTINGTYPEENUM FOOTING_BEAM =
            new IFCFOOTINGTYPEENUM("FOOTING_BEAM");
    public static final IFCFOOTINGTYPEENUM PAD_FOOTING =
            new IFCFOOTINGTYPEENUM("PAD_FOOTING");
    public static final IFCFOOTINGTYPEENUM PILE_CAP =
            new IFCFOOTINGTYPEENUM("PILE_CAP");
    public static final IFCFOOTINGTYPEENUM STRIP_FOOTING =
            new IFCFOOTINGTYPEENUM("STRIP_FOOTING");
    public static final IFCFOOTINGTYPEENUM USERDEFINED =
            new IFCFOOTINGTYPEENUM("USERDEFINED");
    public static final IFCFOOTINGTYPEENUM NOTDEFINED =
            new IFCFOOTINGTYPEENUM("NOTDEFINED");

    /**
     * Being private, this constructor keeps code outside the class from creating values, so the
     * seven constants declared here are the only instances.
     */
    private IFCFOOTINGTYPEENUM(String enumeration)
    {
    super(enumeration);
    }
}
