/*
 * Defines the fixed set of pipe fitting kinds as string-backed ENUMERATION constants, used by both
 * IFCPIPEFITTING and IFCPIPEFITTINGTYPE. Each constant is created once when the class loads.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCPIPEFITTINGTYPEENUM extends ENUMERATION {

    public static final IFCPIPEFITTINGTYPEENUM BEND = new IFCPIPEFITTINGTYPEENUM("BEND");
    public static final IFCPIPEFITTINGTYPEENUM CONNECTOR = new IFCPIPEFITTINGTYPEENUM("CONNECTOR");
    public static final IFCPIPEFITTINGTYPEENUM ENTRY = new IFCPIPEFITTINGTYPEENUM("ENTRY");
    public static final IFCPIPEFITTINGTYPEENUM EXIT = new IFCPIPEFITTINGTYPEENUM("EXIT");
    public static final IFCPIPEFITTINGTYPEENUM JUNCTION = new IFCPIPEFITTINGTYPEENUM("JUNCTION");
    public static final IFCPIPEFITTINGTYPEENUM OBSTRUCTION = new IFCPIPEFITTINGTYPEENUM("OBSTRUCTION");
    public static final IFCPIPEFITTINGTYPEENUM TRANSITION = new IFCPIPEFITTINGTYPEENUM("TRANSITION");
    public static final IFCPIPEFITTINGTYPEENUM USERDEFINED = new IFCPIPEFITTINGTYPEENUM("USERDEFINED");
    public static final IFCPIPEFITTINGTYPEENUM NOTDEFINED = new IFCPIPEFITTINGTYPEENUM("NOTDEFINED");

    /**
     * Private, so code outside this class cannot create further values, and the nine constants
     * above are the whole set; the text is passed to the ENUMERATION constructor.
     */
    private IFCPIPEFITTINGTYPEENUM(String value) {
        super(value);
    }
}
