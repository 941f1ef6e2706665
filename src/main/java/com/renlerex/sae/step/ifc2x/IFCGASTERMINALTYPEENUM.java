/*
 * Defines the fixed set of gas terminal kinds as constants, each wrapping its name string in the
 * ENUMERATION base.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCGASTERMINALTYPEENUM extends ENUMERATION
{
    public static final IFCGASTERMINALTYPEENUM GASAPPLIANCE = new IFCGASTERMINALTYPEENUM("GASAPPLIANCE");
    public static final IFCGASTERMINALTYPEENUM GASBOOSTER = new IFCGASTERMINALTYPEENUM("GASBOOSTER");
    public static final IFCGASTERMINALTYPEENUM GASBURNER = new IFCGASTERMINALTYPEENUM("GASBURNER");
    public static final IFCGASTERMINALTYPEENUM USERDEFINED = new IFCGASTERMINALTYPEENUM("USERDEFINED");
    public static final IFCGASTERMINALTYPEENUM NOTDEFINED = new IFCGASTERMINALTYPEENUM("NOTDEFINED");

    /**
     * Private, so the five constants above are the only instances and can be compared by
     * reference.
     */
    private IFCGASTERMINALTYPEENUM(String value) {
        super(value);
    }
}
