/*
 * Wraps a real-number value that can be built empty, from text or from a double, and used wherever
 * IFCMEASUREVALUE is expected.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCAMOUNTOFSUBSTANCEMEASURE extends REAL implements IFCMEASUREVALUE
{
    public IFCAMOUNTOFSUBSTANCEMEASURE()
    {
    }
    
    public IFCAMOUNTOFSUBSTANCEMEASURE(String inputstring)
    {
        super(inputstring);
    }
    
    public IFCAMOUNTOFSUBSTANCEMEASURE(double inputvalue)
    {
        super(inputvalue);
    }
}
