/*
 * Wraps a font variant value as a string, storing it through STRING.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.STRING;

public class IFCFONTVARIANT extends STRING
{
    public IFCFONTVARIANT()
    {
    }

    public IFCFONTVARIANT(String value)
    {
        super(value);
    }
}
