/*
 * Wraps a font style value as a string through the STRING superclass.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.STRING;

public class IFCFONTSTYLE extends STRING
{
    public IFCFONTSTYLE()
    {
    }

    public IFCFONTSTYLE(String value)
    {
        super(value);
    }
}
