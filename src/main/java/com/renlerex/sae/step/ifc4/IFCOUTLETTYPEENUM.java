/*
 * Defines the fixed set of outlet type values as shared constants on the imported ENUMERATION
 * base, each passing its own name as its string value.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCOUTLETTYPEENUM extends ENUMERATION
{
    public static final IFCOUTLETTYPEENUM AUDIOVISUALOUTLET = new IFCOUTLETTYPEENUM("AUDIOVISUALOUTLET");
    public static final IFCOUTLETTYPEENUM COMMUNICATIONSOUTLET = new IFCOUTLETTYPEENUM("COMMUNICATIONSOUTLET");
    public static final IFCOUTLETTYPEENUM DATAOUTLET = new IFCOUTLETTYPEENUM("DATAOUTLET");
    public static final IFCOUTLETTYPEENUM POWEROUTLET = new IFCOUTLETTYPEENUM("POWEROUTLET");
    public static final IFCOUTLETTYPEENUM TELEPHONEOUTLET = new IFCOUTLETTYPEENUM("TELEPHONEOUTLET");
    public static final IFCOUTLETTYPEENUM USERDEFINED = new IFCOUTLETTYPEENUM("USERDEFINED");
    public static final IFCOUTLETTYPEENUM NOTDEFINED = new IFCOUTLETTYPEENUM("NOTDEFINED");

    /**
     * Private, so no code outside this class can create values beyond the seven constants above.
     */
    private IFCOUTLETTYPEENUM(String value)
    {
        super(value);
    }
}
