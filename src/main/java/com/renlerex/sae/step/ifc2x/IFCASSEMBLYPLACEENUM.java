/*
 * Three fixed constants for where an assembly is made: site, factory or not defined.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCASSEMBLYPLACEENUM extends ENUMERATION {
    public static final IFCASSEMBLYPLACEENUM SITE     = new IFCASSEMBLYPLACEENUM("SITE");
    public static final IFCASSEMBLYPLACEENUM FACTORY     = new IFCASSEMBLYPLACEENUM("FACTORY");
    public static final IFCASSEMBLYPLACEENUM NOTDEFINED     = new IFCASSEMBLYPLACEENUM("NOTDEFINED");

    /**
     * Private, so only the constants declared here exist.
     */
    private  IFCASSEMBLYPLACEENUM(String val) {
        super(val);
    }
}
