/*
 * Defines the fixed set of predefined kinds for a building system as eight named constants, each
 * built from its own name and passed to the ENUMERATION base.
 */
package com.renlerex.sae.step.ifc4;

public class IFCBUILDINGSYSTEMTYPEENUM extends com.renlerex.ifc.ifc.ENUMERATION {
    /**
     * The private constructor stops other classes from adding values, so only these eight
     * constants can exist.
     */
    private IFCBUILDINGSYSTEMTYPEENUM(String name) {
        super(name);
    }

    public static final IFCBUILDINGSYSTEMTYPEENUM FENESTRATION = new IFCBUILDINGSYSTEMTYPEENUM("FENESTRATION");

    public static final IFCBUILDINGSYSTEMTYPEENUM FOUNDATION = new IFCBUILDINGSYSTEMTYPEENUM("FOUNDATION");

    public static final IFCBUILDINGSYSTEMTYPEENUM LOADBEARING = new IFCBUILDINGSYSTEMTYPEENUM("LOADBEARING");

    public static final IFCBUILDINGSYSTEMTYPEENUM OUTERSHELL = new IFCBUILDINGSYSTEMTYPEENUM("OUTERSHELL");

    public static final IFCBUILDINGSYSTEMTYPEENUM SHADING = new IFCBUILDINGSYSTEMTYPEENUM("SHADING");

    public static final IFCBUILDINGSYSTEMTYPEENUM TRANSPORT = new IFCBUILDINGSYSTEMTYPEENUM("TRANSPORT");

    /**
     * Each constant is one shared instance, created when the class is loaded.
     */
    public static final IFCBUILDINGSYSTEMTYPEENUM USERDEFINED = new IFCBUILDINGSYSTEMTYPEENUM("USERDEFINED");

    public static final IFCBUILDINGSYSTEMTYPEENUM NOTDEFINED = new IFCBUILDINGSYSTEMTYPEENUM("NOTDEFINED");
}
