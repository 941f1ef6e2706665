/*
 * Fixed set of fifteen sensor kinds: thirteen named kinds plus USERDEFINED and NOTDEFINED. Each is
 * built once in the static block with text equal to its field name.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSENSORTYPEENUM extends ENUMERATION
{
    public static final IFCSENSORTYPEENUM CO2SENSOR;
    public static final IFCSENSORTYPEENUM FIRESENSOR;
    public static final IFCSENSORTYPEENUM FLOWSENSOR;
    public static final IFCSENSORTYPEENUM GASSENSOR;
    public static final IFCSENSORTYPEENUM HEATSENSOR;
    public static final IFCSENSORTYPEENUM HUMIDITYSENSOR;
    public static final IFCSENSORTYPEENUM LIGHTSENSOR;
    public static final IFCSENSORTYPEENUM MOISTURESENSOR;
    public static final IFCSENSORTYPEENUM MOVEMENTSENSOR;
    public static final IFCSENSORTYPEENUM PRESSURESENSOR;
    public static final IFCSENSORTYPEENUM SMOKESENSOR;
    public static final IFCSENSORTYPEENUM SOUNDSENSOR;
    public static final IFCSENSORTYPEENUM TEMPERATURESENSOR;
    /**
     * USERDEFINED and NOTDEFINED are ordinary constants here; nothing in this class links
     * USERDEFINED to any extra data.
     */
    public static final IFCSENSORTYPEENUM USERDEFINED;
    public static final IFCSENSORTYPEENUM NOTDEFINED;
    
    /**
     * Private, so no code outside this class can create values; any sensor type refers to one of
     * the constants declared above.
     */
    private IFCSENSORTYPEENUM(final String s) {
        super(s);
    }
    
    static {
        // Each final field is assigned exactly once here when the class initializes, so code in
        // other classes reads non-null constants.
        CO2SENSOR = new IFCSENSORTYPEENUM("CO2SENSOR");
        FIRESENSOR = new IFCSENSORTYPEENUM("FIRESENSOR");
        FLOWSENSOR = new IFCSENSORTYPEENUM("FLOWSENSOR");
        GASSENSOR = new IFCSENSORTYPEENUM("GASSENSOR");
        HEATSENSOR = new IFCSENSORTYPEENUM("HEATSENSOR");
        HUMIDITYSENSOR = new IFCSENSORTYPEENUM("HUMIDITYSENSOR");
        LIGHTSENSOR = new IFCSENSORTYPEENUM("LIGHTSENSOR");
        MOISTURESENSOR = new IFCSENSORTYPEENUM("MOISTURESENSOR");
        MOVEMENTSENSOR = new IFCSENSORTYPEENUM("MOVEMENTSENSOR");
        PRESSURESENSOR = new IFCSENSORTYPEENUM("PRESSURESENSOR");
        SMOKESENSOR = new IFCSENSORTYPEENUM("SMOKESENSOR");
        SOUNDSENSOR = new IFCSENSORTYPEENUM("SOUNDSENSOR");
        TEMPERATURESENSOR = new IFCSENSORTYPEENUM("TEMPERATURESENSOR");
        USERDEFINED = new IFCSENSORTYPEENUM("USERDEFINED");
        NOTDEFINED = new IFCSENSORTYPEENUM("NOTDEFINED");
    }
}
