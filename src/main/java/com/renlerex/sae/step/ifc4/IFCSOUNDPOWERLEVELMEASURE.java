/*
 * Wraps a real number as its own measure type: the constructors pass nothing, a text form or a
 * double to REAL, and the class is accepted as a derived measure value.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

// TYPE IfcSoundPowerLevelMeasure = REAL;
public class IFCSOUNDPOWERLEVELMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCSOUNDPOWERLEVELMEASURE()
    {
    }

    public IFCSOUNDPOWERLEVELMEASURE(String value)
    {
        super(value);
    }

    public IFCSOUNDPOWERLEVELMEASURE(double value)
    {
        super(value);
    }

}
