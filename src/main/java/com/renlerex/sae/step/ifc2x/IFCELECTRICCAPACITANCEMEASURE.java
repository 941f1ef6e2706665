/*
 * Wraps a REAL as an electric capacitance measure that counts as a derived measure value; each
 * constructor passes its string or double straight to REAL.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCELECTRICCAPACITANCEMEASURE extends com.renlerex.ifc.ifc.REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCELECTRICCAPACITANCEMEASURE()
    {
    }

    public IFCELECTRICCAPACITANCEMEASURE(String str)
    {
        super(str);
    }

    public IFCELECTRICCAPACITANCEMEASURE(double d)
    {
        super(d);
    }
}
