/*
 * Real-valued measure built from a string or a double, both passed straight to REAL, and typed as
 * IFCDERIVEDMEASUREVALUE.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCWARPINGCONSTANTMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCWARPINGCONSTANTMEASURE()
    {
    }

    public IFCWARPINGCONSTANTMEASURE(
                String input)
    {
        super(input);
    }

    public IFCWARPINGCONSTANTMEASURE(
                double input)
    {
        super(input);
    }
}
