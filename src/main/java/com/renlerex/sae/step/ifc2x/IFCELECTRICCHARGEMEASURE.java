/*
 * Wraps a REAL as an electric charge measure typed as a derived measure value; the constructors
 * forward their argument to REAL.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCELECTRICCHARGEMEASURE extends com.renlerex.ifc.ifc.REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCELECTRICCHARGEMEASURE()
    {
    }

    public IFCELECTRICCHARGEMEASURE(String str)
    {
        super(str);
    }

    public IFCELECTRICCHARGEMEASURE(double d)
    {
        super(d);
    }
}
