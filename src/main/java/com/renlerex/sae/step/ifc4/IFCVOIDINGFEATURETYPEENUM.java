/*
 * Gives the fixed set of predefined voiding feature kinds. The private constructor means only the
 * eight constants below exist, and each passes its own name as text to ENUMERATION.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCVOIDINGFEATURETYPEENUM extends ENUMERATION {

    private IFCVOIDINGFEATURETYPEENUM(String e) {
        super(e);
    }

    public static final IFCVOIDINGFEATURETYPEENUM CHAMFER =  new IFCVOIDINGFEATURETYPEENUM("CHAMFER");
    public static final IFCVOIDINGFEATURETYPEENUM CUTOUT =  new IFCVOIDINGFEATURETYPEENUM("CUTOUT");
    public static final IFCVOIDINGFEATURETYPEENUM EDGE =  new IFCVOIDINGFEATURETYPEENUM("EDGE");
    public static final IFCVOIDINGFEATURETYPEENUM HOLE =  new IFCVOIDINGFEATURETYPEENUM("HOLE");
    public static final IFCVOIDINGFEATURETYPEENUM MITER =  new IFCVOIDINGFEATURETYPEENUM("MITER");
    public static final IFCVOIDINGFEATURETYPEENUM NOTCH =  new IFCVOIDINGFEATURETYPEENUM("NOTCH");
    public static final IFCVOIDINGFEATURETYPEENUM USERDEFINED =  new IFCVOIDINGFEATURETYPEENUM("USERDEFINED");
    public static final IFCVOIDINGFEATURETYPEENUM NOTDEFINED =  new IFCVOIDINGFEATURETYPEENUM("NOTDEFINED");

}
