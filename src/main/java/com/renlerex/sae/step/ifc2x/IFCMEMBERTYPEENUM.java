/*
 * Defines a closed set of member type values as shared constants, each built by passing its name
 * string to ENUMERATION.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * An enumeration...
 */
public class IFCMEMBERTYPEENUM
    extends ENUMERATION {

    /**
     * Private, so code outside this class can obtain only the fourteen constants below, each a
     * single shared instance.
     */
    private IFCMEMBERTYPEENUM(String value) {
        super( value );
    }

    public static final IFCMEMBERTYPEENUM BRACE = new IFCMEMBERTYPEENUM("BRACE");

    public static final IFCMEMBERTYPEENUM CHORD = new IFCMEMBERTYPEENUM("CHORD");

    public static final IFCMEMBERTYPEENUM COLLAR = new IFCMEMBERTYPEENUM("COLLAR");

    public static final IFCMEMBERTYPEENUM MEMBER = new IFCMEMBERTYPEENUM("MEMBER");

    public static final IFCMEMBERTYPEENUM MULLION = new IFCMEMBERTYPEENUM("MULLION");

    public static final IFCMEMBERTYPEENUM PLATE = new IFCMEMBERTYPEENUM("PLATE");

    public static final IFCMEMBERTYPEENUM POST = new IFCMEMBERTYPEENUM("POST");

    public static final IFCMEMBERTYPEENUM PURLIN = new IFCMEMBERTYPEENUM("PURLIN");

    public static final IFCMEMBERTYPEENUM RAFTER = new IFCMEMBERTYPEENUM("RAFTER");

    public static final IFCMEMBERTYPEENUM STRINGER = new IFCMEMBERTYPEENUM("STRINGER");

    public static final IFCMEMBERTYPEENUM STRUT = new IFCMEMBERTYPEENUM("STRUT");

    public static final IFCMEMBERTYPEENUM STUD = new IFCMEMBERTYPEENUM("STUD");

    /**
     * USERDEFINED and NOTDEFINED are ordinary constants here, with no extra behaviour setting them
     * apart from the named kinds above.
     */
    public static final IFCMEMBERTYPEENUM USERDEFINED = new IFCMEMBERTYPEENUM("USERDEFINED");

    public static final IFCMEMBERTYPEENUM NOTDEFINED = new IFCMEMBERTYPEENUM("NOTDEFINED");

}
