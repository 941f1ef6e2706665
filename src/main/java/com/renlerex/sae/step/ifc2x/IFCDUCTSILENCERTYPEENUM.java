/*
 * Closed set of five named constants; the private constructor passes each constant's own name to
 * ENUMERATION, so no further instances can be made outside this class and callers pick one of
 * these five fields.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

@SuppressWarnings("serial")
public class IFCDUCTSILENCERTYPEENUM extends ENUMERATION {

    public static final IFCDUCTSILENCERTYPEENUM FLATOVAL = new IFCDUCTSILENCERTYPEENUM("FLATOVAL");
    public static final IFCDUCTSILENCERTYPEENUM RECTANGULAR = new IFCDUCTSILENCERTYPEENUM("RECTANGULAR");
    public static final IFCDUCTSILENCERTYPEENUM ROUND = new IFCDUCTSILENCERTYPEENUM("ROUND");
    public static final IFCDUCTSILENCERTYPEENUM USERDEFINED = new IFCDUCTSILENCERTYPEENUM("USERDEFINED");
    public static final IFCDUCTSILENCERTYPEENUM NOTDEFINED = new IFCDUCTSILENCERTYPEENUM("NOTDEFINED");

    private IFCDUCTSILENCERTYPEENUM(String e) {
        super(e);
    }
}
