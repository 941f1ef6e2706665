/*
 * Lists the fixed cooling tower type values as shared constants, the type held by both the cooling
 * tower occurrence and its type definition.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCOOLINGTOWERTYPEENUM
        extends ENUMERATION
{
    /**
     * Being private, this constructor lets only this class create values, so a field of this type
     * holds one of the five constants below or null.
     */
    private IFCCOOLINGTOWERTYPEENUM(String value)
    {
        super(value);
    }

    public static final IFCCOOLINGTOWERTYPEENUM MECHANICALFORCEDDRAFT = new IFCCOOLINGTOWERTYPEENUM(
            "MECHANICALFORCEDDRAFT");
    public static final IFCCOOLINGTOWERTYPEENUM MECHANICALINDUCEDDRAFT = new IFCCOOLINGTOWERTYPEENUM(
            "MECHANICALINDUCEDDRAFT");
    public static final IFCCOOLINGTOWERTYPEENUM NATURALDRAFT = new IFCCOOLINGTOWERTYPEENUM(
            "NATURALDRAFT");
    public static final IFCCOOLINGTOWERTYPEENUM USERDEFINED = new IFCCOOLINGTOWERTYPEENUM(
            "USERDEFINED");
    public static final IFCCOOLINGTOWERTYPEENUM NOTDEFINED = new IFCCOOLINGTOWERTYPEENUM(
            "NOTDEFINED");

}
