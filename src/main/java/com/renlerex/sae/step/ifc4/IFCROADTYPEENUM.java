/*
 * Offers only two values for IFCROAD's predefined type, USERDEFINED and NOTDEFINED; the private
 * constructor blocks any others.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCROADTYPEENUM extends ENUMERATION
{
    private IFCROADTYPEENUM(String p_en)
    {
        super(p_en);
    }

    public static final IFCROADTYPEENUM USERDEFINED
        = new IFCROADTYPEENUM("USERDEFINED");
    public static final IFCROADTYPEENUM NOTDEFINED
        = new IFCROADTYPEENUM("NOTDEFINED");
}
