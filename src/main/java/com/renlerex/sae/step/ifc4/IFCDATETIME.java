/*
 * A separate typed string that also counts as an IFCSIMPLEVALUE; the text is held by its STRING
 * parent.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.STRING;

public class IFCDATETIME extends STRING implements IFCSIMPLEVALUE
{
    public IFCDATETIME()
    {
    }
    
    public IFCDATETIME(String value)
    {
        super(value);
    }
}
