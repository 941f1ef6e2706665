/*
 * A REAL subtype usable wherever an IFCMEASUREVALUE is expected; both constructors pass their text
 * or double straight to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCMASSMEASURE extends REAL implements IFCMEASUREVALUE
{
    
    public IFCMASSMEASURE()
    {}
    
    
    public IFCMASSMEASURE(String value)
    {
        super(value);
    }
    
    
    public IFCMASSMEASURE(double value)
    {
        super(value);
    }
    
}
