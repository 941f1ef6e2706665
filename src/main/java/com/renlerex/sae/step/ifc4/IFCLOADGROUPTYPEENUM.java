/*
 * Fixed set of five load group type constants, each passing its name string to ENUMERATION.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCLOADGROUPTYPEENUM extends ENUMERATION {

    public static final IFCLOADGROUPTYPEENUM LOAD_CASE         = new IFCLOADGROUPTYPEENUM("LOAD_CASE");
    public static final IFCLOADGROUPTYPEENUM LOAD_COMBINATION  = new IFCLOADGROUPTYPEENUM("LOAD_COMBINATION");
    public static final IFCLOADGROUPTYPEENUM LOAD_GROUP        = new IFCLOADGROUPTYPEENUM("LOAD_GROUP");
    public static final IFCLOADGROUPTYPEENUM USERDEFINED       = new IFCLOADGROUPTYPEENUM("USERDEFINED");
    public static final IFCLOADGROUPTYPEENUM NOTDEFINED		   = new IFCLOADGROUPTYPEENUM("NOTDEFINED");

    /**
     * Private, so only the five constants above exist and callers cannot build an instance from an
     * arbitrary string.
     */
    private IFCLOADGROUPTYPEENUM(final String value) {
        super(value);
    }

}
