/*
 * A two-value enumeration; the private constructor keeps other code from creating instances beyond
 * GLOBAL_COORDS and LOCAL_COORDS.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCGLOBALORLOCALENUM extends ENUMERATION
{
    private IFCGLOBALORLOCALENUM(String name)
    {
        super(name);
    }

    public static final IFCGLOBALORLOCALENUM GLOBAL_COORDS = new IFCGLOBALORLOCALENUM("GLOBAL_COORDS");
    public static final IFCGLOBALORLOCALENUM LOCAL_COORDS = new IFCGLOBALORLOCALENUM("LOCAL_COORDS");
}
