/*
 * An integer type built either empty or from its text form, which is passed straight to the
 * parent.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;

@SuppressWarnings("all")
public class IFCDIMENSIONCOUNT extends INTEGER
{
    public IFCDIMENSIONCOUNT()
    {
    }

    public IFCDIMENSIONCOUNT(String value)
    {
        super(value);
    }
}
