/*
 * Wraps a force measure as a REAL built from a string or a double, usable wherever
 * IFCDERIVEDMEASUREVALUE is expected.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCFORCEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCFORCEMEASURE()
    {
    }

    public IFCFORCEMEASURE(String value)
    {
        super(value);
    }

    public IFCFORCEMEASURE(double value)
    {
        super(value);
    }
}
