/*
 * Lists the five railing type choices used as the predefined type of IFCRAILING and
 * IFCRAILINGTYPE, each a constant built from its choice string.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCRAILINGTYPEENUM extends ENUMERATION {
    public static final IFCRAILINGTYPEENUM HANDRAIL = new IFCRAILINGTYPEENUM("HANDRAIL");
    public static final IFCRAILINGTYPEENUM GUARDRAIL = new IFCRAILINGTYPEENUM("GUARDRAIL");
    public static final IFCRAILINGTYPEENUM BALUSTRADE = new IFCRAILINGTYPEENUM("BALUSTRADE");
    public static final IFCRAILINGTYPEENUM USERDEFINED = new IFCRAILINGTYPEENUM("USERDEFINED");
    public static final IFCRAILINGTYPEENUM NOTDEFINED = new IFCRAILINGTYPEENUM("NOTDEFINED");
    /**
     * Private, so these five constants are the only instances.
     */
    private IFCRAILINGTYPEENUM(String choice) {
        super(choice);
    }
}
