/*
 * A closed set of four thermal load kinds, each a shared constant built on the ENUMERATION base.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCTHERMALLOADTYPEENUM extends ENUMERATION
{

    public static final IFCTHERMALLOADTYPEENUM SENSIBLE = new IFCTHERMALLOADTYPEENUM("SENSIBLE");
    public static final IFCTHERMALLOADTYPEENUM LATENT = new IFCTHERMALLOADTYPEENUM("LATENT");
    public static final IFCTHERMALLOADTYPEENUM RADIANT = new IFCTHERMALLOADTYPEENUM("RADIANT");
    public static final IFCTHERMALLOADTYPEENUM NOTDEFINED = new IFCTHERMALLOADTYPEENUM("NOTDEFINED");

    /**
     * Being private, this constructor stops code outside the class from adding values, so the four
     * constants form the full set.
     */
    private IFCTHERMALLOADTYPEENUM(String str)
    {
        super(str);
    }
}
