/*
 * Fixed set of five motor connection kinds built on ENUMERATION, each created once during class
 * initialization with its own name string.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCMOTORCONNECTIONTYPEENUM
    extends ENUMERATION
{

    public static final IFCMOTORCONNECTIONTYPEENUM BELTDRIVE =
            new IFCMOTORCONNECTIONTYPEENUM("BELTDRIVE");

    public static final IFCMOTORCONNECTIONTYPEENUM COUPLING =
            new IFCMOTORCONNECTIONTYPEENUM("COUPLING");

    public static final IFCMOTORCONNECTIONTYPEENUM DIRECTDRIVE =
            new IFCMOTORCONNECTIONTYPEENUM("DIRECTDRIVE");

    public static final IFCMOTORCONNECTIONTYPEENUM USERDEFINED =
            new IFCMOTORCONNECTIONTYPEENUM("USERDEFINED");

    public static final IFCMOTORCONNECTIONTYPEENUM NOTDEFINED =
            new IFCMOTORCONNECTIONTYPEENUM("NOTDEFINED");

    /**
     * Private, so other classes cannot create values beyond the five constants above, and callers
     * can compare them by reference.
     */
    private IFCMOTORCONNECTIONTYPEENUM(String enumeration)
    {
        super(enumeration);
    }

}
