/*
 * Fixed set of address purposes held as shared constants. The private constructor keeps other
 * classes from making more, so these five are the only values and can be compared by reference.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCADDRESSTYPEENUM extends ENUMERATION {

    public static final IFCADDRESSTYPEENUM OFFICE = new IFCADDRESSTYPEENUM("OFFICE");
    public static final IFCADDRESSTYPEENUM SITE = new IFCADDRESSTYPEENUM("SITE");
    public static final IFCADDRESSTYPEENUM HOME = new IFCADDRESSTYPEENUM("HOME");
    public static final IFCADDRESSTYPEENUM DISTRIBUTIONPOINT = new IFCADDRESSTYPEENUM("DISTRIBUTIONPOINT");
    public static final IFCADDRESSTYPEENUM USERDEFINED = new IFCADDRESSTYPEENUM("USERDEFINED");

    private IFCADDRESSTYPEENUM(String typo) {
        super(typo);
    }
}
