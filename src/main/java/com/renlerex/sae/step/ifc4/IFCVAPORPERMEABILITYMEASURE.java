/*
 * Typed real measure for vapor permeability, built from text or a double, both handed to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCVAPORPERMEABILITYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCVAPORPERMEABILITYMEASURE()
    {
    }

    public IFCVAPORPERMEABILITYMEASURE(String value)
    {
        super(value);
    }


    public IFCVAPORPERMEABILITYMEASURE(double value)
    {
        super(value);
    }
}
