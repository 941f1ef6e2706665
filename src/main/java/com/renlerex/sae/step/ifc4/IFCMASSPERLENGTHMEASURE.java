/*
 * A REAL subtype usable wherever an IFCDERIVEDMEASUREVALUE is expected; both constructors pass
 * their text or double straight to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCMASSPERLENGTHMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    
    public IFCMASSPERLENGTHMEASURE()
    {}
    
    
    public IFCMASSPERLENGTHMEASURE(String value)
    {
        super(value);
    }
    
    
    public IFCMASSPERLENGTHMEASURE(double value)
    {
        super(value);
    }
    
}
