/*
 * Defines ten bridge type constants, each created once when the class loads with its field name as
 * its string. The private constructor stops outside code from creating more instances. This is the
 * type that IFCBRIDGE stores as predefinedType.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCBRIDGETYPEENUM
    extends ENUMERATION
{
    public static final IFCBRIDGETYPEENUM ARCHED
        = new IFCBRIDGETYPEENUM("ARCHED");
    public static final IFCBRIDGETYPEENUM CABLE_STAYED
        = new IFCBRIDGETYPEENUM("CABLE_STAYED");
    public static final IFCBRIDGETYPEENUM CANTILEVER
        = new IFCBRIDGETYPEENUM("CANTILEVER");
    public static final IFCBRIDGETYPEENUM CULVERT
        = new IFCBRIDGETYPEENUM("CULVERT");
    public static final IFCBRIDGETYPEENUM FRAMEWORK
        = new IFCBRIDGETYPEENUM("FRAMEWORK");
    public static final IFCBRIDGETYPEENUM GIRDER
        = new IFCBRIDGETYPEENUM("GIRDER");
    public static final IFCBRIDGETYPEENUM SUSPENSION
        = new IFCBRIDGETYPEENUM("SUSPENSION");
    public static final IFCBRIDGETYPEENUM TRUSS
        = new IFCBRIDGETYPEENUM("TRUSS");
    public static final IFCBRIDGETYPEENUM USERDEFINED
         = new IFCBRIDGETYPEENUM("USERDEFINED");
    public static final IFCBRIDGETYPEENUM NOTDEFINED
        = new IFCBRIDGETYPEENUM("NOTDEFINED");
    
    /**
     * Hands the string straight to ENUMERATION; CABLE_STAYED, for example, is built from
     * "CABLE_STAYED".
     */
    private IFCBRIDGETYPEENUM(String val) {
        super(val);
    }
}
