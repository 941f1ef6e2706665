/*
 * Fixed set of engine kinds used by the predefinedType fields of IFCENGINE and IFCENGINETYPE. The
 * private constructor means code outside this class can only obtain these four constants.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Generated class for schema element <b>IFCENGINETYPEENUM</b>.
 */
public class IFCENGINETYPEENUM extends ENUMERATION
{


    public static final IFCENGINETYPEENUM EXTERNALCOMBUSTION = new IFCENGINETYPEENUM("EXTERNALCOMBUSTION");
    public static final IFCENGINETYPEENUM INTERNALCOMBUSTION = new IFCENGINETYPEENUM("INTERNALCOMBUSTION");
    public static final IFCENGINETYPEENUM USERDEFINED = new IFCENGINETYPEENUM("USERDEFINED");
    public static final IFCENGINETYPEENUM NOTDEFINED = new IFCENGINETYPEENUM("NOTDEFINED");

    private IFCENGINETYPEENUM(String s)
    {
        super(s);
    }
}
