/*
 * A REAL subtype with no added state that implements two interfaces, so one value can fill either
 * an IFCDERIVEDMEASUREVALUE or an IFCROTATIONALSTIFFNESSSELECT slot.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCROTATIONALSTIFFNESSMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE, IFCROTATIONALSTIFFNESSSELECT
{

    /**
     * Constructors
     */
    public IFCROTATIONALSTIFFNESSMEASURE()
    {
        super();
    }

    public IFCROTATIONALSTIFFNESSMEASURE(String value )
    {
        super(value);
    }

    public IFCROTATIONALSTIFFNESSMEASURE(double value )
    {
        super(value);
    }
}
