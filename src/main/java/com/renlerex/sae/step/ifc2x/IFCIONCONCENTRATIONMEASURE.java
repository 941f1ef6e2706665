package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * Eine IfcIonConcentrationMeasure dient als Maßeinheit für die Anzahl von Ionen in
 * einem gegebenen Volumen.
 */
public class IFCIONCONCENTRATIONMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCIONCONCENTRATIONMEASURE() {}

    /**
     * There are two ways to set the value: from its text here, or from a double below.
     */
    public IFCIONCONCENTRATIONMEASURE(String value)
    {
        super(value);
    }

    public IFCIONCONCENTRATIONMEASURE(double value)
    {
        super(value);
    }
}
