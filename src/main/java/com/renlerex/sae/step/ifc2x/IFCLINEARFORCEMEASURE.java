package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * <p>Linear force measure: a force per length. --&gt; IfcForceMeasure / IfcLengthMeasure</p>
 */
public class IFCLINEARFORCEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCLINEARFORCEMEASURE()
    {
    }

    /**
     * Both value forms delegate to REAL. This class adds no checks and no units.
     */
    public IFCLINEARFORCEMEASURE( String value )
    {
        super( value );
    }

    public IFCLINEARFORCEMEASURE( double value )
    {
        super( value );
    }

}
