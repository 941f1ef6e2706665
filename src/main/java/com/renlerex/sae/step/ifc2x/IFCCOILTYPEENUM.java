/*
 * Defines the fixed set of coil kinds as eight shared constants, each created once with its name
 * string passed to the ENUMERATION parent.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCOILTYPEENUM
        extends ENUMERATION {

    public static final IFCCOILTYPEENUM DXCOOLINGCOIL = new IFCCOILTYPEENUM(
            "DXCOOLINGCOIL");
    public static final IFCCOILTYPEENUM WATERCOOLINGCOIL = new IFCCOILTYPEENUM(
            "WATERCOOLINGCOIL");
    public static final IFCCOILTYPEENUM STEAMHEATINGCOIL = new IFCCOILTYPEENUM(
            "STEAMHEATINGCOIL");
    public static final IFCCOILTYPEENUM WATERHEATINGCOIL = new IFCCOILTYPEENUM(
            "WATERHEATINGCOIL");
    public static final IFCCOILTYPEENUM ELECTRICHEATINGCOIL = new
            IFCCOILTYPEENUM("ELECTRICHEATINGCOIL");
    public static final IFCCOILTYPEENUM GASHEATINGCOIL = new IFCCOILTYPEENUM(
            "GASHEATINGCOIL");
    /**
     * USERDEFINED and NOTDEFINED are ordinary constants here, created the same way as the six
     * specific kinds.
     */
    public static final IFCCOILTYPEENUM USERDEFINED = new IFCCOILTYPEENUM(
            "USERDEFINED");
    public static final IFCCOILTYPEENUM NOTDEFINED = new IFCCOILTYPEENUM(
            "NOTDEFINED");

    /**
     * Private, so only the constants declared above are created by this class and callers must use
     * them.
     */
    private IFCCOILTYPEENUM(String value) {
        super(value);
    }

}
