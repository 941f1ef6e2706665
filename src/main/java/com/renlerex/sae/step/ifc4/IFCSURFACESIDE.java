/*
 * Fixed set of three side values, BOTH, NEGATIVE and POSITIVE; the private constructor makes these
 * static instances the only ones the class creates.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSURFACESIDE extends ENUMERATION {

    public final static IFCSURFACESIDE BOTH =
        new IFCSURFACESIDE("BOTH");
    public final static IFCSURFACESIDE NEGATIVE =
        new IFCSURFACESIDE("NEGATIVE");
    public final static IFCSURFACESIDE POSITIVE =
        new IFCSURFACESIDE("POSITIVE");

    private IFCSURFACESIDE(String enumValue)
    {
        super(enumValue);
    }
}
