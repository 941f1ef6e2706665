/*
 * Defines the five allowed electric time control type values as shared constants, each built from
 * its name string by the ENUMERATION base class.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCELECTRICTIMECONTROLTYPEENUM extends ENUMERATION
{
    public static final IFCELECTRICTIMECONTROLTYPEENUM RELAY       = new IFCELECTRICTIMECONTROLTYPEENUM("RELAY");

    public static final IFCELECTRICTIMECONTROLTYPEENUM TIMECLOCK   = new IFCELECTRICTIMECONTROLTYPEENUM("TIMECLOCK");

    public static final IFCELECTRICTIMECONTROLTYPEENUM TIMEDELAY   = new IFCELECTRICTIMECONTROLTYPEENUM("TIMEDELAY");

    public static final IFCELECTRICTIMECONTROLTYPEENUM USERDEFINED = new IFCELECTRICTIMECONTROLTYPEENUM("USERDEFINED");

    public static final IFCELECTRICTIMECONTROLTYPEENUM NOTDEFINED  = new IFCELECTRICTIMECONTROLTYPEENUM("NOTDEFINED");

    /**
     * Private, so other code cannot create values beyond the five constants above.
     */
    private IFCELECTRICTIMECONTROLTYPEENUM(String value)
    {
        super(value);
    }
}
