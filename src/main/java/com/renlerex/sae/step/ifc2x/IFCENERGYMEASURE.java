package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * Real-valued measure; implementing IFCDERIVEDMEASUREVALUE lets it be stored wherever that select
 * type is expected.
 */
public class IFCENERGYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{

    public IFCENERGYMEASURE()
    {
    }

    /**
     * Create an new object of type IFCENERGYMEASURE
     * @param inifcenergymeasure value for the measure, as text
     */
    public IFCENERGYMEASURE( String inifcenergymeasure )
    {
        // Text parsing is left to REAL.
        super( inifcenergymeasure );
    }

    /**
     * Create an new object of type IFCENERGYMEASURE
     * @param inifcenergymeasure value for the measure
     */
    public IFCENERGYMEASURE( double inifcenergymeasure )
    {
        super( inifcenergymeasure );
    }
}
