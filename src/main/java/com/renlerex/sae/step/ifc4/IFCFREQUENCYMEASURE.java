/*
 * Wraps a frequency measure as a REAL built from a string or a double, usable wherever
 * IFCDERIVEDMEASUREVALUE is expected.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCFREQUENCYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCFREQUENCYMEASURE()
    {
    }

    public IFCFREQUENCYMEASURE(String value)
    {
        super(value);
    }

    public IFCFREQUENCYMEASURE(double value)
    {
        super(value);
    }
}
