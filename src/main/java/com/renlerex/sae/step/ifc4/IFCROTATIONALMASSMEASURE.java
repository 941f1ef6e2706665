/*
 * A REAL subtype with no state of its own, accepted as an IFCDERIVEDMEASUREVALUE; each constructor
 * simply forwards its argument to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCROTATIONALMASSMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{

    /**
     * Constructors
     */
    public IFCROTATIONALMASSMEASURE()
    {
        super();
    }

    public IFCROTATIONALMASSMEASURE(String value )
    {
        super(value);
    }

    public IFCROTATIONALMASSMEASURE(double value )
    {
        super(value);
    }
}
