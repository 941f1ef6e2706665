/*
 * Lists five data origins, from MEASURED to NOTDEFINED, as shared constants. They are built
 * through a private constructor, so outside code cannot add more instances.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCDATAORIGINENUM extends ENUMERATION
{
    public static final IFCDATAORIGINENUM MEASURED = new IFCDATAORIGINENUM("MEASURED");
    public static final IFCDATAORIGINENUM PREDICTED = new IFCDATAORIGINENUM("PREDICTED");
    public static final IFCDATAORIGINENUM SIMULATED = new IFCDATAORIGINENUM("SIMULATED");
    public static final IFCDATAORIGINENUM USERDEFINED = new IFCDATAORIGINENUM("USERDEFINED");
    public static final IFCDATAORIGINENUM NOTDEFINED = new IFCDATAORIGINENUM("NOTDEFINED");
    
    /**
     * Passes the constant's name text to the ENUMERATION parent.
     */
    private IFCDATAORIGINENUM(String value)
    {
        super(value);
    }
}
