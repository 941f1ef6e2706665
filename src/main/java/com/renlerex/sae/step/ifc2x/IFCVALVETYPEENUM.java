/*
 * Lists the predefined valve kinds as twenty-three ENUMERATION constants whose stored strings
 * equal their field names. The private constructor means no value outside this list can be created
 * from other classes. IFCVALVETYPE stores one of these constants in its predefinedType attribute.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * An enumeration of predefined valve types.
 *
 */
public class IFCVALVETYPEENUM extends ENUMERATION {

    /**
     * Each string argument repeats its constant's name exactly; a new constant should follow the
     * same rule.
     */
    public static final IFCVALVETYPEENUM AIRRELEASE = new IFCVALVETYPEENUM("AIRRELEASE");
    public static final IFCVALVETYPEENUM ANTIVACUUM = new IFCVALVETYPEENUM("ANTIVACUUM");
    public static final IFCVALVETYPEENUM CHANGEOVER = new IFCVALVETYPEENUM("CHANGEOVER");
    public static final IFCVALVETYPEENUM CHECK = new IFCVALVETYPEENUM("CHECK");
    public static final IFCVALVETYPEENUM COMMISSIONING = new IFCVALVETYPEENUM("COMMISSIONING");
    public static final IFCVALVETYPEENUM DIVERTING = new IFCVALVETYPEENUM("DIVERTING");
    public static final IFCVALVETYPEENUM DRAWOFFCOCK = new IFCVALVETYPEENUM("DRAWOFFCOCK");
    public static final IFCVALVETYPEENUM DOUBLECHECK = new IFCVALVETYPEENUM("DOUBLECHECK");
    public static final IFCVALVETYPEENUM DOUBLEREGULATING = new IFCVALVETYPEENUM("DOUBLEREGULATING");
    public static final IFCVALVETYPEENUM FAUCET = new IFCVALVETYPEENUM("FAUCET");
    public static final IFCVALVETYPEENUM FLUSHING = new IFCVALVETYPEENUM("FLUSHING");
    public static final IFCVALVETYPEENUM GASCOCK = new IFCVALVETYPEENUM("GASCOCK");
    public static final IFCVALVETYPEENUM GASTAP = new IFCVALVETYPEENUM("GASTAP");
    public static final IFCVALVETYPEENUM ISOLATING = new IFCVALVETYPEENUM("ISOLATING");
    public static final IFCVALVETYPEENUM MIXING = new IFCVALVETYPEENUM("MIXING");
    public static final IFCVALVETYPEENUM PRESSUREREDUCING = new IFCVALVETYPEENUM("PRESSUREREDUCING");
    public static final IFCVALVETYPEENUM PRESSURERELIEF = new IFCVALVETYPEENUM("PRESSURERELIEF");
    public static final IFCVALVETYPEENUM REGULATING = new IFCVALVETYPEENUM("REGULATING");
    public static final IFCVALVETYPEENUM SAFETYCUTOFF = new IFCVALVETYPEENUM("SAFETYCUTOFF");
    public static final IFCVALVETYPEENUM STEAMTRAP = new IFCVALVETYPEENUM("STEAMTRAP");
    public static final IFCVALVETYPEENUM STOPCOCK = new IFCVALVETYPEENUM("STOPCOCK");
    /**
     * USERDEFINED and NOTDEFINED close the list as the two entries that name no specific valve
     * kind.
     */
    public static final IFCVALVETYPEENUM USERDEFINED = new IFCVALVETYPEENUM("USERDEFINED");
    public static final IFCVALVETYPEENUM NOTDEFINED = new IFCVALVETYPEENUM("NOTDEFINED");

    /**
     * Private, so instances come only from the constants above; the text goes unchanged to
     * ENUMERATION.
     */
    private IFCVALVETYPEENUM(String aValue) {
        super(aValue);
    }
}
