/*
 * Measure type with no state of its own; each value constructor passes its argument straight to
 * REAL's matching constructor.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCLINEARFORCEMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE
{
    public IFCLINEARFORCEMEASURE()
    {
    }

    public IFCLINEARFORCEMEASURE(String str)
    {
        super(str);
    }

    public IFCLINEARFORCEMEASURE(double val)
    {
        super(val);
    }
}
