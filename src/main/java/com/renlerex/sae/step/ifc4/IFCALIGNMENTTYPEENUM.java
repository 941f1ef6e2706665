/*
 * Provides the two alignment type constants, and the private constructor allows no other
 * instances.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCALIGNMENTTYPEENUM extends ENUMERATION
{
    public static final IFCALIGNMENTTYPEENUM USERDEFINED = new IFCALIGNMENTTYPEENUM("USERDEFINED");
    public static final IFCALIGNMENTTYPEENUM NOTDEFINED = new IFCALIGNMENTTYPEENUM("NOTDEFINED");

    private IFCALIGNMENTTYPEENUM(String x)
    {
        super(x);
    }
}
