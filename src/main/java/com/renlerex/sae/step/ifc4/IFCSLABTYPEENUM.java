/*
 * Defines the fixed set of slab kinds as eleven shared constants, each passing its token string to
 * ENUMERATION; IFCSLAB and IFCSLABTYPE store one of these as their predefined type.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSLABTYPEENUM extends ENUMERATION {

    public static final IFCSLABTYPEENUM APPROACH_SLAB = new IFCSLABTYPEENUM("APPROACH_SLAB");
    public static final IFCSLABTYPEENUM BASESLAB = new IFCSLABTYPEENUM("BASESLAB");
    public static final IFCSLABTYPEENUM FLOOR = new IFCSLABTYPEENUM("FLOOR");
    public static final IFCSLABTYPEENUM LANDING = new IFCSLABTYPEENUM("LANDING");
    public static final IFCSLABTYPEENUM PAVING = new IFCSLABTYPEENUM("PAVING");
    public static final IFCSLABTYPEENUM ROOF = new IFCSLABTYPEENUM("ROOF");
    public static final IFCSLABTYPEENUM SIDEWALK = new IFCSLABTYPEENUM("SIDEWALK");
    public static final IFCSLABTYPEENUM TRACKSLAB = new IFCSLABTYPEENUM("TRACKSLAB");
    public static final IFCSLABTYPEENUM WEARING = new IFCSLABTYPEENUM("WEARING");
    public static final IFCSLABTYPEENUM USERDEFINED = new IFCSLABTYPEENUM("USERDEFINED");
    public static final IFCSLABTYPEENUM NOTDEFINED = new IFCSLABTYPEENUM("NOTDEFINED");

    /**
     * Private, so no code outside this class can create further instances; the eleven constants
     * are the only values, and two references to the same kind point to the same object.
     */
    private IFCSLABTYPEENUM(String value) {
        super(value);
    }
}
