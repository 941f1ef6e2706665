/*
 * Fixed set of five address purpose codes; each constant passes its own name to the ENUMERATION
 * base.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCADDRESSTYPEENUM extends ENUMERATION {

    public static final IFCADDRESSTYPEENUM DISTRIBUTIONPOINT = new IFCADDRESSTYPEENUM("DISTRIBUTIONPOINT");

    public static final IFCADDRESSTYPEENUM HOME = new IFCADDRESSTYPEENUM("HOME");

    public static final IFCADDRESSTYPEENUM OFFICE = new IFCADDRESSTYPEENUM("OFFICE");

    public static final IFCADDRESSTYPEENUM SITE = new IFCADDRESSTYPEENUM("SITE");

    public static final IFCADDRESSTYPEENUM USERDEFINED = new IFCADDRESSTYPEENUM("USERDEFINED");

    /**
     * Private, so code outside this class cannot create new values and must use the constants
     * above.
     */
    private IFCADDRESSTYPEENUM(String value) {
        super(value);
    }

}
