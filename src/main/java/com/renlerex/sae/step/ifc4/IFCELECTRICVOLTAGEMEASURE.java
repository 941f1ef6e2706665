/*
 * Wraps a real number as an electric voltage measure usable as an IFCDERIVEDMEASUREVALUE; every
 * constructor defers to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCELECTRICVOLTAGEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCELECTRICVOLTAGEMEASURE()
    {
    }

    public IFCELECTRICVOLTAGEMEASURE(String def)
    {
        super(def);
    }

    public IFCELECTRICVOLTAGEMEASURE(double v)
    {
        super(v);
    }
}
