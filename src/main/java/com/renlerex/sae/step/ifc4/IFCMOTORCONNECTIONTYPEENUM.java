/*
 * Lists the allowed motor connection kinds as constant instances of an ENUMERATION subclass, each
 * built from its own name string.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCMOTORCONNECTIONTYPEENUM extends ENUMERATION {

    /**
     * Private, so the five constants declared below are the only instances this class creates.
     */
    private IFCMOTORCONNECTIONTYPEENUM(final String val) {
        super(val);
    }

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

}
