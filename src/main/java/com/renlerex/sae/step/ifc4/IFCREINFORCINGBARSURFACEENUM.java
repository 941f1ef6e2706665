/*
 * Defines the two surface values a reinforcing bar can carry as shared constants.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCREINFORCINGBARSURFACEENUM extends ENUMERATION {

    public static final IFCREINFORCINGBARSURFACEENUM PLAIN = new IFCREINFORCINGBARSURFACEENUM("PLAIN");
    public static final IFCREINFORCINGBARSURFACEENUM TEXTURED = new IFCREINFORCINGBARSURFACEENUM("TEXTURED");

    /**
     * Private, so code outside this class cannot create values beyond PLAIN and TEXTURED.
     */
    private IFCREINFORCINGBARSURFACEENUM(final String name) {
        super(name);
    }
}
