/*
 * Wraps a REAL as an electric current measure typed as a plain measure value; the constructors
 * forward their argument to REAL.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCELECTRICCURRENTMEASURE extends com.renlerex.ifc.ifc.REAL implements IFCMEASUREVALUE
{
    public IFCELECTRICCURRENTMEASURE()
    {
    }

    public IFCELECTRICCURRENTMEASURE(String str)
    {
        super(str);
    }

    public IFCELECTRICCURRENTMEASURE(double d)
    {
        super(d);
    }
}
