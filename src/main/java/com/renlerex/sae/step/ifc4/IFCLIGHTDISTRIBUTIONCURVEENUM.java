/*
 * Closed set of four light distribution curve constants. Each constant passes its name string to
 * ENUMERATION.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCLIGHTDISTRIBUTIONCURVEENUM extends ENUMERATION {


    public static final IFCLIGHTDISTRIBUTIONCURVEENUM TYPE_A = new IFCLIGHTDISTRIBUTIONCURVEENUM("TYPE_A");

    public static final IFCLIGHTDISTRIBUTIONCURVEENUM TYPE_B = new IFCLIGHTDISTRIBUTIONCURVEENUM("TYPE_B");

    public static final IFCLIGHTDISTRIBUTIONCURVEENUM TYPE_C = new IFCLIGHTDISTRIBUTIONCURVEENUM("TYPE_C");

    public static final IFCLIGHTDISTRIBUTIONCURVEENUM NOTDEFINED = new IFCLIGHTDISTRIBUTIONCURVEENUM("NOTDEFINED");

    /**
     * Because the constructor is private, code outside this class cannot create further values.
     * Callers therefore always get one of the four shared instances.
     */
    private IFCLIGHTDISTRIBUTIONCURVEENUM(String value) {
        super(value);
    }
}
