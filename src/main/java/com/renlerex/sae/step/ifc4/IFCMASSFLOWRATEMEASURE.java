/*
 * A REAL subtype usable wherever an IFCDERIVEDMEASUREVALUE is expected; both constructors pass
 * their text or double straight to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCMASSFLOWRATEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    
    public IFCMASSFLOWRATEMEASURE()
    {}
    
    
    public IFCMASSFLOWRATEMEASURE(String value)
    {
        super(value);
    }
    
    
    public IFCMASSFLOWRATEMEASURE(double value)
    {
        super(value);
    }
    
}
