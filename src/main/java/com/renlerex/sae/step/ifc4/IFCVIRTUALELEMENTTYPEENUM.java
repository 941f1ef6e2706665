/*
 * Gives the fixed set of predefined virtual element kinds. The private constructor allows only the
 * five constants below, and each passes its own name as text to ENUMERATION.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCVIRTUALELEMENTTYPEENUM extends ENUMERATION {

    private IFCVIRTUALELEMENTTYPEENUM(String e) {
        super(e);
    }

    public static final IFCVIRTUALELEMENTTYPEENUM BOUNDARY =  new IFCVIRTUALELEMENTTYPEENUM("BOUNDARY");
    public static final IFCVIRTUALELEMENTTYPEENUM CLEARANCE =  new IFCVIRTUALELEMENTTYPEENUM("CLEARANCE");
    public static final IFCVIRTUALELEMENTTYPEENUM PROVISIONFORVOID =  new IFCVIRTUALELEMENTTYPEENUM("PROVISIONFORVOID");
    public static final IFCVIRTUALELEMENTTYPEENUM USERDEFINED =  new IFCVIRTUALELEMENTTYPEENUM("USERDEFINED");
    public static final IFCVIRTUALELEMENTTYPEENUM NOTDEFINED =  new IFCVIRTUALELEMENTTYPEENUM("NOTDEFINED");

}
