/*
 * Wraps a count as a NUMBER built from a string or a double, usable wherever a measure value is
 * expected.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.NUMBER;

public class IFCCOUNTMEASURE
    extends NUMBER
    implements IFCMEASUREVALUE
{
    public IFCCOUNTMEASURE()
    {
    }

    public IFCCOUNTMEASURE(String value_)
    {
        super(value_);
    }

    public IFCCOUNTMEASURE(double value_)
    {
        super(value_);
    }

}
