package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;

/**
 * Eine IfcIntegerCountRateMeasure dient als Maßeinheit für die Rate, die einen Integerwert verändert.
 */
public class IFCINTEGERCOUNTRATEMEASURE extends INTEGER implements IFCDERIVEDMEASUREVALUE
{
    public IFCINTEGERCOUNTRATEMEASURE() {}

    /**
     * Built on INTEGER rather than REAL, and created only from its text form.
     */
    public IFCINTEGERCOUNTRATEMEASURE(String value)
    {
        super(value);
    }
}
