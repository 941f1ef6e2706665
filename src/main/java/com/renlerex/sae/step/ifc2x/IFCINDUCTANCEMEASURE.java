package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * Eine IfcInductanceMeasure dient als Maßeinheit der Größe der elektrischen Induktanz.
 */
public class IFCINDUCTANCEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCINDUCTANCEMEASURE() {}

    /**
     * Accepts the value as text; the following constructor takes a double instead.
     */
    public IFCINDUCTANCEMEASURE(String value)
    {
        super(value);
    }

    public IFCINDUCTANCEMEASURE(double value)
    {
        super(value);
    }
}
