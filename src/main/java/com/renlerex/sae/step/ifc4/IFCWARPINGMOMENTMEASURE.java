/*
 * Real-valued measure built from a string or a double via REAL; implementing
 * IFCWARPINGSTIFFNESSSELECT lets it fill slots typed by that interface.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCWARPINGMOMENTMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE, IFCWARPINGSTIFFNESSSELECT
{
    public IFCWARPINGMOMENTMEASURE()
    {
    }

    public IFCWARPINGMOMENTMEASURE(
                String input)
    {
        super(input);
    }

    public IFCWARPINGMOMENTMEASURE(
                double input)
    {
        super(input);
    }
}
