package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

/**
 *The monetary measure is expressed as a real number and is related to a specific unit.
 */
public class IFCMONETARYMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE
{
    public IFCMONETARYMEASURE()
    {
    }

    /**
     * Only the number is stored here. The currency is not held by this class.
     */
    public IFCMONETARYMEASURE(String value)
    {
        super(value);
    }

    public IFCMONETARYMEASURE(double value)
    {
        super(value);
    }

}
