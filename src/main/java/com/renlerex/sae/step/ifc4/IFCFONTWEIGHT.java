/*
 * Wraps a font weight value as a string, storing it through STRING.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.STRING;

public class IFCFONTWEIGHT extends STRING
{
    public IFCFONTWEIGHT()
    {
    }

    public IFCFONTWEIGHT(String value)
    {
        super(value);
    }
}
