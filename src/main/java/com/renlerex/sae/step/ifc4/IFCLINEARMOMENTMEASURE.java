/*
 * Measure type with no state of its own; each value constructor passes its argument straight to
 * REAL's matching constructor.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCLINEARMOMENTMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE
{
    public IFCLINEARMOMENTMEASURE()
    {
    }

    public IFCLINEARMOMENTMEASURE(String str)
    {
        super(str);
    }

    public IFCLINEARMOMENTMEASURE(double val)
    {
        super(val);
    }
}
