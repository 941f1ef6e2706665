/*
 * Wraps a real number as a derived measure value, passing a string or double straight to the REAL
 * superclass constructor.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCTEMPERATUREGRADIENTMEASURE extends com.renlerex.ifc.ifc.REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCTEMPERATUREGRADIENTMEASURE()
    {
    }

    public IFCTEMPERATUREGRADIENTMEASURE(String _value)
    {
        super(_value);
    }

    public IFCTEMPERATUREGRADIENTMEASURE(double _value)
    {
        super(_value);
    }
}
