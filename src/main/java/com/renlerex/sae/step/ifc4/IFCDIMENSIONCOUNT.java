/*
 * Integer value type derived from INTEGER, built empty or from a string.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.INTEGER;

public class IFCDIMENSIONCOUNT extends INTEGER
{
    public IFCDIMENSIONCOUNT()
    {
    }

    public IFCDIMENSIONCOUNT(String arg)
    {
        super(arg);
    }
}
