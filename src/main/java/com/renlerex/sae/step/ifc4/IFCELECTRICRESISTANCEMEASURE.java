/*
 * Wraps a real number as an electric resistance measure usable as an IFCDERIVEDMEASUREVALUE; every
 * constructor defers to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCELECTRICRESISTANCEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCELECTRICRESISTANCEMEASURE()
    {
    }

    public IFCELECTRICRESISTANCEMEASURE(String def)
    {
        super(def);
    }

    public IFCELECTRICRESISTANCEMEASURE(double v)
    {
        super(v);
    }
}
