/*
 * Holds a string typed as a simple value, stored by the STRING superclass.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCTEXTALIGNMENT extends com.renlerex.ifc.ifc.STRING implements IFCSIMPLEVALUE
{
    public IFCTEXTALIGNMENT()
    {
    }

    public IFCTEXTALIGNMENT(String _value)
    {
        super(_value);
    }
}
