/*
 * Fixed set of two section type values, UNIFORM and TAPERED. The private constructor means
 * instances come only from the static block, and each carries its field name as text.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSECTIONTYPEENUM extends ENUMERATION
{
    public static final IFCSECTIONTYPEENUM UNIFORM;
    public static final IFCSECTIONTYPEENUM TAPERED;
    
    private IFCSECTIONTYPEENUM(final String s) {
        super(s);
    }
    
    static {
        UNIFORM = new IFCSECTIONTYPEENUM("UNIFORM");
        TAPERED = new IFCSECTIONTYPEENUM("TAPERED");
    }
}
