/*
 * Defines the three allowed tube bundle type values as shared constants, each one passing its name
 * string to the ENUMERATION base.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

// ENUMERATION
public class IFCTUBEBUNDLETYPEENUM
    extends ENUMERATION
{
    public static final IFCTUBEBUNDLETYPEENUM FINNED = new IFCTUBEBUNDLETYPEENUM("FINNED");

    public static final IFCTUBEBUNDLETYPEENUM USERDEFINED = new IFCTUBEBUNDLETYPEENUM(
        "USERDEFINED");

    public static final IFCTUBEBUNDLETYPEENUM NOTDEFINED = new IFCTUBEBUNDLETYPEENUM("NOTDEFINED");

    /**
     * The constructor is private, so no values beyond the three constants can be created.
     */
    private IFCTUBEBUNDLETYPEENUM(String val)
    {
        super(val);
    }
}
