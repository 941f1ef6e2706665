/*
 * Defines the fixed set of predefined kinds for a building element part type as seven named
 * constants, each built from its own name string and passed to the ENUMERATION base.
 */
package com.renlerex.sae.step.ifc4;

public class IFCBUILDINGELEMENTPARTTYPEENUM extends com.renlerex.ifc.ifc.ENUMERATION {
    /**
     * Because the constructor is private, no other class can create values beyond the constants
     * declared here.
     */
    private IFCBUILDINGELEMENTPARTTYPEENUM(String name) {
        super(name);
    }

    public static final IFCBUILDINGELEMENTPARTTYPEENUM APRON = new IFCBUILDINGELEMENTPARTTYPEENUM("APRON");

    public static final IFCBUILDINGELEMENTPARTTYPEENUM ARMOURUNIT = new IFCBUILDINGELEMENTPARTTYPEENUM("ARMOURUNIT");

    public static final IFCBUILDINGELEMENTPARTTYPEENUM INSULATION = new IFCBUILDINGELEMENTPARTTYPEENUM("INSULATION");

    public static final IFCBUILDINGELEMENTPARTTYPEENUM PRECASTPANEL = new IFCBUILDINGELEMENTPARTTYPEENUM("PRECASTPANEL");

    public static final IFCBUILDINGELEMENTPARTTYPEENUM SAFETYCAGE = new IFCBUILDINGELEMENTPARTTYPEENUM("SAFETYCAGE");

    /**
     * Each constant is one shared instance, created when the class is loaded.
     */
    public static final IFCBUILDINGELEMENTPARTTYPEENUM USERDEFINED = new IFCBUILDINGELEMENTPARTTYPEENUM("USERDEFINED");

    public static final IFCBUILDINGELEMENTPARTTYPEENUM NOTDEFINED = new IFCBUILDINGELEMENTPARTTYPEENUM("NOTDEFINED");
}
