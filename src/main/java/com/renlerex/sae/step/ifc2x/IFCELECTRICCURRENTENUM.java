/*
 * Defines three fixed electric current kinds as named constants. The private constructor stops
 * other classes from creating new values, so these three are the only instances this class makes.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCELECTRICCURRENTENUM extends com.renlerex.ifc.ifc.ENUMERATION
{
    public static final IFCELECTRICCURRENTENUM ALTERNATING = new IFCELECTRICCURRENTENUM("ALTERNATING");
    public static final IFCELECTRICCURRENTENUM DIRECT = new IFCELECTRICCURRENTENUM("DIRECT");
    public static final IFCELECTRICCURRENTENUM NOTDEFINED = new IFCELECTRICCURRENTENUM("NOTDEFINED");

    private IFCELECTRICCURRENTENUM(String value)
    {
        super(value);
    }
}
