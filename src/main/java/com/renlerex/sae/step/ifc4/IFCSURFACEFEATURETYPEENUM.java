/*
 * Holds a fixed set of surface feature type values, each a static final instance that hands its
 * upper-case name to the ENUMERATION superclass when the class loads.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSURFACEFEATURETYPEENUM extends ENUMERATION {

    public final static IFCSURFACEFEATURETYPEENUM DEFECT =
        new IFCSURFACEFEATURETYPEENUM("DEFECT");
    public final static IFCSURFACEFEATURETYPEENUM HATCHMARKING =
        new IFCSURFACEFEATURETYPEENUM("HATCHMARKING");
    public final static IFCSURFACEFEATURETYPEENUM LINEMARKING =
        new IFCSURFACEFEATURETYPEENUM("LINEMARKING");
    public final static IFCSURFACEFEATURETYPEENUM MARK =
        new IFCSURFACEFEATURETYPEENUM("MARK");
    public final static IFCSURFACEFEATURETYPEENUM NONSKIDSURFACING =
        new IFCSURFACEFEATURETYPEENUM("NONSKIDSURFACING");
    public final static IFCSURFACEFEATURETYPEENUM PAVEMENTSURFACEMARKING =
        new IFCSURFACEFEATURETYPEENUM("PAVEMENTSURFACEMARKING");
    public final static IFCSURFACEFEATURETYPEENUM RUMBLESTRIP =
        new IFCSURFACEFEATURETYPEENUM("RUMBLESTRIP");
    public final static IFCSURFACEFEATURETYPEENUM SYMBOLMARKING =
        new IFCSURFACEFEATURETYPEENUM("SYMBOLMARKING");
    public final static IFCSURFACEFEATURETYPEENUM TAG =
        new IFCSURFACEFEATURETYPEENUM("TAG");
    public final static IFCSURFACEFEATURETYPEENUM TRANSVERSERUMBLESTRIP =
        new IFCSURFACEFEATURETYPEENUM("TRANSVERSERUMBLESTRIP");
    public final static IFCSURFACEFEATURETYPEENUM TREATMENT =
        new IFCSURFACEFEATURETYPEENUM("TREATMENT");
    /**
     * USERDEFINED and NOTDEFINED come after the specific kinds and are ordinary constants here;
     * nothing in this class treats them differently.
     */
    public final static IFCSURFACEFEATURETYPEENUM USERDEFINED =
        new IFCSURFACEFEATURETYPEENUM("USERDEFINED");
    public final static IFCSURFACEFEATURETYPEENUM NOTDEFINED =
        new IFCSURFACEFEATURETYPEENUM("NOTDEFINED");

    /**
     * Private, so the thirteen fields above are the only instances this class creates; callers
     * pick one of them instead of building a value from a string.
     */
    private IFCSURFACEFEATURETYPEENUM(String enumValue)
    {
        super(enumValue);
    }
}
