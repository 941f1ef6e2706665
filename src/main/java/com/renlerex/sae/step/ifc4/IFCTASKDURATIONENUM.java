/*
 * Defines three duration-kind values as constants. The private constructor lets only this class
 * create instances, and it creates just these three, so they can be compared by reference.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCTASKDURATIONENUM extends ENUMERATION
{
    private IFCTASKDURATIONENUM(String value)
    {
        super(value);
    }

    public static final IFCTASKDURATIONENUM ELAPSEDTIME = new IFCTASKDURATIONENUM("ELAPSEDTIME");
    public static final IFCTASKDURATIONENUM WORKTIME = new IFCTASKDURATIONENUM("WORKTIME");
    public static final IFCTASKDURATIONENUM NOTDEFINED = new IFCTASKDURATIONENUM("NOTDEFINED");
}
