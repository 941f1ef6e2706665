/*
 * Marks a real number as its own measure type: constructors pass nothing, a string or a double to
 * REAL, and the class can stand as a derived measure value.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

// TYPE IfcSoundPressureMeasure = REAL;
public class IFCSOUNDPRESSUREMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCSOUNDPRESSUREMEASURE()
    {
    }

    public IFCSOUNDPRESSUREMEASURE(String value)
    {
        super(value);
    }

    public IFCSOUNDPRESSUREMEASURE(double value)
    {
        super(value);
    }

}
