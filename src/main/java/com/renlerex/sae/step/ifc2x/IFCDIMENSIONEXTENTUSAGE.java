/*
 * A closed enumeration with exactly two shared instances, ORIGIN and TARGET.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

@SuppressWarnings("all")
public class IFCDIMENSIONEXTENTUSAGE extends ENUMERATION
{
    public static final IFCDIMENSIONEXTENTUSAGE ORIGIN = new IFCDIMENSIONEXTENTUSAGE("ORIGIN");
    public static final IFCDIMENSIONEXTENTUSAGE TARGET = new IFCDIMENSIONEXTENTUSAGE("TARGET");

    /**
     * Private, so no instances beyond the two constants can be created.
     */
    private IFCDIMENSIONEXTENTUSAGE(String value)
    {
        super(value);
    }
}
