/*
 * Defines a closed set of nine fan-type values as shared constants of an ENUMERATION subclass.
 * Each constant is built once, when the class loads, from its name string, and callers pick one of
 * these constants rather than creating their own.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCFANTYPEENUM extends ENUMERATION
{

    public static final IFCFANTYPEENUM CENTRIFUGALAIRFOIL =
        new IFCFANTYPEENUM("CENTRIFUGALAIRFOIL");
    public static final IFCFANTYPEENUM CENTRIFUGALBACKWARDINCLINEDCURVED =
        new IFCFANTYPEENUM("CENTRIFUGALBACKWARDINCLINEDCURVED");
    public static final IFCFANTYPEENUM CENTRIFUGALFORWARDCURVED =
        new IFCFANTYPEENUM("CENTRIFUGALFORWARDCURVED");
    public static final IFCFANTYPEENUM CENTRIFUGALRADIAL =
        new IFCFANTYPEENUM("CENTRIFUGALRADIAL");
    public static final IFCFANTYPEENUM PROPELLORAXIAL =
        new IFCFANTYPEENUM("PROPELLORAXIAL");
    public static final IFCFANTYPEENUM TUBEAXIAL =
        new IFCFANTYPEENUM("TUBEAXIAL");
    public static final IFCFANTYPEENUM VANEAXIAL =
        new IFCFANTYPEENUM("VANEAXIAL");
    public static final IFCFANTYPEENUM USERDEFINED =
        new IFCFANTYPEENUM("USERDEFINED");
    public static final IFCFANTYPEENUM NOTDEFINED =
        new IFCFANTYPEENUM("NOTDEFINED");

    /**
     * Private, so no code outside this class can create further values, and a holder of one of
     * these constants can compare it by reference.
     */
    private IFCFANTYPEENUM(final String aName)
    {
        super(aName);
    }
}
