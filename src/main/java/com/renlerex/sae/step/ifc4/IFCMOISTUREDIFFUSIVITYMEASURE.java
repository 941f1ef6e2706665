/*
 * Wraps a real number as a moisture diffusivity measure; each constructor only hands its argument
 * to REAL, which does any parsing.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

/**
 * A real value measuring moisture diffusivity.
 */
public class IFCMOISTUREDIFFUSIVITYMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE
{
    public IFCMOISTUREDIFFUSIVITYMEASURE()
    {
    }

    public IFCMOISTUREDIFFUSIVITYMEASURE(String value)
    {
        super(value);
    }

    public IFCMOISTUREDIFFUSIVITYMEASURE(double value)
    {
        super(value);
    }

}
