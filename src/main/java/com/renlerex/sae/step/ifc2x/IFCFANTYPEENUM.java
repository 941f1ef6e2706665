/*
 * Defines a closed set of nine fan-type values, each built by passing its own name as the string
 * value held by the ENUMERATION superclass.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCFANTYPEENUM extends ENUMERATION
{
    /** CENTRIFUGALFORWARDCURVED */
    public final static IFCFANTYPEENUM CENTRIFUGALFORWARDCURVED = new IFCFANTYPEENUM("CENTRIFUGALFORWARDCURVED");

    /** CENTRIFUGALRADIAL */
    public final static IFCFANTYPEENUM CENTRIFUGALRADIAL = new IFCFANTYPEENUM("CENTRIFUGALRADIAL");

    /** CENTRIFUGALBACKWARDINCLINEDCURVED */
    public final static IFCFANTYPEENUM CENTRIFUGALBACKWARDINCLINEDCURVED = new IFCFANTYPEENUM(
        "CENTRIFUGALBACKWARDINCLINEDCURVED");

    /** CENTRIFUGALAIRFOIL */
    public final static IFCFANTYPEENUM CENTRIFUGALAIRFOIL = new IFCFANTYPEENUM("CENTRIFUGALAIRFOIL");

    /** TUBEAXIAL */
    public final static IFCFANTYPEENUM TUBEAXIAL = new IFCFANTYPEENUM("TUBEAXIAL");

    /** VANEAXIAL */
    public final static IFCFANTYPEENUM VANEAXIAL = new IFCFANTYPEENUM("VANEAXIAL");

    /** PROPELLORAXIAL */
    public final static IFCFANTYPEENUM PROPELLORAXIAL = new IFCFANTYPEENUM("PROPELLORAXIAL");

    /** USERDEFINED */
    public final static IFCFANTYPEENUM USERDEFINED = new IFCFANTYPEENUM("USERDEFINED");

    /** NOTDEFINED */
    public final static IFCFANTYPEENUM NOTDEFINED = new IFCFANTYPEENUM("NOTDEFINED");

    /** Creates a new instance of IFCFANTYPEENUM */
    private IFCFANTYPEENUM(String aValue)
    {
        // The constructor is private, so callers can only use the nine constants above and cannot
        // build a value from arbitrary text. A new fan kind needs a new constant here, with its
        // text passed on through super.
        super(aValue);
    }
}
