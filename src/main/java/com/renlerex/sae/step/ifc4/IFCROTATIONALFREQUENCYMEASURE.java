/*
 * Gives REAL a distinct type that fits wherever IFCDERIVEDMEASUREVALUE is accepted, adding no
 * state beyond three constructors passed straight to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCROTATIONALFREQUENCYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{

    /**
     * Constructors
     */
    public IFCROTATIONALFREQUENCYMEASURE()
    {
        super();
    }

    public IFCROTATIONALFREQUENCYMEASURE(String value )
    {
        super(value);
    }

    public IFCROTATIONALFREQUENCYMEASURE(double value )
    {
        super(value);
    }
}
