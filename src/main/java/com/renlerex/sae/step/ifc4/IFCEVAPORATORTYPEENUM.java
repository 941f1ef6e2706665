/*
 * Defines a fixed set of evaporator type values, each a constant whose string is identical to its
 * own field name, such as SHELLANDCOIL carrying "SHELLANDCOIL". Because the constructor is
 * private, only this class can create instances, so the eight constants declared below are the
 * complete set.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCEVAPORATORTYPEENUM extends ENUMERATION
{
    // -----------------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------------

    private IFCEVAPORATORTYPEENUM(String stringValue)
    {
        // Passes the string to ENUMERATION unchanged; no check is made here for blanks or
        // duplicates among the constants.
        super(stringValue);
    }

    // -----------------------------------------------------------------------
    // Constants
    // -----------------------------------------------------------------------

    public static final IFCEVAPORATORTYPEENUM DIRECTEXPANSION = new IFCEVAPORATORTYPEENUM("DIRECTEXPANSION");
    public static final IFCEVAPORATORTYPEENUM DIRECTEXPANSIONBRAZEDPLATE = new IFCEVAPORATORTYPEENUM("DIRECTEXPANSIONBRAZEDPLATE");
    public static final IFCEVAPORATORTYPEENUM DIRECTEXPANSIONSHELLANDTUBE = new IFCEVAPORATORTYPEENUM("DIRECTEXPANSIONSHELLANDTUBE");
    public static final IFCEVAPORATORTYPEENUM DIRECTEXPANSIONTUBEINTUBE = new IFCEVAPORATORTYPEENUM("DIRECTEXPANSIONTUBEINTUBE");
    public static final IFCEVAPORATORTYPEENUM FLOODEDSHELLANDTUBE = new IFCEVAPORATORTYPEENUM("FLOODEDSHELLANDTUBE");
    public static final IFCEVAPORATORTYPEENUM SHELLANDCOIL = new IFCEVAPORATORTYPEENUM("SHELLANDCOIL");
    public static final IFCEVAPORATORTYPEENUM USERDEFINED = new IFCEVAPORATORTYPEENUM("USERDEFINED");
    public static final IFCEVAPORATORTYPEENUM NOTDEFINED = new IFCEVAPORATORTYPEENUM("NOTDEFINED");
}
