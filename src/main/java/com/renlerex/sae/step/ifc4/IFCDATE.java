/*
 * Typed string value that can be used wherever an IFCSIMPLEVALUE is expected; its STRING parent
 * holds the text.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.STRING;

public class IFCDATE extends STRING implements IFCSIMPLEVALUE
{
    public IFCDATE()
    {
    }
    
    public IFCDATE(String value)
    {
        super(value);
    }
}
