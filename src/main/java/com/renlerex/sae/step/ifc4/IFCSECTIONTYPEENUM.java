/*
 * Enumerates section types as two shared constants; the private constructor stops code outside
 * this class from creating further values.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSECTIONTYPEENUM
    extends ENUMERATION
{
    public static final IFCSECTIONTYPEENUM TAPERED = new IFCSECTIONTYPEENUM("TAPERED");
    public static final IFCSECTIONTYPEENUM UNIFORM = new IFCSECTIONTYPEENUM("UNIFORM");

    private IFCSECTIONTYPEENUM(String SAEP_value)
    {
        super(SAEP_value);
    }
}
