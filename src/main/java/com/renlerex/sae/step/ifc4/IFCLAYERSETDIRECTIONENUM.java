/*
 * Defines exactly three direction values, AXIS1 to AXIS3, as shared constants. Each constant
 * passes its own name as its value. The private constructor stops code outside this class from
 * creating any further values.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCLAYERSETDIRECTIONENUM extends ENUMERATION
{

    public static final IFCLAYERSETDIRECTIONENUM AXIS1 = new IFCLAYERSETDIRECTIONENUM("AXIS1");
    public static final IFCLAYERSETDIRECTIONENUM AXIS2 = new IFCLAYERSETDIRECTIONENUM("AXIS2");
    public static final IFCLAYERSETDIRECTIONENUM AXIS3 = new IFCLAYERSETDIRECTIONENUM("AXIS3");

    private IFCLAYERSETDIRECTIONENUM(String defaultValue)
    {
        super(defaultValue);
    }
}
