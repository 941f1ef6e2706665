/*
 * Three fixed constants, FACTORY, SITE and NOTDEFINED, each holding its own name as the
 * ENUMERATION value; the private constructor stops other code from creating more.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCASSEMBLYPLACEENUM extends ENUMERATION {

    private IFCASSEMBLYPLACEENUM(String value) {
        super(value);
    }

    public static final IFCASSEMBLYPLACEENUM FACTORY = new IFCASSEMBLYPLACEENUM("FACTORY");
    public static final IFCASSEMBLYPLACEENUM SITE = new IFCASSEMBLYPLACEENUM("SITE");
    public static final IFCASSEMBLYPLACEENUM NOTDEFINED = new IFCASSEMBLYPLACEENUM("NOTDEFINED");
}
