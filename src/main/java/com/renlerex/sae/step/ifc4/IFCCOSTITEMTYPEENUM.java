/*
 * Offers just two cost item type constants, USERDEFINED and NOTDEFINED, behind a private
 * constructor.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCOSTITEMTYPEENUM
        extends ENUMERATION
{
    private IFCCOSTITEMTYPEENUM(String value)
    {
        super(value);
    }

    public static final IFCCOSTITEMTYPEENUM USERDEFINED = new IFCCOSTITEMTYPEENUM(
            "USERDEFINED");
    public static final IFCCOSTITEMTYPEENUM NOTDEFINED = new IFCCOSTITEMTYPEENUM(
            "NOTDEFINED");

}
