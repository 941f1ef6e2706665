/*
 * Wraps a real number as a measure value; the empty, string and double constructors all defer to
 * REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCTIMEMEASURE extends REAL implements IFCMEASUREVALUE {

    public IFCTIMEMEASURE()
    {
        super();
    }

    public IFCTIMEMEASURE(String value)
    {
        super(value);
    }

    public IFCTIMEMEASURE(double value)
    {
        super(value);
    }
}
