/*
 * Six fixed railing kinds, each an instance of this class wrapping a string equal to its constant
 * name, passed to the ENUMERATION superclass.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * A selection list specifying the predefined types of a railing.
 */
public class IFCRAILINGTYPEENUM extends ENUMERATION {


    public static final IFCRAILINGTYPEENUM BALUSTRADE = new IFCRAILINGTYPEENUM("BALUSTRADE");
    public static final IFCRAILINGTYPEENUM FENCE = new IFCRAILINGTYPEENUM("FENCE");
    public static final IFCRAILINGTYPEENUM GUARDRAIL = new IFCRAILINGTYPEENUM("GUARDRAIL");
    public static final IFCRAILINGTYPEENUM HANDRAIL = new IFCRAILINGTYPEENUM("HANDRAIL");
    public static final IFCRAILINGTYPEENUM USERDEFINED = new IFCRAILINGTYPEENUM("USERDEFINED");
    public static final IFCRAILINGTYPEENUM NOTDEFINED = new IFCRAILINGTYPEENUM("NOTDEFINED");


    /**
     * Private, so the six constants above are the only instances this class creates and callers
     * must pick one of them.
     */
    private IFCRAILINGTYPEENUM(String value) {
        super(value);
    }

}
