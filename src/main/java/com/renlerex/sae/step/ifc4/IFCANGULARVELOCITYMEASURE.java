/*
 * Wraps a real-number value that can be built empty, from text or from a double, and used wherever
 * IFCDERIVEDMEASUREVALUE is expected.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCANGULARVELOCITYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCANGULARVELOCITYMEASURE()
    {
    }
    
    public IFCANGULARVELOCITYMEASURE(String inputstring)
    {
        super(inputstring);
    }
    
    public IFCANGULARVELOCITYMEASURE(double inputvalue)
    {
        super(inputvalue);
    }
}
