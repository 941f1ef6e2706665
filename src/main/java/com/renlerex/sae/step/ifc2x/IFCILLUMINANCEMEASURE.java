package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * Eine IfcIlluminanceMeasure dient als Maß für Beleuchtungsstärke, d.h. der Lichtstrom per
 * Oberflächeneinheit.
 */
public class IFCILLUMINANCEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCILLUMINANCEMEASURE() {}

    /**
     * The value may be given as text here, or as a double through the next constructor.
     */
    public IFCILLUMINANCEMEASURE(String value)
    {
        super(value);
    }

    public IFCILLUMINANCEMEASURE(double value)
    {
        super(value);
    }
}
