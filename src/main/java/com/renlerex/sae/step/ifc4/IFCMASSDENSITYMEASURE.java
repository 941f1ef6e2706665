/*
 * A REAL subtype usable wherever an IFCDERIVEDMEASUREVALUE is expected; both constructors pass
 * their text or double straight to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCMASSDENSITYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    
    public IFCMASSDENSITYMEASURE()
    {}
    
    
    public IFCMASSDENSITYMEASURE(String value)
    {
        super(value);
    }
    
    
    public IFCMASSDENSITYMEASURE(double value)
    {
        super(value);
    }
    
}
