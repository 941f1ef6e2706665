/*
 * Defines the fixed set of condenser type values as nine shared constants whose names repeat their
 * field names. The private constructor keeps code outside this class from adding values, so
 * condenser entities and condenser types can only hold one of these or null.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCONDENSERTYPEENUM extends ENUMERATION {

    public static final IFCCONDENSERTYPEENUM AIRCOOLED = new IFCCONDENSERTYPEENUM("AIRCOOLED");

    public static final IFCCONDENSERTYPEENUM EVAPORATIVECOOLED = new IFCCONDENSERTYPEENUM("EVAPORATIVECOOLED");

    public static final IFCCONDENSERTYPEENUM WATERCOOLED = new IFCCONDENSERTYPEENUM("WATERCOOLED");

    public static final IFCCONDENSERTYPEENUM WATERCOOLEDBRAZEDPLATE = new IFCCONDENSERTYPEENUM("WATERCOOLEDBRAZEDPLATE");

    public static final IFCCONDENSERTYPEENUM WATERCOOLEDSHELLCOIL = new IFCCONDENSERTYPEENUM("WATERCOOLEDSHELLCOIL");

    public static final IFCCONDENSERTYPEENUM WATERCOOLEDSHELLTUBE = new IFCCONDENSERTYPEENUM("WATERCOOLEDSHELLTUBE");

    public static final IFCCONDENSERTYPEENUM WATERCOOLEDTUBEINTUBE = new IFCCONDENSERTYPEENUM("WATERCOOLEDTUBEINTUBE");

    public static final IFCCONDENSERTYPEENUM USERDEFINED = new IFCCONDENSERTYPEENUM("USERDEFINED");

    public static final IFCCONDENSERTYPEENUM NOTDEFINED = new IFCCONDENSERTYPEENUM("NOTDEFINED");

    /**
     * Only the constant initialisers above call this constructor.
     */
    private IFCCONDENSERTYPEENUM(final String internalName) {
        super(internalName);
    }
}
