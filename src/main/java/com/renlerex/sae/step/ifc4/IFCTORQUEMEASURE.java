/*
 * Wraps a real number as a derived measure value; every constructor defers to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCTORQUEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

    public IFCTORQUEMEASURE()
    {
        super();
    }

    public IFCTORQUEMEASURE(String value)
    {
        super(value);
    }

    public IFCTORQUEMEASURE(double value)
    {
        super(value);
    }
}
