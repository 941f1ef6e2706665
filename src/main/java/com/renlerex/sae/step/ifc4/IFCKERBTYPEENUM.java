/*
 * Closed set of two values, USERDEFINED and NOTDEFINED; the private constructor allows no others.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCKERBTYPEENUM extends ENUMERATION {

    public final static IFCKERBTYPEENUM USERDEFINED = new IFCKERBTYPEENUM("USERDEFINED");
    public final static IFCKERBTYPEENUM NOTDEFINED = new IFCKERBTYPEENUM("NOTDEFINED");

    private IFCKERBTYPEENUM(String value) {
        super(value);
    }
}
