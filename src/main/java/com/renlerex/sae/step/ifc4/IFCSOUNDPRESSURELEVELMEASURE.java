/*
 * Wraps a real value as a distinct measure type: the three constructors forward an empty, text or
 * double form to REAL, and the class is usable as a derived measure value.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

// TYPE IfcSoundPressureLevelMeasure = REAL;
public class IFCSOUNDPRESSURELEVELMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCSOUNDPRESSURELEVELMEASURE()
    {
    }

    public IFCSOUNDPRESSURELEVELMEASURE(String value)
    {
        super(value);
    }

    public IFCSOUNDPRESSURELEVELMEASURE(double value)
    {
        super(value);
    }

}
