/*
 * Wraps a REAL as an electric conductance measure typed as a derived measure value; the string and
 * double constructors forward to REAL.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCELECTRICCONDUCTANCEMEASURE extends com.renlerex.ifc.ifc.REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCELECTRICCONDUCTANCEMEASURE()
    {
    }

    public IFCELECTRICCONDUCTANCEMEASURE(String str)
    {
        super(str);
    }

    public IFCELECTRICCONDUCTANCEMEASURE(double d)
    {
        super(d);
    }
}
