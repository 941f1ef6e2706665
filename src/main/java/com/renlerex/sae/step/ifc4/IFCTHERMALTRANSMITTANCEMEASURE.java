/*
 * Wraps a real number as a derived measure value; each constructor passes its argument straight to
 * REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCTHERMALTRANSMITTANCEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

    public IFCTHERMALTRANSMITTANCEMEASURE()
    {
        super();
    }

    public IFCTHERMALTRANSMITTANCEMEASURE(String value)
    {
        super(value);
    }

    public IFCTHERMALTRANSMITTANCEMEASURE(double value)
    {
        super(value);
    }
}
