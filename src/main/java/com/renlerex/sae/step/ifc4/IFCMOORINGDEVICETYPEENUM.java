/*
 * Defines the fixed set of predefined mooring device kinds as constant instances of an ENUMERATION
 * subclass, each built from its own name string and shared by every element and type that refers
 * to it.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCMOORINGDEVICETYPEENUM extends ENUMERATION {

    /**
     * Private, so the seven constants declared below are the only instances this class creates;
     * callers choose one of them instead of building a new value.
     */
    private IFCMOORINGDEVICETYPEENUM(final String val) {
        super(val);
    }

    public static final IFCMOORINGDEVICETYPEENUM BOLLARD =
            new IFCMOORINGDEVICETYPEENUM("BOLLARD");

    public static final IFCMOORINGDEVICETYPEENUM LINETENSIONER =
            new IFCMOORINGDEVICETYPEENUM("LINETENSIONER");

    public static final IFCMOORINGDEVICETYPEENUM MAGNETICDEVICE =
            new IFCMOORINGDEVICETYPEENUM("MAGNETICDEVICE");

    public static final IFCMOORINGDEVICETYPEENUM MOORINGHOOKS =
            new IFCMOORINGDEVICETYPEENUM("MOORINGHOOKS");

    public static final IFCMOORINGDEVICETYPEENUM VACUUMDEVICE =
            new IFCMOORINGDEVICETYPEENUM("VACUUMDEVICE");

    public static final IFCMOORINGDEVICETYPEENUM USERDEFINED =
            new IFCMOORINGDEVICETYPEENUM("USERDEFINED");

    public static final IFCMOORINGDEVICETYPEENUM NOTDEFINED =
            new IFCMOORINGDEVICETYPEENUM("NOTDEFINED");
}
