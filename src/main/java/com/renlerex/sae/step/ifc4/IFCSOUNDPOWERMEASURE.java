/*
 * Gives a real number its own measure type: each constructor hands its argument, or nothing, to
 * REAL, and the class counts as a derived measure value.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

// TYPE IfcSoundPowerMeasure = REAL;
public class IFCSOUNDPOWERMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCSOUNDPOWERMEASURE()
    {
    }

    public IFCSOUNDPOWERMEASURE(String value)
    {
        super(value);
    }

    public IFCSOUNDPOWERMEASURE(double value)
    {
        super(value);
    }

}
