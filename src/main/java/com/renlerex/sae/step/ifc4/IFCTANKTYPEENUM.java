/*
 * Defines the set of predefined tank types as shared constants, each handing its own name as a
 * string to the ENUMERATION base. USERDEFINED and NOTDEFINED sit alongside the eight named kinds.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCTANKTYPEENUM extends ENUMERATION
{
    /**
     * Private, so code outside this class cannot make new values, and the ten constants below are
     * the full set. Since each constant is a single shared instance, a given value is the same
     * object wherever it is read.
     */
    private IFCTANKTYPEENUM(String value)
    {
        super(value);
    }

    public static final IFCTANKTYPEENUM BASIN = new IFCTANKTYPEENUM("BASIN");
    public static final IFCTANKTYPEENUM BREAKPRESSURE = new IFCTANKTYPEENUM("BREAKPRESSURE");
    public static final IFCTANKTYPEENUM EXPANSION = new IFCTANKTYPEENUM("EXPANSION");
    public static final IFCTANKTYPEENUM FEEDANDEXPANSION = new IFCTANKTYPEENUM("FEEDANDEXPANSION");
    public static final IFCTANKTYPEENUM OILRETENTIONTRAY = new IFCTANKTYPEENUM("OILRETENTIONTRAY");
    public static final IFCTANKTYPEENUM PRESSUREVESSEL = new IFCTANKTYPEENUM("PRESSUREVESSEL");
    public static final IFCTANKTYPEENUM STORAGE = new IFCTANKTYPEENUM("STORAGE");
    public static final IFCTANKTYPEENUM VESSEL = new IFCTANKTYPEENUM("VESSEL");
    public static final IFCTANKTYPEENUM USERDEFINED = new IFCTANKTYPEENUM("USERDEFINED");
    public static final IFCTANKTYPEENUM NOTDEFINED = new IFCTANKTYPEENUM("NOTDEFINED");
}
