/*
 * Defines the five fastener-type values as shared constants of an ENUMERATION subclass;
 * IFCFASTENER and IFCFASTENERTYPE store one of them as their predefined type.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCFASTENERTYPEENUM extends ENUMERATION
{

    public static final IFCFASTENERTYPEENUM GLUE =
        new IFCFASTENERTYPEENUM("GLUE");
    public static final IFCFASTENERTYPEENUM MORTAR =
        new IFCFASTENERTYPEENUM("MORTAR");
    public static final IFCFASTENERTYPEENUM WELD =
        new IFCFASTENERTYPEENUM("WELD");
    public static final IFCFASTENERTYPEENUM USERDEFINED =
        new IFCFASTENERTYPEENUM("USERDEFINED");
    public static final IFCFASTENERTYPEENUM NOTDEFINED =
        new IFCFASTENERTYPEENUM("NOTDEFINED");

    /**
     * Private, so only the constants above exist.
     */
    private IFCFASTENERTYPEENUM(final String aName)
    {
        super(aName);
    }
}
