package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;

/**
 * Ein IfcInteger ist ein fundamentaler einfacher Begriff.
 */
public class IFCINTEGER extends INTEGER implements IFCSIMPLEVALUE
{
    public IFCINTEGER() {}

    /**
     * Only a text constructor exists; there is no numeric overload.
     */
    public IFCINTEGER(String value)
    {
        super(value);
    }
}
