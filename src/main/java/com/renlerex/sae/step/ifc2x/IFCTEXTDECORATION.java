/*
 * Holds a string typed as a simple value, stored by the STRING superclass.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCTEXTDECORATION extends com.renlerex.ifc.ifc.STRING implements IFCSIMPLEVALUE
{
    public IFCTEXTDECORATION()
    {
    }

    public IFCTEXTDECORATION(String _value)
    {
        super(_value);
    }
}
