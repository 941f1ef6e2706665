/*
 * Fixed set of four junction-box type values. The private constructor stops other classes from
 * creating more, so these static constants are the only instances.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCJUNCTIONBOXTYPEENUM extends ENUMERATION {

    public final static IFCJUNCTIONBOXTYPEENUM DATA = new IFCJUNCTIONBOXTYPEENUM("DATA");
    public final static IFCJUNCTIONBOXTYPEENUM POWER = new IFCJUNCTIONBOXTYPEENUM("POWER");
    public final static IFCJUNCTIONBOXTYPEENUM USERDEFINED = new IFCJUNCTIONBOXTYPEENUM("USERDEFINED");
    public final static IFCJUNCTIONBOXTYPEENUM NOTDEFINED = new IFCJUNCTIONBOXTYPEENUM("NOTDEFINED");

    private IFCJUNCTIONBOXTYPEENUM(String value) {
        super(value);
    }
}
