/*
 * Defines the fixed set of compressor type values as shared constants. Each constant carries a
 * name identical to its field name. The constructor is private, so code outside this class cannot
 * add values beyond the seventeen below, and compressor entities hold references to these
 * instances.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCOMPRESSORTYPEENUM extends ENUMERATION {

    /**
     * Each constant is created once during class initialisation, so one instance can be shared by
     * reference across many entities.
     */
    public static final IFCCOMPRESSORTYPEENUM BOOSTER = new IFCCOMPRESSORTYPEENUM("BOOSTER");

    public static final IFCCOMPRESSORTYPEENUM DYNAMIC = new IFCCOMPRESSORTYPEENUM("DYNAMIC");

    public static final IFCCOMPRESSORTYPEENUM HERMETIC = new IFCCOMPRESSORTYPEENUM("HERMETIC");

    public static final IFCCOMPRESSORTYPEENUM OPENTYPE = new IFCCOMPRESSORTYPEENUM("OPENTYPE");

    public static final IFCCOMPRESSORTYPEENUM RECIPROCATING = new IFCCOMPRESSORTYPEENUM("RECIPROCATING");

    public static final IFCCOMPRESSORTYPEENUM ROLLINGPISTON = new IFCCOMPRESSORTYPEENUM("ROLLINGPISTON");

    public static final IFCCOMPRESSORTYPEENUM ROTARY = new IFCCOMPRESSORTYPEENUM("ROTARY");

    public static final IFCCOMPRESSORTYPEENUM ROTARYVANE = new IFCCOMPRESSORTYPEENUM("ROTARYVANE");

    public static final IFCCOMPRESSORTYPEENUM SCROLL = new IFCCOMPRESSORTYPEENUM("SCROLL");

    public static final IFCCOMPRESSORTYPEENUM SEMIHERMETIC = new IFCCOMPRESSORTYPEENUM("SEMIHERMETIC");

    public static final IFCCOMPRESSORTYPEENUM SINGLESCREW = new IFCCOMPRESSORTYPEENUM("SINGLESCREW");

    public static final IFCCOMPRESSORTYPEENUM SINGLESTAGE = new IFCCOMPRESSORTYPEENUM("SINGLESTAGE");

    public static final IFCCOMPRESSORTYPEENUM TROCHOIDAL = new IFCCOMPRESSORTYPEENUM("TROCHOIDAL");

    public static final IFCCOMPRESSORTYPEENUM TWINSCREW = new IFCCOMPRESSORTYPEENUM("TWINSCREW");

    public static final IFCCOMPRESSORTYPEENUM WELDEDSHELLHERMETIC = new IFCCOMPRESSORTYPEENUM("WELDEDSHELLHERMETIC");

    public static final IFCCOMPRESSORTYPEENUM USERDEFINED = new IFCCOMPRESSORTYPEENUM("USERDEFINED");

    public static final IFCCOMPRESSORTYPEENUM NOTDEFINED = new IFCCOMPRESSORTYPEENUM("NOTDEFINED");

    /**
     * Hands the name to the ENUMERATION constructor; this class keeps no other state.
     */
    private IFCCOMPRESSORTYPEENUM(final String internalName) {
        super(internalName);
    }
}
