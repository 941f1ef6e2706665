/*
 * Wraps a real number as a measure value; the empty, string and double constructors all defer to
 * REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCTHERMODYNAMICTEMPERATUREMEASURE extends REAL implements IFCMEASUREVALUE {

    public IFCTHERMODYNAMICTEMPERATUREMEASURE()
    {
        super();
    }

    public IFCTHERMODYNAMICTEMPERATUREMEASURE(String value)
    {
        super(value);
    }

    public IFCTHERMODYNAMICTEMPERATUREMEASURE(double value)
    {
        super(value);
    }
}
