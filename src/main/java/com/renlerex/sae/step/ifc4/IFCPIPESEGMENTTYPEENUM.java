/*
 * Defines the fixed set of pipe segment kinds as string-backed ENUMERATION constants, used by
 * IFCPIPESEGMENT and IFCPIPESEGMENTTYPE. Each is created once at class load.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCPIPESEGMENTTYPEENUM extends ENUMERATION {

    public static final IFCPIPESEGMENTTYPEENUM CULVERT = new IFCPIPESEGMENTTYPEENUM("CULVERT");
    public static final IFCPIPESEGMENTTYPEENUM FLEXIBLESEGMENT = new IFCPIPESEGMENTTYPEENUM(
            "FLEXIBLESEGMENT");
    public static final IFCPIPESEGMENTTYPEENUM GUTTER = new IFCPIPESEGMENTTYPEENUM("GUTTER");
    public static final IFCPIPESEGMENTTYPEENUM RIGIDSEGMENT = new IFCPIPESEGMENTTYPEENUM("RIGIDSEGMENT");
    public static final IFCPIPESEGMENTTYPEENUM SPOOL = new IFCPIPESEGMENTTYPEENUM("SPOOL");
    public static final IFCPIPESEGMENTTYPEENUM USERDEFINED = new IFCPIPESEGMENTTYPEENUM("USERDEFINED");
    public static final IFCPIPESEGMENTTYPEENUM NOTDEFINED = new IFCPIPESEGMENTTYPEENUM("NOTDEFINED");

    /**
     * Private, so outside code cannot add values, and the seven constants above are the complete
     * set.
     */
    private IFCPIPESEGMENTTYPEENUM(String value) {
        super(value);
    }
}
